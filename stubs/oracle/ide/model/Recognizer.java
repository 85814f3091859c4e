// Stand-in for the IDE's recognizer: content types by file extension and document infos by node class.
package oracle.ide.model;

import java.util.HashMap;
import java.util.Map;

public class Recognizer {
  private static final Map<String, ContentType> CONTENT_TYPES = new HashMap<>();
  private static final Map<Class<?>, DocumentInfo> DOCUMENT_INFOS = new HashMap<>();

  public static void mapExtensionToContentType(String extension, ContentType type) {
    CONTENT_TYPES.put(extension, type);
  }

  public static void registerDocumentInfo(Class<?> nodeClass, DocumentInfo info) {
    DOCUMENT_INFOS.put(nodeClass, info);
  }
}
