// Stand-in for the security configuration model: <property name value>.
package oracle.security.jps.v11_1.config.jaxb;

import jakarta.xml.bind.annotation.XmlAttribute;

public class PropertyType
{
  @XmlAttribute
  private String name;
  @XmlAttribute
  private String value;

  public String getName() { return name; }
  public void setName(String v) { name = v; }
  public String getValue() { return value; }
  public void setValue(String v) { value = v; }
}
