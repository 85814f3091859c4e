// Stand-in for the XML framework's Swing GUI contract: a GUI shown as one component.
package oracle.bali.xml.gui.swing;

import java.awt.Component;

public interface ComponentXmlGui {
  Component getComponent();
}
