// Stand-in for the IDE's editor-opening request: the context to open on and the editor class to build.
package oracle.ide.editor;

import oracle.ide.Context;

public class OpenEditorOptions {
  private final Context context;
  private Class editorClass;

  public OpenEditorOptions(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }

  public Class getEditorClass() {
    return editorClass;
  }

  public void setEditorClass(Class editorClass) {
    this.editorClass = editorClass;
  }
}
