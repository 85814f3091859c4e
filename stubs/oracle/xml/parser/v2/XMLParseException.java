// Stand-in for the XML parser's parse error; the connections context sets it as the root cause of a bad file.
package oracle.xml.parser.v2;

/**
 * Here this extends Exception, unlike the parser's class, which is a SAXParseException.
 */
public class XMLParseException extends Exception {
  public XMLParseException(String message) {
    super(message);
  }
}
