// Stand-in for the IDE's collection of open applications; observers hear CHILD_REMOVED when one is closed.
package oracle.ide.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Workspaces extends Node {
  private final List<Workspace> workspaces = new ArrayList<>();

  public void add(Workspace workspace) {
    workspaces.add(workspace);
  }

  /** Closes an application: it leaves the collection and the observers hear it. */
  public void remove(Workspace workspace) {
    if (workspaces.remove(workspace)) {
      notifyObservers(this, new UpdateMessage(UpdateMessage.CHILD_REMOVED, Collections.singletonList(workspace)));
    }
  }

  public List<Workspace> getWorkspaces() {
    return workspaces;
  }
}
