// Stand-in for the IDE's application change event: state 2 when an application is selected, 1 when deselected.
package oracle.ide.navigator;

import oracle.ide.model.Workspace;

public class ApplicationChangeEvent {
  public static final int DESELECTED = 1;
  public static final int SELECTED = 2;
  private final int stateChange;
  private final Workspace application;

  public ApplicationChangeEvent(int stateChange, Workspace application) {
    this.stateChange = stateChange;
    this.application = application;
  }

  public int getStateChange() {
    return stateChange;
  }

  public Workspace getApplication() {
    return application;
  }
}
