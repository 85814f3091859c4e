// Stand-in for the IDE's dynamic library provider: a hook that may adjust a project's class path.
package oracle.jdeveloper.library;

import oracle.ide.model.Project;
import oracle.ide.net.URLPath;

public class DynamicLibraryProvider {
  public void updateClassPath(Project project, URLPath classPath) {
  }
}
