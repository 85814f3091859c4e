// Stand-in for the XML layer's DOM helpers.
package oracle.bali.xml.dom.util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DomUtils {
  /** Declares uri on element under prefix (the default namespace when prefix is null or empty). */
  public static void addXmlns(Element element, String prefix, String uri) {
    String name = prefix == null || prefix.isEmpty() ? "xmlns" : "xmlns:" + prefix;
    element.setAttributeNS("http://www.w3.org/2000/xmlns/", name, uri);
  }

  public static String getLocalName(Node node) {
    String name = node.getLocalName();
    if (name == null) {
      name = node.getNodeName();
      name = name.substring(name.indexOf(':') + 1);
    }
    return name;
  }
}
