// Stand-in for the XML layer's grammar error.
package oracle.bali.xml.grammar;

public class GrammarException extends Exception {
  public GrammarException(String message) {
    super(message);
  }
}
