// Stand-in for the security configuration model: <serviceInstances>.
package oracle.security.jps.v11_1.config.jaxb;

import java.util.ArrayList;
import java.util.List;

public class ServiceInstancesType
{
  private List<ServiceInstanceType> serviceInstance = new ArrayList<ServiceInstanceType>();

  public List<ServiceInstanceType> getServiceInstance() { return serviceInstance; }
}
