// Stand-in for the security configuration model: <jpsContext name="..."> referring to service instances.
package oracle.security.jps.v11_1.config.jaxb;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAttribute;

public class JpsContextType
{
  @XmlAttribute
  private String name;
  private List<ServiceInstanceRefType> serviceInstanceRef = new ArrayList<ServiceInstanceRefType>();

  public String getName() { return name; }
  public void setName(String v) { name = v; }
  public List<ServiceInstanceRefType> getServiceInstanceRef() { return serviceInstanceRef; }
}
