// Stand-in for the XML framework's GUI factory: by default it makes no GUI for a usage.
package oracle.bali.xml.gui.jdev;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;

public class JDevXmlGuiFactory {
  public XmlGui createGui(XmlView view, XmlUsage usage) {
    return null;
  }
}
