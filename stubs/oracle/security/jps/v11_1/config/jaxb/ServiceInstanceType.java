// Stand-in for the security configuration model: <serviceInstance name provider location>, its
// provider reference resolved to the ServiceProviderType.
package oracle.security.jps.v11_1.config.jaxb;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlID;
import jakarta.xml.bind.annotation.XmlIDREF;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(propOrder = { "property", "propertySetRef" })
public class ServiceInstanceType
{
  @XmlAttribute @XmlID
  private String name;
  @XmlAttribute @XmlIDREF
  private Object provider;
  @XmlAttribute
  private String location;
  private List<PropertyType> property = new ArrayList<PropertyType>();
  private List<PropertySetRefType> propertySetRef = new ArrayList<PropertySetRefType>();

  public String getName() { return name; }
  public void setName(String v) { name = v; }
  public Object getProvider() { return provider; }
  public void setProvider(Object v) { provider = v; }
  public String getLocation() { return location; }
  public List<PropertyType> getProperty() { return property; }
  public List<PropertySetRefType> getPropertySetRef() { return propertySetRef; }
}
