// Stand-in for the ADF runtime's metadata registry: reads (namespace-aware) and writes XML documents at URLs.
package oracle.adf.share.common.rc.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import oracle.ide.net.URLFileSystem;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class MetadataRegistry {
  public static MetadataRegistry newInstance() {
    return new MetadataRegistry();
  }

  /** Throws FileNotFoundException when there is no file at url. */
  public Document getDomDocument(URL url) throws ParserConfigurationException, SAXException, IOException {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    try (InputStream in = url.openStream()) {
      return f.newDocumentBuilder().parse(in, url.toString());
    }
  }

  public void saveDocumentTo(Document doc, URL url) throws IOException, TransformerException {
    try (OutputStream out = URLFileSystem.openOutputStream(url)) {
      TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
    }
  }
}
