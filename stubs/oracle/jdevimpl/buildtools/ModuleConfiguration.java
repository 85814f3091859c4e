// Stand-in for the IDE's build-tool module settings of a project: the class path the build adds.
package oracle.jdevimpl.buildtools;

import java.util.Map;
import java.util.WeakHashMap;
import oracle.ide.model.Project;
import oracle.ide.net.URLPath;

public class ModuleConfiguration {
  private static final Map<Project, ModuleConfiguration> ALL = new WeakHashMap<>();
  private final URLPath classPath = new URLPath();

  public static synchronized ModuleConfiguration getInstance(Project project) {
    return ALL.computeIfAbsent(project, p -> new ModuleConfiguration());
  }

  public URLPath getClassPath() {
    return classPath;
  }
}
