// Stand-in for the security configuration model: <propertySets>.
package oracle.security.jps.v11_1.config.jaxb;

import java.util.ArrayList;
import java.util.List;

public class PropertySetsType
{
  private List<PropertySetType> propertySet = new ArrayList<PropertySetType>();

  public List<PropertySetType> getPropertySet() { return propertySet; }
}
