package oracle.adf.share.dt;

import java.net.URL;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.grammar.GrammarException;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.schema.SchemaGrammarProvider;
import oracle.bali.xml.gui.jdev.JDevXmlContext;

public class ConnectionXmlNode extends XMLSourceNode {
    public static final String NAMESPACE = "http://xmlns.oracle.com/adf/jndi"; //NOTRANS
    public static final String ROOTELEMENT = "References"; //NOTRANS

    protected static SchemaGrammarProvider grammarProvider = null;

    /**
     * Returns the namespace of the XML document.
     */
    @Override
    protected String getDocumentNameSpace() {
        return NAMESPACE;
    }

    /**
     * Returns the name of the root tag of the XML document.
     */
    @Override
    protected String getDocumentRootElementName() {
        return ROOTELEMENT;
    }

    @Override
    public GrammarProvider createGrammarProvider(JDevXmlContext context) {

        // The grammar provider is static and built lazily, so every connections.xml node shares
        // one; creation is not synchronized.
        if (ConnectionXmlNode.grammarProvider == null) {
            ConnectionXmlNode.grammarProvider = new SchemaGrammarProvider();
            try {
                URL schemaUrl = ADFConnectionAddin.class.getResource("/oracle/adf/share/jndi/references.xsd"); //NOTRANS
                // If the schema cannot be added, the empty provider is still cached and returned,
                // and it is never built again.
                ConnectionXmlNode.grammarProvider.addSchema(schemaUrl);
            }
            catch (GrammarException ex) {
                // we cannot do anything if it fails
            }
        }

        return ConnectionXmlNode.grammarProvider;
    }
}
