// Stand-in for the XML framework's view factory: by default a plain view of the model.
package oracle.bali.xml.model;

public class XmlViewFactory {
  public XmlView createView(XmlModel model, XmlUsage usage) {
    return new XmlView();
  }
}
