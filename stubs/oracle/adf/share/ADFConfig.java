// Stand-in for the runtime's adf-config reader: getConfigObject(ns) reads the adf-config child element in ns.
package oracle.adf.share;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ADFConfig {
  static final String SEC_NS = "http://xmlns.oracle.com/adf/security/config";
  private final URL mUrl;

  public ADFConfig(URL url) {
    mUrl = url;
  }

  /**
   * A Map of the attributes of the elements under the adf-config child in ns, keyed "element.attribute";
   * for the security child the CredentialStoreContext class is also given under
   * "oracle.adf.security.credentialstore". Null when the file has no such child.
   */
  public Map getConfigObject(String ns) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    Element root;
    try (InputStream in = mUrl.openStream()) {
      root = f.newDocumentBuilder().parse(in).getDocumentElement();
    }
    for (Node c = root.getFirstChild(); c != null; c = c.getNextSibling()) {
      if (c instanceof Element && ns.equals(c.getNamespaceURI())) {
        Map<String, String> map = new HashMap<>();
        for (Node e = c.getFirstChild(); e != null; e = e.getNextSibling()) {
          if (e instanceof Element) {
            NamedNodeMap attrs = e.getAttributes();
            for (int i = 0; i < attrs.getLength(); i++) {
              String an = attrs.item(i).getLocalName() != null ? attrs.item(i).getLocalName() : attrs.item(i).getNodeName();
              map.put(e.getLocalName() + "." + an, attrs.item(i).getNodeValue());
            }
          }
        }
        if (SEC_NS.equals(ns) && map.containsKey("CredentialStoreContext.credentialStoreClass")) {
          map.put("oracle.adf.security.credentialstore", map.get("CredentialStoreContext.credentialStoreClass"));
        }
        return map;
      }
    }
    return null;
  }
}
