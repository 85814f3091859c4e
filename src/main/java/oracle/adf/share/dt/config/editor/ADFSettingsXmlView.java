package oracle.adf.share.dt.config.editor;

import oracle.bali.xml.model.view.FilteredView;

import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;

/**
 * A  XML-based filtered view over the ADFSettings document that hides
 * comment nodes.
 */
public class ADFSettingsXmlView extends FilteredView
{
  protected short acceptNode(Node node)
  {
    if (node == null || node.getNodeType() == Node.COMMENT_NODE)
      return NodeFilter.FILTER_REJECT;

    return NodeFilter.FILTER_ACCEPT;
  }
}
