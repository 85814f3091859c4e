// Stand-in for the IDE's XML context of a document node: its model and the node (the IDE document).
package oracle.bali.xml.gui.jdev;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;

public class JDevXmlContext extends XmlContext {
  private final XMLSourceNode node;
  private GrammarProvider grammarProvider;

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
}
