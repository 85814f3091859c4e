// Stand-in for the library support's resource-change listener that carries a priority.
package oracle.adfdt.library.event;

public interface PrioritizedResourceChangeListener {
  int getPriority();

  void resourcesChanged(ResourceChangeEvent event);
}
