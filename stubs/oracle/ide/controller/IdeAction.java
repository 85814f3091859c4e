// Stand-in for the IDE's action: actions are kept by command id, each with its controllers; performing or updating
// an action offers it to the controllers until one handles it.
package oracle.ide.controller;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;

import oracle.ide.Context;

public class IdeAction extends AbstractAction {
  private static final Map<Integer, IdeAction> ACTIONS = new ConcurrentHashMap<>();
  private final int mCommandId;
  private final List<Controller> mControllers = new CopyOnWriteArrayList<>();

  private IdeAction(int commandId) {
    mCommandId = commandId;
  }

  /** The action of the command id (the IDE has one for each of its commands). */
  public static IdeAction find(int commandId) {
    return ACTIONS.computeIfAbsent(commandId, IdeAction::new);
  }

  /** The action of the command id, with its name and enabled state (the category is not kept). */
  public static IdeAction get(int commandId, Object cls, String name, String category, Object mnemonic,
                              Object icon, Object data, boolean enabled) {
    // The mnemonic and icon are ignored here, unlike the IDE's IdeAction, which sets them on the
    // action.
    IdeAction action = find(commandId);
    action.putValue(NAME, name);
    action.setEnabled(enabled);
    return action;
  }

  public static IdeAction getEnabled(int commandId, String name) {
    IdeAction action = find(commandId);
    action.putValue(NAME, name);
    action.setEnabled(true);
    return action;
  }

  /** An action of the command id that is not kept in the registry. */
  public static IdeAction newLocalAction(int commandId, Object owner) {
    return new IdeAction(commandId);
  }

  public int getCommandId() {
    return mCommandId;
  }

  public void addController(Controller controller) {
    if (!mControllers.contains(controller)) {
      mControllers.add(controller);
    }
  }

  /** Runs the action on a context: the first controller that handles it ends the run. */
  public boolean performAction(Context context) {
    for (Controller c : mControllers) {
      if (c.handleEvent(this, context)) {
        return true;
      }
    }
    return false;
  }

  /** Asks the controllers for the action's state on a context: the first that answers ends the asking. */
  public void updateAction(Context context) {
    for (Controller c : mControllers) {
      if (c.update(this, context)) {
        return;
      }
    }
  }

  /** A click runs the action on the context of the context menu it was shown in. */
  public void actionPerformed(ActionEvent e) {
    performAction(ContextMenu.getNavigatorContextMenu().getContext());
  }
}
