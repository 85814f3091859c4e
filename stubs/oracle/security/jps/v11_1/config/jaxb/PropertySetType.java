// Stand-in for the security configuration model: <propertySet name>, referred to by id.
package oracle.security.jps.v11_1.config.jaxb;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlID;

public class PropertySetType
{
  @XmlAttribute @XmlID
  private String name;
  private List<PropertyType> property = new ArrayList<PropertyType>();

  public String getName() { return name; }
  public void setName(String v) { name = v; }
  public List<PropertyType> getProperty() { return property; }
}
