// Stand-in for the runtime's adf-config holder of a named context: keeps each config object it reads
// (and the context's MDS instance) until its resources are released. It reads the adf-config as the
// IDE does: a file open as an XML document in the IDE is read from the document's model.
package oracle.adf.share.config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.adf.share.ADFConfig;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.mds.core.MDSInstance;

public class ADFConfigImpl extends ADFConfig {
  private static final String MDS_NS = "http://xmlns.oracle.com/adf/mds/config";
  protected Map _storedResults = new ConcurrentHashMap();
  private final String mName;

  public ADFConfigImpl(String name, URL url) {
    super(asReadByIde(url));
    mName = name;
  }

  /** The config objects are read again on first use. */
  public void init() {
  }

  public void releaseResources() {
    _storedResults.clear();
  }

  @Override
  public Map getConfigObject(String ns) throws Exception {
    Map result = (Map) _storedResults.get(ns);
    if (result == null) {
      result = super.getConfigObject(ns);
      if (result != null) {
        _storedResults.put(ns, result);
      }
    }
    return result;
  }

  /** The context's MDS instance, made on request. */
  public Object getMDSInstance(boolean create) {
    Object mds = _storedResults.get(MDS_NS);
    if (mds == null && create) {
      mds = MDSInstance.getOrCreateInstance(mName);
      _storedResults.put(MDS_NS, mds);
    }
    return mds;
  }

  private static URL asReadByIde(URL url) {
    try {
      return new URL(null, url.toString(), new URLStreamHandler() {
        @Override
        protected URLConnection openConnection(URL u) throws IOException {
          Node node = NodeFactory.find(url);
          if (!(node instanceof XMLSourceNode)) {
            return url.openConnection();
          }
          ByteArrayOutputStream out = new ByteArrayOutputStream();
          try {
            TransformerFactory.newInstance().newTransformer().transform(
                new DOMSource(XMLSourceNode.getXmlContext(new Context(node)).getModel().getDocument()),
                new StreamResult(out));
          } catch (Exception e) {
            throw new IOException(e);
          }
          return new URLConnection(u) {
            public void connect() {}

            public InputStream getInputStream() {
              return new ByteArrayInputStream(out.toByteArray());
            }
          };
        }
      });
    } catch (MalformedURLException e) {
      throw new IllegalArgumentException(e);
    }
  }
}
