// Stand-in for the IDE's editor manager: keeps the editor addins by node class; openEditor creates
// the default editor for the context's node, opens it and makes it the context's view. No window.
package oracle.ide.editor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.layout.PreferredLayoutListener;

public class EditorManager {
  private static final EditorManager INSTANCE = new EditorManager();
  private final Map<Class, List<EditorAddin>> addins = new HashMap<>();
  private final ContextMenu contextMenu = new ContextMenu();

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

  public void registerPreferredLayoutListener(Class nodeClass, Class editorClass, String layoutName,
                                              PreferredLayoutListener listener) {
  }

  private Editor currentEditor;

  /** Builds an editor of the options' class, opens it on their context and makes it the context's view. */
  public Editor openEditor(OpenEditorOptions options) throws ReflectiveOperationException {
    Editor editor = (Editor) options.getEditorClass().getDeclaredConstructor().newInstance();
    editor.setContext(options.getContext());
    editor.open();
    options.getContext().setView(editor);
    currentEditor = editor;
    return editor;
  }

  /** The editor last opened through options, or null. */
  public Editor getCurrentEditor() {
    return currentEditor;
  }

  /** Opens the default editor registered for the node's class; null when none is registered. */
  public Editor openEditor(Context context) throws ReflectiveOperationException {
    for (EditorAddin addin : addins.getOrDefault(context.getNode().getClass(), List.of())) {
      if (addin.isDefault()) {
        Editor editor = (Editor) addin.getEditorClass().getDeclaredConstructor().newInstance();
        editor.setContext(context);
        editor.open();
        context.setView(editor);
        return editor;
      }
    }
    return null;
  }
}
