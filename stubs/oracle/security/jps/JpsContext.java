// Stand-in for a security-platform context: the service instances one context of a configuration opened, by type.
package oracle.security.jps;

import java.util.Map;

public class JpsContext
{
  private final Map<Class, Object> mServices;

  public JpsContext(Map<Class, Object> services)
  {
    mServices = services;
  }

  public Object getServiceInstance(Class type)
  {
    return mServices.get(type);
  }
}
