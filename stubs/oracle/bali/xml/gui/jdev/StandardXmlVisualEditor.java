// Stand-in for the XML framework's visual editor: on open it asks the node's XML context for the GUI of
// its usage and makes it the context's active GUI. No window.
package oracle.bali.xml.gui.jdev;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.model.XmlUsage;
import oracle.ide.editor.Editor;

public abstract class StandardXmlVisualEditor extends Editor implements XmlGuiHostedJDevView {
  private final XmlUsage usage;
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
  }

  public XmlGui getCurrentXmlGui() {
    return gui;
  }

  public Object getEditorAttribute(String name) {
    return null;
  }
}
