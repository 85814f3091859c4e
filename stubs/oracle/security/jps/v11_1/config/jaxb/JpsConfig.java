// Stand-in for the security configuration model: the jps-config.xml root <jpsConfig>.
package oracle.security.jps.v11_1.config.jaxb;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlRootElement(name = "jpsConfig")
@XmlType(propOrder = { "property", "propertySets", "serviceProviders", "serviceInstances", "jpsContexts" })
public class JpsConfig
{
  private List<PropertyType> property = new ArrayList<PropertyType>();
  private PropertySetsType propertySets;
  private ServiceProvidersType serviceProviders;
  private ServiceInstancesType serviceInstances;
  private JpsContextsType jpsContexts;

  public List<PropertyType> getProperty() { return property; }
  public PropertySetsType getPropertySets() { return propertySets; }
  public void setPropertySets(PropertySetsType v) { propertySets = v; }
  public ServiceProvidersType getServiceProviders() { return serviceProviders; }
  public void setServiceProviders(ServiceProvidersType v) { serviceProviders = v; }
  public ServiceInstancesType getServiceInstances() { return serviceInstances; }
  public void setServiceInstances(ServiceInstancesType v) { serviceInstances = v; }
  public JpsContextsType getJpsContexts() { return jpsContexts; }
  public void setJpsContexts(JpsContextsType v) { jpsContexts = v; }
}
