// Stand-in for the XML framework's visual editor: on open it asks the node's XML context for the GUI of
// its usage, makes it the context's active GUI and lays it out under the fixed top margin. No window.
package oracle.bali.xml.gui.jdev;

import java.awt.BorderLayout;
import java.awt.Component;
import javax.swing.JPanel;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.swing.ComponentXmlGui;
import oracle.bali.xml.model.XmlUsage;
import oracle.ide.editor.Editor;

public abstract class StandardXmlVisualEditor extends Editor implements XmlGuiHostedJDevView {
  private final XmlUsage usage;
  private final JPanel component = new JPanel(new BorderLayout());
  private XmlGui gui;

  protected StandardXmlVisualEditor(XmlUsage usage) {
    this.usage = usage;
  }

  @Override
  public void open() {
    JDevXmlContext xmlContext = JDevXmlContext.getXmlContext(getContext());
    gui = xmlContext.getGui(usage);
    if (gui instanceof JDevViewHostedGui) {
      ((JDevViewHostedGui) gui).setOwningJDevView(this);
    }
    xmlContext.setActiveGui(gui);
    if (getFixedTopMargin() != null) {
      component.add(getFixedTopMargin(), BorderLayout.NORTH);
    }
    if (gui instanceof ComponentXmlGui) {
      component.add(((ComponentXmlGui) gui).getComponent(), BorderLayout.CENTER);
    }
  }

  public Component getGUI() {
    return component;
  }

  public XmlGui getCurrentXmlGui() {
    return gui;
  }

  public Component getFixedTopMargin() {
    return null;
  }

  public Object getEditorAttribute(String name) {
    return null;
  }
}
