// Stand-in for the IDE's project paths: the class path entries a project adds (add to it to set one).
package oracle.jdevimpl.config;

import java.util.Map;
import java.util.WeakHashMap;
import oracle.ide.model.Project;
import oracle.ide.net.URLPath;

public class JProjectPaths {
  private static final Map<Project, JProjectPaths> ALL = new WeakHashMap<>();
  private final URLPath additionalClassPath = new URLPath();

  public static synchronized JProjectPaths getInstance(Project project) {
    return ALL.computeIfAbsent(project, p -> new JProjectPaths());
  }

  public URLPath getAdditionalClassPath() {
    return additionalClassPath;
  }
}
