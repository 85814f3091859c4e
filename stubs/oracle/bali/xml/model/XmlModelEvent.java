// Stand-in for the XML layer's model event: which model changed.
package oracle.bali.xml.model;

public class XmlModelEvent extends java.util.EventObject {
  public XmlModelEvent(XmlModel model) {
    super(model);
  }

  public XmlModel getModel() {
    return (XmlModel) getSource();
  }
}
