// Stand-in for the IDE's editor registration: names the editor class offered for a node type.
package oracle.ide.editor;

import oracle.ide.util.MenuSpec;

public abstract class EditorAddin {
  public abstract Class getEditorClass();

  public abstract MenuSpec getMenuSpecification();

  public abstract boolean isDefault();
}
