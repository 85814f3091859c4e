// Stand-in for the security configuration model's factory of its element types.
package oracle.security.jps.v11_1.config.jaxb;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory
{
  public JpsConfig createJpsConfig() { return new JpsConfig(); }
  public JpsContextsType createJpsContextsType() { return new JpsContextsType(); }
  public JpsContextType createJpsContextType() { return new JpsContextType(); }
  public ServiceProvidersType createServiceProvidersType() { return new ServiceProvidersType(); }
  public ServiceProviderType createServiceProviderType() { return new ServiceProviderType(); }
  public ServiceInstancesType createServiceInstancesType() { return new ServiceInstancesType(); }
  public ServiceInstanceType createServiceInstanceType() { return new ServiceInstanceType(); }
  public PropertySetsType createPropertySetsType() { return new PropertySetsType(); }
  public PropertySetType createPropertySetType() { return new PropertySetType(); }
  public PropertyType createPropertyType() { return new PropertyType(); }
  public PropertySetRefType createPropertySetRefType() { return new PropertySetRefType(); }
  public ServiceInstanceRefType createServiceInstanceRefType() { return new ServiceInstanceRefType(); }
}
