// Stand-in for the XML framework's editor controller: acts for one editor usage; the view is the
// one the context shows.
package oracle.bali.xml.gui.jdev;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.model.XmlUsage;
import oracle.ide.Context;
import oracle.ide.view.View;

public abstract class XmlEditorController {
  public XmlEditorController(XmlUsage usage) {
  }

  protected abstract XmlGui getXmlGuiIfActive(Context context);

  protected View getJDevView(Context context) {
    return context.getView();
  }
}
