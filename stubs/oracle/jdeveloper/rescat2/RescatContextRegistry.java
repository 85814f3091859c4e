// Stand-in for the catalog's registry of catalog contexts, keyed by application.
package oracle.jdeveloper.rescat2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.ide.Context;
import oracle.ide.model.Workspace;
import oracle.jdeveloper.rescat2.nodes.RescatContext;

public class RescatContextRegistry {
  private static final RescatContextRegistry INSTANCE = new RescatContextRegistry();
  private final Map<String, RescatContext> mContexts = new ConcurrentHashMap<>();

  public static RescatContextRegistry getInstance() {
    return INSTANCE;
  }

  /** The application's key: its .jws URL. */
  public String getRegistryKey(Workspace workspace) {
    return workspace.getURL().toString();
  }

  public RescatContext getRescatContext(String key) {
    return mContexts.get(key);
  }

  public RescatContext getRescatContext(Context context) {
    return context.getWorkspace() == null ? null : getRescatContext(getRegistryKey(context.getWorkspace()));
  }

  public void registerContext(String key, RescatContext context) {
    mContexts.put(key, context);
  }

  public void unregisterContext(String key) {
    mContexts.remove(key);
  }
}
