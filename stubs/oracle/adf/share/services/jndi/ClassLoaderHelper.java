// Stand-in for the ADF services' hook that gives the class loader services are looked up in.
package oracle.adf.share.services.jndi;

import java.util.Map;

import javax.naming.Context;

public interface ClassLoaderHelper {
  ClassLoader getRunClassLoader(Map env, Context namingContext);

  void initDesignEnvironment(Map env, Context namingContext);
}
