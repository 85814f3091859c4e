// Stand-in for the security configuration model: <serviceInstanceRef ref>, resolved to the ServiceInstanceType.
package oracle.security.jps.v11_1.config.jaxb;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlIDREF;

public class ServiceInstanceRefType
{
  @XmlAttribute @XmlIDREF
  private Object ref;

  public Object getRef() { return ref; }
  public void setRef(Object v) { ref = v; }
}
