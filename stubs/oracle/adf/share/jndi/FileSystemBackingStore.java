// Stand-in for the runtime's file document store: writes a connections document to a file path, creating the folders.
package oracle.adf.share.jndi;

import java.io.File;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class FileSystemBackingStore {
  public void writeDocument(Document doc, String url) throws Exception {
    File file = AdfInitialContext.toFile(url);
    if (file.getParentFile() != null) {
      file.getParentFile().mkdirs();
    }
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.INDENT, "yes");
    t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
    t.transform(new DOMSource(doc), new StreamResult(file));
  }
}
