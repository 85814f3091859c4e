// Stand-in for the IDE's store of remembered dialog answers (kept in memory), by dialog id.
package oracle.javatools.dialogs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessageDialogPersistence {
  private final Map<String, Boolean> confirmed = new ConcurrentHashMap<>();

  /** The remembered answer, or null when none is. */
  public Boolean getConfirmed(String id) {
    return confirmed.get(id);
  }

  public void setConfirmed(String id, boolean answer) {
    confirmed.put(id, answer);
  }
}
