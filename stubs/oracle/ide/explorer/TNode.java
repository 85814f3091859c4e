// Stand-in for a tree node of the IDE's explorers: the element it shows.
package oracle.ide.explorer;

import oracle.ide.model.Element;

public class TNode {
  private final Element mData;

  public TNode(Element data) {
    mData = data;
  }

  public Element getData() {
    return mData;
  }
}
