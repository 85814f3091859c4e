// Stand-in for a named metadata instance; the design time keeps no metadata in it.
package oracle.mds.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MDSInstance {
  private static final Map<String, MDSInstance> INSTANCES = new ConcurrentHashMap<>();
  private final String mName;

  private MDSInstance(String name) {
    mName = name;
  }

  public static MDSInstance getOrCreateInstance(String name) {
    return INSTANCES.computeIfAbsent(name, MDSInstance::new);
  }

  public static void releaseInstance(String name) {
    INSTANCES.remove(name);
  }

  public String getName() {
    return mName;
  }

  public MDSSession createSession(SessionOptions options, Object custContext) {
    return new MDSSession();
  }
}
