// Stand-in for the IDE's application: a folder <app>/ with <app>/<Name>.jws, projects at <app>/<P>/<P>.jpr.
package oracle.ide.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import oracle.ide.net.URLFileSystem;

public class Workspace extends Node {
  public String getBaseDirectory() {
    return new File(URLFileSystem.getPlatformPathName(getURL())).getParent();
  }

  /** The projects <app>/<P>/<P>.jpr, in name order. */
  public List<Project> getProjects() {
    // The stub finds projects by scanning folders; the IDE's application lists its projects in its
    // .jws file.
    List<Project> projects = new ArrayList<>();
    File[] dirs = new File(getBaseDirectory()).listFiles(File::isDirectory);
    if (dirs != null) {
      java.util.Arrays.sort(dirs);
      for (File dir : dirs) {
        File jpr = new File(dir, dir.getName() + ".jpr");
        if (jpr.isFile()) {
          projects.add((Project) NodeFactory.findOrCreate(oracle.ide.net.URLFactory.newFileURL(jpr.getPath())));
        }
      }
    }
    return projects;
  }

  public boolean containsChild(Element child) {
    return getProjects().contains(child);
  }
}
