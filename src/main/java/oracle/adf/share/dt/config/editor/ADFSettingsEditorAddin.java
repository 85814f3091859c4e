/*
 * Plugs the settings visual editor into the IDE: the editor is supplied by class, labelled
 * Overview with the settings icon from the resource bundle, and flagged as the default.
 */
package oracle.adf.share.dt.config.editor;

import oracle.adf.share.dt.config.resource.AdfConfigResBundle;
import oracle.ide.editor.EditorAddin;
import oracle.ide.util.MenuSpec;

public class ADFSettingsEditorAddin extends EditorAddin
{
  /**
   * Publicly parameterless constructor.
   */
  public ADFSettingsEditorAddin()
  {
  }

  /**
   * Returns the class of the editor.
   * @return the editor class
   */
  public Class getEditorClass()
  {
    return ADFSettingsEditor.class;
  }

  public MenuSpec getMenuSpecification()
  {
    return new MenuSpec("Overview", null, AdfConfigResBundle.getInstance(),
                        AdfConfigResBundle.ADFSETTINGS_CONTEXT_ICON);
  }

  public boolean isDefault() 
  {
    return true;
  }
}
