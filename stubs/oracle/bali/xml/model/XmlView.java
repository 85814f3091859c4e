// Stand-in for the XML framework's view: what a GUI sees of a model (here the whole model).
package oracle.bali.xml.model;

public class XmlView {
  private XmlModel model;

  public XmlModel getModel() {
    return model;
  }

  /** Set by the context that made the view for a usage. */
  public void setModel(XmlModel model) {
    this.model = model;
  }
}
