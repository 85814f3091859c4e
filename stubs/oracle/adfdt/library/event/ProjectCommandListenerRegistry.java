// Stand-in for the library support's registry of project-command listeners: a command goes
// ahead only when every listener agrees.
package oracle.adfdt.library.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProjectCommandListenerRegistry {
  private static final List<ProjectCommandListener> LISTENERS = new CopyOnWriteArrayList<>();

  public static void registerProjectCommandListener(ProjectCommandListener l) {
    LISTENERS.add(l);
  }

  /** What the host asks before running the command; false stops it. */
  public static boolean continueCommandAction(ProjectCommandEvent event) {
    for (ProjectCommandListener l : LISTENERS) {
      if (!l.continueCommandAction(event)) {
        return false;
      }
    }
    return true;
  }
}
