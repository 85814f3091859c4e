// Stand-in for the IDE's project libraries: the libraries each project uses, and which it exports.
package oracle.jdeveloper.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import oracle.ide.model.Project;
import oracle.jdeveloper.library.JLibrary;

public class JProjectLibraries {
  private static final Map<Project, JProjectLibraries> ALL = new WeakHashMap<>();
  private final List<JLibrary> libraries = new ArrayList<>();
  private final Set<Object> exportedIds = new HashSet<>();

  public static synchronized JProjectLibraries getInstance(Project project) {
    return ALL.computeIfAbsent(project, p -> new JProjectLibraries());
  }

  public JLibrary[] getLibraries() {
    return libraries.toArray(new JLibrary[0]);
  }

  public void addLibrary(JLibrary library, boolean exported) {
    libraries.add(library);
    if (exported) {
      exportedIds.add(library.getID());
    }
  }

  /** The ids of the exported libraries. */
  public Set<Object> getExportedIds() {
    return exportedIds;
  }
}
