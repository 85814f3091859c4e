// Stand-in for the XML layer's schema grammar provider: the XML schemas a node type's documents follow.
package oracle.bali.xml.grammar.schema;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import oracle.bali.xml.grammar.GrammarException;
import oracle.bali.xml.grammar.GrammarProvider;

public class SchemaGrammarProvider implements GrammarProvider {
  private final List<URL> schemas = new ArrayList<>();

  public void addSchema(URL schema) throws GrammarException {
    if (schema == null) {
      throw new GrammarException("no schema");
    }
    schemas.add(schema);
  }

  public List<URL> getSchemas() {
    return schemas;
  }
}
