// Stand-in for the IDE's context menu: keeps its listeners; showing it on a context lets them add items, then
// asks the items' controllers for their enabled states.
package oracle.ide.controller;

import java.util.ArrayList;
import java.util.List;
import javax.swing.JMenuItem;
import oracle.ide.Context;

public class ContextMenu {
  private static final ContextMenu NAVIGATOR_MENU = new ContextMenu();
  private final List<ContextMenuListener> listeners = new ArrayList<>();
  private final List<JMenuItem> items = new ArrayList<>();
  private Context context;

  /** The context menu of the navigators (the Application Resources window among them). */
  public static ContextMenu getNavigatorContextMenu() {
    return NAVIGATOR_MENU;
  }

  public void addContextMenuListener(ContextMenuListener listener) {
    listeners.add(listener);
  }

  public Context getContext() {
    return context;
  }

  public JMenuItem createMenuItem(IdeAction action) {
    return new JMenuItem(action);
  }

  public void add(JMenuItem item) {
    items.add(item);
  }

  public void add(JMenuItem item, float section) {
    // The section is ignored here; the IDE's context menu places the item in that section.
    items.add(item);
  }

  /** Shows the menu on a context: the listeners add their items, whose actions' controllers set their state. */
  public List<JMenuItem> show(Context context) {
    this.context = context;
    items.clear();
    for (ContextMenuListener l : listeners) {
      l.menuWillShow(this);
    }
    for (JMenuItem item : items) {
      if (item.getAction() instanceof IdeAction) {
        ((IdeAction) item.getAction()).updateAction(context);
      }
    }
    return new ArrayList<>(items);
  }
}
