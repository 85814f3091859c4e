// Stand-in for the XML layer's context: the model of one document.
package oracle.bali.xml.model;

public class XmlContext {
  private final XmlModel model;

  protected XmlContext(XmlModel model) {
    this.model = model;
    model.setContext(this);
  }

  public XmlModel getModel() {
    return model;
  }
}
