// Stand-in for the IDE itself: the product home, the open workspaces, the active workspace and project, and command ids.
package oracle.ide;

import java.util.HashMap;
import java.util.Map;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;

public class Ide {
  private static final Workspaces WORKSPACES = new Workspaces();
  private static final Map<String, Integer> CMD_IDS = new HashMap<>();
  // ids below 100 are the IDE's own commands (delete is 20, refresh 51, properties 56)
  private static int nextCmdId = 100;
  private static final IdeMainWindow MAIN_WINDOW = new IdeMainWindow();
  private static final oracle.ide.controller.Menubar MENUBAR = new oracle.ide.controller.Menubar();
  private static String productHome;
  private static Workspace activeWorkspace;
  private static Project activeProject;
  private static final oracle.ide.config.EnvironOptions ENVIRON_OPTIONS = new oracle.ide.config.EnvironOptions();

  /** Called by the start: the IDE runs from this product home. */
  public static void startup(String productHomeDirectory) {
    productHome = productHomeDirectory.endsWith("/") ? productHomeDirectory : productHomeDirectory + "/";
  }

  public static boolean isRunning() {
    return productHome != null;
  }

  public static String getProductHomeDirectory() {
    return productHome;
  }

  public static oracle.ide.config.EnvironOptions getEnvironOptions() {
    return ENVIRON_OPTIONS;
  }

  public static Workspaces getWorkspaces() {
    return WORKSPACES;
  }

  public static Workspace getActiveWorkspace() {
    return activeWorkspace;
  }

  public static void setActiveWorkspace(Workspace workspace) {
    activeWorkspace = workspace;
  }

  public static Project getActiveProject() {
    return activeProject;
  }

  /** As a user selecting a project in the navigator. */
  public static void setActiveProject(Project project) {
    activeProject = project;
  }

  public static oracle.ide.controller.Menubar getMenubar() {
    return MENUBAR;
  }

  public static IdeMainWindow getMainWindow() {
    return MAIN_WINDOW;
  }

  public static synchronized int createCmdID(String name) {
    int id = nextCmdId++;
    CMD_IDS.put(name, id);
    return id;
  }

  public static synchronized int findOrCreateCmdID(String name) {
    Integer id = CMD_IDS.get(name);
    return id != null ? id : createCmdID(name);
  }
}
