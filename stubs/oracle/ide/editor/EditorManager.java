// Stand-in for the IDE's editor manager: keeps the editor addins by node class and the preferred-layout
// listeners; openEditor creates the default editor for the context's node, opens it, makes it the context's
// view and lays it out. No window.
package oracle.ide.editor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.layout.Layout;
import oracle.ide.layout.PreferredLayoutEvent;
import oracle.ide.layout.PreferredLayoutListener;

public class EditorManager {
  private static final EditorManager INSTANCE = new EditorManager();
  private final Map<Class, List<EditorAddin>> addins = new HashMap<>();
  private final ContextMenu contextMenu = new ContextMenu();
  private final List<Object[]> layoutListeners = new ArrayList<>();
  private final Map<String, Layout> layouts = new HashMap<>();

  public static EditorManager getEditorManager() {
    return INSTANCE;
  }

  public void register(EditorAddin addin, Class[] nodeClasses) {
    for (Class c : nodeClasses) {
      addins.computeIfAbsent(c, k -> new ArrayList<>()).add(addin);
    }
  }

  public ContextMenu getContextMenu() {
    return contextMenu;
  }

  /** Keeps the listener of the named layout for editors of editorClass on nodes of nodeClass. */
  public void registerPreferredLayoutListener(Class nodeClass, Class editorClass, String layoutName,
                                              PreferredLayoutListener listener) {
    layoutListeners.add(new Object[] {nodeClass, editorClass, layoutName, listener});
  }

  /** The named layout, once an editor has been laid out in it; else null. */
  public Layout getPreferredLayout(String layoutName) {
    return layouts.get(layoutName);
  }

  private Editor currentEditor;

  /** Builds an editor of the options' class, opens it on their context and makes it the context's view. */
  public Editor openEditor(OpenEditorOptions options) throws ReflectiveOperationException {
    currentEditor = open((Editor) options.getEditorClass().getDeclaredConstructor().newInstance(), options.getContext());
    return currentEditor;
  }

  private Editor open(Editor editor, Context context) {
    editor.setContext(context);
    editor.open();
    context.setView(editor);
    layOut(editor, context);
    return editor;
  }

  /**
   * Lays the editor out in the layouts registered for it and its node: their listeners hear a layout
   * initialized when it is first made, activated after that.
   */
  private void layOut(Editor editor, Context context) {
    for (Object[] entry : layoutListeners) {
      if (((Class) entry[0]).isInstance(context.getNode()) && entry[1] == editor.getClass()) {
        String name = (String) entry[2];
        boolean made = !layouts.containsKey(name);
        PreferredLayoutEvent event = new PreferredLayoutEvent(layouts.computeIfAbsent(name, n -> new Layout()));
        if (made) {
          ((PreferredLayoutListener) entry[3]).onInitializeLayout(event);
        } else {
          ((PreferredLayoutListener) entry[3]).onPreferredLayoutActivate(event);
        }
      }
    }
  }

  /** The editor last opened through options, or null. */
  public Editor getCurrentEditor() {
    return currentEditor;
  }

  /** Opens the default editor registered for the node's class; null when none is registered. */
  public Editor openEditor(Context context) throws ReflectiveOperationException {
    for (EditorAddin addin : addins.getOrDefault(context.getNode().getClass(), List.of())) {
      if (addin.isDefault()) {
        return open((Editor) addin.getEditorClass().getDeclaredConstructor().newInstance(), context);
      }
    }
    return null;
  }
}
