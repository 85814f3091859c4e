// Stand-in for the library support's registry of resource-change listeners: keeps them and
// tells them of a change, highest priority first.
package oracle.adfdt.library.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ResourceChangeListenerRegistry {
  private static final ResourceChangeListenerRegistry GLOBAL = new ResourceChangeListenerRegistry();
  private final List<PrioritizedResourceChangeListener> listeners = new ArrayList<>();

  public static ResourceChangeListenerRegistry getGlobalRegistry() { return GLOBAL; }

  public synchronized void addResourceChangeListener(PrioritizedResourceChangeListener l) {
    listeners.add(l);
    listeners.sort(Comparator.comparingInt(PrioritizedResourceChangeListener::getPriority).reversed());
  }

  /** What the host does when a library's resources reach a project. */
  public void fireResourcesChanged(ResourceChangeEvent event) {
    List<PrioritizedResourceChangeListener> copy;
    synchronized (this) {
      copy = new ArrayList<>(listeners);
    }
    for (PrioritizedResourceChangeListener l : copy) {
      l.resourcesChanged(event);
    }
  }
}
