// Stand-in for the XML layer's commit error.
package oracle.bali.xml.model;

public class XmlCommitException extends Exception {
  public XmlCommitException(String message) {
    super(message);
  }
}
