// Stand-in for the IDE's Application Resources window: keeps its resource nodes; those that are
// ApplicationChangeListeners hear when an application is selected or deselected.
package oracle.jdeveloper.appresources;

import java.util.ArrayList;
import java.util.List;
import oracle.ide.model.Workspace;
import oracle.ide.navigator.ApplicationChangeEvent;
import oracle.ide.navigator.ApplicationChangeListener;

public class ApplicationResourcesWindow {
  private static final ApplicationResourcesWindow INSTANCE = new ApplicationResourcesWindow();
  private final List<Object> resourceNodes = new ArrayList<>();
  private Workspace application;

  public static ApplicationResourcesWindow getInstance() {
    return INSTANCE;
  }

  public String getId() {
    return "ApplicationResourcesWindow";
  }

  public void addResourceNode(Object node) {
    resourceNodes.add(node);
  }

  public List<Object> getResourceNodes() {
    return resourceNodes;
  }

  /** Selects an application (null for none): the listeners hear the old one deselected, then the new one. */
  public void setApplication(Workspace workspace) {
    if (application != null) {
      fire(new ApplicationChangeEvent(ApplicationChangeEvent.DESELECTED, application));
    }
    application = workspace;
    if (workspace != null) {
      fire(new ApplicationChangeEvent(ApplicationChangeEvent.SELECTED, workspace));
    }
  }

  private void fire(ApplicationChangeEvent event) {
    for (Object node : resourceNodes) {
      if (node instanceof ApplicationChangeListener) {
        ((ApplicationChangeListener) node).applicationChanged(event);
      }
    }
  }
}
