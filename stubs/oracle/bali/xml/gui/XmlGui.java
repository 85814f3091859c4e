// Stand-in for the XML framework's GUI base: a GUI over a view; its GUI context (the view's XML
// context) makes the GUIs for other usages.
package oracle.bali.xml.gui;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlView;

public class XmlGui {
  private final XmlView view;

  public XmlGui(XmlView view) {
    this.view = view;
  }

  public JDevXmlContext getGuiContext() {
    return (JDevXmlContext) view.getModel().getContext();
  }
}
