// Stand-in for the IDE's extension registry: the manifest hooks by name (the catalog's and the connection types').
package oracle.ide;

import java.util.Map;

import oracle.jdevimpl.connection.hook.ConnectionTypeHook;
import oracle.jdevimpl.rescat2.hook.ResourceCatalogHook;

public class ExtensionRegistry {
  private static final ExtensionRegistry INSTANCE = new ExtensionRegistry();
  private final Map<String, Object> mHooks = Map.of(ResourceCatalogHook.NAME, new ResourceCatalogHook(),
                                                    ConnectionTypeHook.NAME, new ConnectionTypeHook());

  public static ExtensionRegistry getExtensionRegistry() {
    return INSTANCE;
  }

  public Object getHook(String name) {
    return mHooks.get(name);
  }
}
