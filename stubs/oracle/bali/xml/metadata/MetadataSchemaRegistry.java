// Stand-in for the XML layer's metadata schema registry: keeps the schemas registered with it.
package oracle.bali.xml.metadata;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MetadataSchemaRegistry {
  private static final MetadataSchemaRegistry INSTANCE = new MetadataSchemaRegistry();
  private final List<URL> schemas = new ArrayList<>();

  public static MetadataSchemaRegistry getInstance() {
    return INSTANCE;
  }

  public void registerSchema(URL schema) {
    if (schema != null) {
      schemas.add(schema);
    }
  }
}
