// Stand-in for the IDE's XML recognizer: maps a file's root element (namespace, local name) to a node class.
package oracle.ide.xml;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;
import oracle.ide.net.URLFileSystem;

public class XMLRecognizer {
  private static final Map<String, Class<?>> CLASSES = new HashMap<>();

  public static void mapNamespaceElemToClass(String namespace, String element, Class<?> nodeClass) {
    CLASSES.put("{" + namespace + "}" + element, nodeClass);
  }

  /** The node class mapped to the root element of the file at url, or null. */
  public static Class<?> recognize(URL url) {
    if (!URLFileSystem.exists(url)) {
      return null;
    }
    try (InputStream in = URLFileSystem.openInputStream(url)) {
      XMLStreamReader reader = XMLInputFactory.newFactory().createXMLStreamReader(in);
      while (!reader.isStartElement()) {
        reader.next();
      }
      String ns = reader.getNamespaceURI();
      return CLASSES.get("{" + (ns == null ? "" : ns) + "}" + reader.getLocalName());
    } catch (Exception e) {
      return null;
    }
  }
}
