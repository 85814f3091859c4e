// Stand-in for the security configuration model: <serviceProvider name class type>, referred to by id.
package oracle.security.jps.v11_1.config.jaxb;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlID;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(propOrder = { "description" })
public class ServiceProviderType
{
  @XmlAttribute @XmlID
  private String name;
  @XmlAttribute(name = "class")
  private String clazz;
  @XmlAttribute
  private ServiceType type;
  private String description;

  public String getName() { return name; }
  public void setName(String v) { name = v; }
  public void setClazz(String v) { clazz = v; }
  public ServiceType getType() { return type; }
  public void setType(ServiceType v) { type = v; }
  public void setDescription(String v) { description = v; }
}
