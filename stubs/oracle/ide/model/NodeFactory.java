// Stand-in for the IDE's node factory: one node per URL, of the class that the recognizers map the file to.
package oracle.ide.model;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.xml.XMLRecognizer;

/**
 * The stub picks the node class by file extension alone; the IDE's factory asks its registered
 * recognizers instead.
 */
public class NodeFactory {
  private static final Map<String, Node> NODES = new HashMap<>();

  public static synchronized Node find(URL url) {
    return NODES.get(url.toString());
  }

  public static synchronized Node findOrCreate(URL url) {
    Node node = find(url);
    return node != null ? node : create(recognize(url), url);
  }

  public static synchronized Node findOrCreate(Class<?> nodeClass, URL url)
      throws IllegalAccessException, InstantiationException {
    return create(nodeClass, url);
  }

  private static Node create(Class<?> nodeClass, URL url) {
    Node node = find(url);
    if (nodeClass.isInstance(node)) {
      return node;
    }
    try {
      node = (Node) nodeClass.getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("cannot create " + nodeClass.getName(), e);
    }
    node.setURL(url);
    NODES.put(url.toString(), node);
    return node;
  }

  private static Class<?> recognize(URL url) {
    String path = url.getPath();
    if (path.endsWith(".jws")) {
      return Workspace.class;
    }
    if (path.endsWith(".jpr")) {
      return Project.class;
    }
    if (path.endsWith(".xml")) {
      Class<?> mapped = XMLRecognizer.recognize(url);
      return mapped != null ? mapped : XMLSourceNode.class;
    }
    return Node.class;
  }
}
