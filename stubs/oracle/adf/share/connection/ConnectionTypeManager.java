// Stand-in for the runtime's connection type registry: keeps the connection types registered with it.
package oracle.adf.share.connection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConnectionTypeManager {
  private static final ConnectionTypeManager INSTANCE = new ConnectionTypeManager();
  private final List<ConnectionType> mTypes = new ArrayList<>();

  public static ConnectionTypeManager getInstance() {
    return INSTANCE;
  }

  public synchronized void register(ConnectionType type) {
    mTypes.removeIf(t -> t.getId().equals(type.getId()));
    mTypes.add(type);
  }

  public synchronized Collection<ConnectionType> getConnectionTypes() {
    return new ArrayList<>(mTypes);
  }

  /** The type whose connections are of the given class, or null. */
  public synchronized ConnectionType lookup(String className) {
    for (ConnectionType t : mTypes) {
      if (t.getClassName().equals(className)) {
        return t;
      }
    }
    return null;
  }
}
