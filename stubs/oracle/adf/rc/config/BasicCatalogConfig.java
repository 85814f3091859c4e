// Stand-in for the catalog's configuration: the catalog name and the providers it was initialized with.
package oracle.adf.rc.config;

import oracle.adf.rc.spi.connection.ConnectionContextProvider;
import oracle.adf.rc.spi.mds.MDSSessionProvider;

public class BasicCatalogConfig {
  private String mName;
  private ConnectionContextProvider mConnProvider;

  public void initialize(String name, EnvironmentType env, String catalogPath, MDSSessionProvider mdsProvider,
                         ConnectionContextProvider connProvider, String securityPrincipal) {
    mName = name;
    mConnProvider = connProvider;
  }

  public String getName() {
    return mName;
  }

  public ConnectionContextProvider getConnectionContextProvider() {
    return mConnProvider;
  }
}
