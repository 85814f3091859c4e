// Stand-in for the security configuration model: <jpsContexts default="..."> with its contexts.
package oracle.security.jps.v11_1.config.jaxb;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAttribute;

public class JpsContextsType
{
  @XmlAttribute(name = "default")
  private String _default;
  private List<JpsContextType> jpsContext = new ArrayList<JpsContextType>();

  public List<JpsContextType> getJpsContext() { return jpsContext; }
  public String getDefault() { return _default; }
  public void setDefault(String v) { _default = v; }
}
