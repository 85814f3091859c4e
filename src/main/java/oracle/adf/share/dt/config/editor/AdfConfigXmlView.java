package oracle.adf.share.dt.config.editor;

import oracle.bali.xml.model.view.FilteredView;

import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;

public class AdfConfigXmlView extends FilteredView
{
  public AdfConfigXmlView()
  {
  }
  
  // Comment nodes are filtered out of the view; everything else is accepted.
  protected short acceptNode(Node node)
  {
    if ((node != null) &&
      (node.getNodeType() != Node.COMMENT_NODE))
    {
      return NodeFilter.FILTER_ACCEPT;
    }
    else
    {
      return NodeFilter.FILTER_REJECT;
    }
  }
}
