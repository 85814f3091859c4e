// Stand-in for the XML framework's contract of an IDE view that shows an XML GUI.
package oracle.bali.xml.gui.jdev;

import oracle.bali.xml.gui.XmlGui;

public interface XmlGuiHostedJDevView {
  XmlGui getCurrentXmlGui();
}
