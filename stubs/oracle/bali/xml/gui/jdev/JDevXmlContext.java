// Stand-in for the IDE's XML context of a document node: its model and the node (the IDE document).
package oracle.bali.xml.gui.jdev;

import java.util.ArrayList;
import java.util.List;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.XmlViewFactory;
import oracle.ide.Context;

public class JDevXmlContext extends XmlContext {
  private final XMLSourceNode node;
  private GrammarProvider grammarProvider;
  private final List<XmlViewFactory> viewFactories = new ArrayList<>();
  private final List<JDevXmlGuiFactory> guiFactories = new ArrayList<>();
  private XmlGui activeGui;

  public JDevXmlContext(XMLSourceNode node) {
    super(new XmlModel(node.getURL()));
    this.node = node;
  }

  public static JDevXmlContext getXmlContext(Context context) {
    return XMLSourceNode.getXmlContext(context);
  }

  public XMLSourceNode getIdeDocument() {
    return node;
  }

  public GrammarProvider getGrammarProvider() {
    return grammarProvider;
  }

  public void setGrammarProvider(GrammarProvider grammarProvider) {
    this.grammarProvider = grammarProvider;
  }

  public void registerViewFactory(XmlViewFactory factory) {
    viewFactories.add(factory);
  }

  public void registerGuiFactory(JDevXmlGuiFactory factory) {
    guiFactories.add(factory);
  }

  /** The GUI for a usage: the first view the view factories make, then the first GUI the GUI factories make on it. */
  public XmlGui getGui(XmlUsage usage) {
    for (XmlViewFactory vf : viewFactories) {
      XmlView view = vf.createView(getModel(), usage);
      if (view != null) {
        view.setModel(getModel());
        for (JDevXmlGuiFactory gf : guiFactories) {
          XmlGui gui = gf.createGui(view, usage);
          if (gui != null) {
            return gui;
          }
        }
        return null;
      }
    }
    return null;
  }

  /** The GUI of the editor last opened on this document. */
  public XmlGui getActiveGui() {
    return activeGui;
  }

  public void setActiveGui(XmlGui gui) {
    activeGui = gui;
  }
}
