// Stand-in for the XML layer's model event: which model changed.
package oracle.bali.xml.model;

public class XmlModelEvent extends java.util.EventObject {
  private boolean domTreeChanged;

  public XmlModelEvent(XmlModel model) {
    super(model);
  }

  /** An event of a committed transaction; domTreeChanged: it changed the DOM. */
  public XmlModelEvent(XmlModel model, boolean domTreeChanged) {
    super(model);
    this.domTreeChanged = domTreeChanged;
  }

  public boolean isDomTreeChanged() {
    return domTreeChanged;
  }

  public XmlModel getModel() {
    return (XmlModel) getSource();
  }
}
