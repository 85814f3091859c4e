// Stand-in for the XML editing framework's model base: a model over a DOM document (see README).
package oracle.bali.xml.model;

import org.w3c.dom.Document;

public abstract class AbstractModel {
  public abstract Document getDocument();
}
