// Stand-in for the XML layer's document model: a namespace-aware DOM of one file (an empty Document when the
// file is absent), with nesting transactions; a rollback restores the DOM as it was at the outermost start.
package oracle.bali.xml.model;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.xml.parsers.DocumentBuilderFactory;
import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.XmlDeclarationInfo;
import oracle.ide.net.URLFileSystem;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XmlModel extends AbstractModel {
  private final URL url;
  private final DomModel domModel = new DomModel();
  private final List<XmlModelListener> listeners = new CopyOnWriteArrayList<>();
  private XmlContext context;
  private Document document;
  private Document snapshot;
  private int depth;

  public XmlModel(URL url) {
    this.url = url;
    load();
  }

  /** (Re)reads the file into the same Document object. */
  public void load() {
    try {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      if (document == null) {
        document = f.newDocumentBuilder().newDocument();
      }
      while (document.getFirstChild() != null) {
        document.removeChild(document.getFirstChild());
      }
      domModel.setXmlDeclarationInfo(null);
      File file = new File(URLFileSystem.getPlatformPathName(url));
      if (file.isFile() && file.length() > 0) {
        Document read = f.newDocumentBuilder().parse(file);
        copyChildren(read, document);
        if (new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).startsWith("<?xml")) {
          domModel.setXmlDeclarationInfo(new XmlDeclarationInfo(read.getXmlVersion(), read.getXmlEncoding(),
                                                                read.getXmlStandalone() ? "yes" : null));
        }
      }
    } catch (Exception e) {
      throw new IllegalStateException("cannot read " + url + ": " + e.getMessage(), e);
    }
  }

  private static void copyChildren(Document from, Document to) {
    for (Node n = from.getFirstChild(); n != null; n = n.getNextSibling()) {
      to.appendChild(to.importNode(n, true));
    }
  }

  void setContext(XmlContext context) {
    this.context = context;
  }

  public XmlContext getContext() {
    return context;
  }

  public Document getDocument() {
    return document;
  }

  public DomModel getDomModel() {
    return domModel;
  }

  public void acquireReadLock() {
    domModel.acquireReadLock();
  }

  public void releaseReadLock() {
    domModel.releaseReadLock();
  }

  /** Read-only when the file exists and can't be written. */
  public boolean isReadOnly() {
    return URLFileSystem.exists(url) && URLFileSystem.isReadOnly(url);
  }

  public void startTransaction(String name) {
    if (depth++ == 0) {
      snapshot = (Document) document.cloneNode(true);
    }
  }

  public boolean isInTransaction() {
    return depth > 0;
  }

  /** Ends a transaction; the outermost commit fails on a read-only file and tells the listeners otherwise. */
  public void commitTransaction() throws XmlCommitException {
    if (depth == 1 && isReadOnly()) {
      throw new XmlReadOnlyException("read-only: " + url);
    }
    if (depth > 0 && --depth == 0) {
      XmlModelEvent event = new XmlModelEvent(this, !snapshot.isEqualNode(document));
      snapshot = null;
      for (XmlModelListener l : listeners) {
        l.modelChanged(event);
      }
    }
  }

  /** Ends every open transaction and restores the DOM as it was at the outermost start. */
  public void rollbackTransaction() {
    if (depth > 0) {
      depth = 0;
      while (document.getFirstChild() != null) {
        document.removeChild(document.getFirstChild());
      }
      copyChildren(snapshot, document);
      snapshot = null;
    }
  }

  public void addModelListener(XmlModelListener listener) {
    listeners.add(listener);
    listener.listenerAttached(new XmlModelEvent(this));
  }
}
