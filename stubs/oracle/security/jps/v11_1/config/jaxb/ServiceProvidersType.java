// Stand-in for the security configuration model: <serviceProviders>.
package oracle.security.jps.v11_1.config.jaxb;

import java.util.ArrayList;
import java.util.List;

public class ServiceProvidersType
{
  private List<ServiceProviderType> serviceProvider = new ArrayList<ServiceProviderType>();

  public List<ServiceProviderType> getServiceProvider() { return serviceProvider; }
}
