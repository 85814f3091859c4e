// Stand-in for the catalog instance, one per catalog name; its connections context is the one its config's
// ConnectionContextProvider gives.
package oracle.adf.rc.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.adf.rc.adapter.RCAdapterManager;
import oracle.adf.rc.config.BasicCatalogConfig;
import oracle.adf.rc.exception.CatalogException;
import oracle.adf.share.jndi.AdfJndiContext;

public class RCInstance {
  private static final Map<String, RCInstance> INSTANCES = new ConcurrentHashMap<>();
  private final BasicCatalogConfig mConfig;
  private final RCAdapterManager mAdapters = new RCAdapterManager();
  private RCSession mSession;

  private RCInstance(BasicCatalogConfig config) {
    mConfig = config;
  }

  public static RCInstance getOrCreateInstance(BasicCatalogConfig config) throws CatalogException {
    return INSTANCES.computeIfAbsent(config.getName(), n -> new RCInstance(config));
  }

  public static void destroyInstance(String name) {
    INSTANCES.remove(name);
  }

  public RCSession createSession(SessionProperties props) {
    mSession = new RCSession(this);
    return mSession;
  }

  public RCSession getSession() {
    return mSession;
  }

  public AdfJndiContext getConnectionContext() throws CatalogException {
    return mConfig.getConnectionContextProvider().getConnectionContext();
  }

  public RCAdapterManager getAdapterManager() {
    return mAdapters;
  }
}
