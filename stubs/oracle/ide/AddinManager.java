// Stand-in for the IDE's addin manager: keeps the addins the start has created, by class (see README).
package oracle.ide;

import java.util.LinkedHashMap;
import java.util.Map;

public class AddinManager {
  private static final AddinManager INSTANCE = new AddinManager();
  private final Map<Class<?>, Addin> addins = new LinkedHashMap<>();

  public static AddinManager getAddinManager() {
    return INSTANCE;
  }

  /** Called by the start for each addin it creates and initializes. */
  public void addAddin(Addin addin) {
    addins.put(addin.getClass(), addin);
  }

  public Addin getAddin(Class<?> cls) {
    return addins.get(cls);
  }
}
