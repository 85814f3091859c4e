// Stand-in for the connection types' manifest hook: which connection type ids are application connections.
package oracle.jdevimpl.connection.hook;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ConnectionTypeHook {
  public static final String NAME = "connection-type-hook";
  private final Set<String> mAppConnectionIds = ConcurrentHashMap.newKeySet();

  /** What a manifest declares: the type id is an application connection type. */
  public void addAppConnection(String typeId) {
    mAppConnectionIds.add(typeId);
  }

  public boolean isAppConnection(String typeId) {
    return mAppConnectionIds.contains(typeId);
  }
}
