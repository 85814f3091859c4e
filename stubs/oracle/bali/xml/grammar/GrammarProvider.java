// Stand-in for the XML layer's grammar provider contract (what an editor validates and completes against).
package oracle.bali.xml.grammar;

public interface GrammarProvider {
}
