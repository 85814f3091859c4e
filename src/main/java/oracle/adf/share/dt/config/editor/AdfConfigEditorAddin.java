/*
 * Supplies AdfConfigEditor's class to the IDE with an Overview menu entry, labelled through the
 * ADF config resource bundle and shown with its context icon.
 */
package oracle.adf.share.dt.config.editor;

import oracle.adf.share.dt.config.resource.AdfConfigResBundle;
import oracle.ide.editor.EditorAddin;
import oracle.ide.util.MenuSpec;

/**
 * Registers the ADF configuration editor as the default editor.
 */
public class AdfConfigEditorAddin extends EditorAddin
{
  public AdfConfigEditorAddin()
  {
  }
   
  public Class getEditorClass()
  {
    return AdfConfigEditor.class;
  }
  
  public MenuSpec getMenuSpecification()
  {
    return new  MenuSpec("Overview", null, AdfConfigResBundle.getInstance(), AdfConfigResBundle.ADFCONFIG_CONTEXT_ICON);
  }
  
  public boolean isDefault()
  {
    return true;
  }
}
