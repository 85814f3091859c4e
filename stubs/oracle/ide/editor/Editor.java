// Stand-in for the IDE's editor base: a view that EditorManager creates and opens on a context.
package oracle.ide.editor;

import oracle.ide.Context;
import oracle.ide.view.View;

public abstract class Editor extends View {
  private Context context;

  protected Editor() {
    super(Editor.class.getName());
  }

  public Context getContext() {
    return context;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  /** Builds the editor's content for its context. */
  public void open() {
  }
}
