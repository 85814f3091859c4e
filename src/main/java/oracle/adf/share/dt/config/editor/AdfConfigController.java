/*
 * Editor controller bound to the ADF config editor usage. It reports an active XML GUI only when
 * the current IDE view hosts an AdfConfigEditorGui.
 */
package oracle.adf.share.dt.config.editor;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.XmlEditorController;
import oracle.bali.xml.gui.jdev.XmlGuiHostedJDevView;
import oracle.ide.Context;
import oracle.ide.view.View;

public class AdfConfigController extends XmlEditorController
{
  public AdfConfigController()
  {
    super(AdfConfigConstants.ADFCONFIG_EDITOR);
  }
  
  protected XmlGui getXmlGuiIfActive(Context ideContext)
  {
    View ideView = getJDevView(ideContext);
    if (ideView instanceof XmlGuiHostedJDevView)
    {
      XmlGui ideViewGui = ((XmlGuiHostedJDevView)ideView).getCurrentXmlGui();
      if (ideViewGui instanceof AdfConfigEditorGui)
      {
        JDevXmlContext xmlContext = JDevXmlContext.getXmlContext(ideContext);
        // The instanceof check only gates the lookup. The GUI returned is the one the XML context
        // marks active, which need not be the AdfConfigEditorGui instance itself.
        return xmlContext.getActiveGui();
      }
    }
    return null;
  }
}
