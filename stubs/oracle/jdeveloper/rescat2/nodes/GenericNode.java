// Stand-in for the catalog's tree node: children listed once and again on forceRefresh; Properties shows
// (records) the node's properties dialog.
package oracle.jdeveloper.rescat2.nodes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.model.Element;
import oracle.javatools.dialogs.MessageDialog;

public abstract class GenericNode implements Element {
  private List<Element> mChildren;

  /** The children as the catalog lists them now. */
  protected List<Element> listChildren() {
    return new ArrayList<>();
  }

  public Iterator getChildren() {
    if (mChildren == null) {
      mChildren = listChildren();
    }
    return new ArrayList<>(mChildren).iterator();
  }

  public boolean mayHaveChildren() {
    return getChildren().hasNext();
  }

  public void forceRefresh() {
    mChildren = listChildren();
  }

  public boolean whenProperties(Context context, boolean perform) {
    if (perform) {
      MessageDialog.information(null, getShortLabel(), "Properties", null);
    }
    return true;
  }

  public String getToolTipText() {
    return getShortLabel();
  }
}
