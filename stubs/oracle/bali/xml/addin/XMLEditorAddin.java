// Stand-in for the XML layer's editor addin: records the node types that open in the XML editor.
package oracle.bali.xml.addin;

import java.util.LinkedHashMap;
import java.util.Map;

public class XMLEditorAddin {
  private static final Map<Class<?>, String> REGISTERED = new LinkedHashMap<>();

  public static void register(Class<?> nodeClass, String extension, String helpTopic, boolean useDesignView) {
    REGISTERED.put(nodeClass, extension);
  }
}
