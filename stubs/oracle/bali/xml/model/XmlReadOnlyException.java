// Stand-in for the XML layer's error when a read-only document is changed.
package oracle.bali.xml.model;

public class XmlReadOnlyException extends XmlCommitException {
  public XmlReadOnlyException(String message) {
    super(message);
  }
}
