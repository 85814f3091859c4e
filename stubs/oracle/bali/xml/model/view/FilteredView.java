// Stand-in for the XML framework's filtered view: a view showing the DOM nodes acceptNode accepts (1)
// and hiding those it rejects (2).
package oracle.bali.xml.model.view;

import oracle.bali.xml.model.XmlView;
import org.w3c.dom.Node;

public abstract class FilteredView extends XmlView {
  protected abstract short acceptNode(Node node);
}
