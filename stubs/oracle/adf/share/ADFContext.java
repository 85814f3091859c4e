// Stand-in for the runtime's ADF context: a registry of named contexts, each naming an adf-config file (file: or jar:).
package oracle.adf.share;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.NameAlreadyBoundException;

public class ADFContext {
  private static final Map<String, ADFContext> NAMED = new ConcurrentHashMap<>();
  private static final ADFContext CURRENT = new ADFContext(null, null);
  private final URL mConfigUrl;

  protected ADFContext(String name, URL configUrl) {
    mConfigUrl = configUrl;
  }

  public static ADFContext getCurrent() {
    return CURRENT;
  }

  public static ADFContext get(String name) {
    return NAMED.get(name);
  }

  public static void registerNamedContext(String name, URL adfConfigUrl) throws NameAlreadyBoundException {
    if (NAMED.putIfAbsent(name, new ADFContext(name, adfConfigUrl)) != null) {
      throw new NameAlreadyBoundException(name);
    }
  }

  /** Registers a context of the given class, made through its (String, URL) constructor. */
  public static void registerNamedContext(String name, URL adfConfigUrl, Class contextClass) throws Exception {
    ADFContext context = (ADFContext) contextClass.getConstructor(String.class, URL.class).newInstance(name, adfConfigUrl);
    if (NAMED.putIfAbsent(name, context) != null) {
      throw new NameAlreadyBoundException(name);
    }
  }

  public static void unregisterNamedContext(String name) {
    NAMED.remove(name);
  }

  public static boolean isNamedContextRegistered(String name) {
    return NAMED.containsKey(name);
  }

  /** No MDS session is kept at design time. */
  public Object getMDSSessionAsObject() {
    return null;
  }

  public ADFConfig getADFConfig() {
    return mConfigUrl == null ? null : new ADFConfig(mConfigUrl);
  }

  /** The adf-config file this context reads (null for the current context). */
  public URL getADFConfigURL() {
    return mConfigUrl;
  }

  /** The stand-in runs inside the IDE. */
  public boolean isDesignTime() {
    return true;
  }

  /** The value of the adf-property named adfAppUID in the adf-config; null when there is none. */
  public String getADFApplicationUID() {
    try (java.io.InputStream in = mConfigUrl.openStream()) {
      javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      org.w3c.dom.NodeList props = f.newDocumentBuilder().parse(in)
          .getElementsByTagNameNS("http://xmlns.oracle.com/adf/config/properties", "adf-property");
      for (int i = 0; i < props.getLength(); i++) {
        org.w3c.dom.Element p = (org.w3c.dom.Element) props.item(i);
        if ("adfAppUID".equals(p.getAttribute("name"))) {
          return p.getAttribute("value");
        }
      }
    } catch (Exception e) {
      // no adf-config to read
    }
    return null;
  }
}
