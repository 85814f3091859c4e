// Stand-in for the IDE's project dependencies: each project's list of what it depends on, in order.
package oracle.ide.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class DependencyConfiguration {
  private static final Map<Project, DependencyConfiguration> ALL = new WeakHashMap<>();
  private final List<Dependable> dependencies = new ArrayList<>();

  public static synchronized DependencyConfiguration getInstance(Project project) {
    return ALL.computeIfAbsent(project, p -> new DependencyConfiguration());
  }

  /** The project's dependencies; add to it to make one. */
  public List<Dependable> getDependencyList() {
    return dependencies;
  }
}
