package oracle.adf.share.dt.config.editor;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.XmlEditorController;
import oracle.bali.xml.gui.jdev.XmlGuiHostedJDevView;
import oracle.ide.Context;
import oracle.ide.view.View;

/**
 * ADFSettings editor controller.
 *
 */
public class ADFSettingsController extends XmlEditorController
{
  
  /**
   * The usage passed here must match the one the editor and GUI factory use, so the controller is
   * tied to that editor.
   */
  public ADFSettingsController()
  {
    super(AdfConfigConstants.ADFSETTINGS_EDITOR);
  }

  /**
   * Return the gui associated with the visual editor that is active in
   * the workspace.
   * 
   * @param ideContext
   * @see XmlEditorController#getXmlGuiIfActive
   */
  protected XmlGui getXmlGuiIfActive(Context ideContext)
  {
      // Fetch the visual editor instance if it exists.
      View ideView = getJDevView(ideContext);

      // First, check that an editor is actually open for the file in question.
      // The aspect becomes disabled if the user navigates to the node
      // but does not have an editor open, or if the editor is in a mode
      // other than visual editing.
      if (ideView instanceof XmlGuiHostedJDevView)
      {
          XmlGui ideViewGui =
              ((XmlGuiHostedJDevView) ideView).getCurrentXmlGui();

         // The aspect is enabled than the node is active and
         // an ADFSettings visual editor issues the request.
         if (ideViewGui instanceof ADFSettingsEditorGui)
         {

            // get the XmlGui for the active editor
            JDevXmlContext xmlContext =
               JDevXmlContext.getXmlContext(ideContext);

            return xmlContext.getActiveGui();

         }
         
      }

    // Wrong editor, or there is no visual editor at all.
    return null;
  }
  
}
