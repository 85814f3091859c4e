// Stand-in for the ADF Library design-time project helper: a project's run class path.
package oracle.adfdtinternal.library.util;

import oracle.ide.model.Project;
import oracle.ide.net.URLPath;
import oracle.jdeveloper.library.JLibraryManager;

public class WorkspaceProject {
  public static URLPath getRunLibraryPath(Project project) {
    return JLibraryManager.getInstance().getClassPath(project);
  }
}
