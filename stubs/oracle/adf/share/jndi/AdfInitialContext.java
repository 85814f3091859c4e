// Stand-in for the runtime's connections context: the References of the connections.xml named by
// java.naming.provider.url, kept in memory; save() hands the References document to the document store class.
package oracle.adf.share.jndi;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.Binding;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.naming.spi.NamingManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.xml.parser.v2.XMLParseException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AdfInitialContext implements AdfJndiContext {
  static final String NS = "http://xmlns.oracle.com/adf/jndi";
  private final Hashtable<Object, Object> mEnv;
  private final Map<String, Object> mBindings = new LinkedHashMap<>();

  public AdfInitialContext(Hashtable env) throws NamingException {
    mEnv = new Hashtable<Object, Object>(env);
    reload();
  }

  /** A file: URL, or the (URL-encoded) path of one. */
  static File toFile(String url) {
    return new File(URI.create(url.startsWith("file:") ? url : "file:" + url));
  }

  private String providerUrl() {
    return (String) mEnv.get("java.naming.provider.url");
  }

  public void reload() throws NamingException {
    File file = toFile(providerUrl());
    Map<String, Object> read = new LinkedHashMap<>();
    if (file.exists()) {
      Document doc;
      try {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        doc = f.newDocumentBuilder().parse(file);
      } catch (Exception e) {
        NamingException ne = new NamingException(e.getMessage());
        ne.setRootCause(new XMLParseException(e.getMessage()));
        throw ne;
      }
      for (Element r : children(doc.getDocumentElement(), "Reference")) {
        List<Element> factory = children(r, "Factory");
        Reference ref = new Reference(r.getAttribute("className"),
            factory.isEmpty() ? null : factory.get(0).getAttribute("className"), null);
        for (Element addrs : children(r, "RefAddresses")) {
          for (Element a : children(addrs, "StringRefAddr")) {
            List<Element> c = children(a, "Contents");
            ref.add(new StringRefAddr(a.getAttribute("addrType"), c.isEmpty() ? null : c.get(0).getTextContent()));
          }
        }
        read.put(r.getAttribute("name"), ref);
      }
    }
    mBindings.clear();
    mBindings.putAll(read);
  }

  private static List<Element> children(Element parent, String localName) {
    List<Element> list = new ArrayList<>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && localName.equals(n.getLocalName())) {
        list.add((Element) n);
      }
    }
    return list;
  }

  public void save() throws NamingException {
    try {
      DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
      Document doc = db.newDocument();
      Element root = doc.createElementNS(NS, "References");
      doc.appendChild(root);
      for (Map.Entry<String, Object> e : mBindings.entrySet()) {
        Reference ref = toReference(e.getValue());
        Element r = doc.createElementNS(null, "Reference");
        r.setAttribute("name", e.getKey());
        r.setAttribute("className", ref.getClassName());
        r.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", "");
        if (ref.getFactoryClassName() != null) {
          Element f = doc.createElementNS(null, "Factory");
          f.setAttribute("className", ref.getFactoryClassName());
          r.appendChild(f);
        }
        Element addrs = doc.createElementNS(null, "RefAddresses");
        for (Enumeration<RefAddr> en = ref.getAll(); en.hasMoreElements(); ) {
          RefAddr a = en.nextElement();
          Element s = doc.createElementNS(null, "StringRefAddr");
          s.setAttribute("addrType", a.getType());
          Element c = doc.createElementNS(null, "Contents");
          c.setTextContent(String.valueOf(a.getContent()));
          s.appendChild(c);
          addrs.appendChild(s);
        }
        r.appendChild(addrs);
        root.appendChild(r);
      }
      String store = (String) mEnv.getOrDefault("oracle.adf.share.jndi.documentstore",
                                                FileSystemBackingStore.class.getName());
      FileSystemBackingStore bs = (FileSystemBackingStore) Class.forName(store).getDeclaredConstructor().newInstance();
      bs.writeDocument(doc, providerUrl());
    } catch (NamingException e) {
      throw e;
    } catch (Exception e) {
      NamingException ne = new NamingException(e.getMessage());
      ne.setRootCause(e);
      throw ne;
    }
  }

  private static Reference toReference(Object o) throws NamingException {
    return o instanceof Reference ? (Reference) o : ((Referenceable) o).getReference();
  }

  public Object lookup(String name) throws NamingException {
    if (!mBindings.containsKey(name)) {
      throw new NameNotFoundException(name);
    }
    Object o = mBindings.get(name);
    if (o instanceof Reference) {
      try {
        return NamingManager.getObjectInstance(o, null, null, mEnv);
      } catch (Exception e) {
        return o;
      }
    }
    return o;
  }

  public void bind(String name, Object obj) throws NamingException {
    if (mBindings.containsKey(name)) {
      throw new NameAlreadyBoundException(name);
    }
    mBindings.put(name, obj);
  }

  public void rebind(String name, Object obj) throws NamingException {
    mBindings.put(name, obj);
  }

  public void unbind(String name) throws NamingException {
    mBindings.remove(name);
  }

  public void rename(String oldName, String newName) throws NamingException {
    if (mBindings.containsKey(newName)) {
      throw new NameAlreadyBoundException(newName);
    }
    bind(newName, lookupRaw(oldName));
    mBindings.remove(oldName);
  }

  Object lookupRaw(String name) throws NamingException {
    if (!mBindings.containsKey(name)) {
      throw new NameNotFoundException(name);
    }
    return mBindings.get(name);
  }

  public NamingEnumeration<NameClassPair> list(String name) throws NamingException {
    List<NameClassPair> l = new ArrayList<>();
    for (Binding b : Collections.list(listBindings(name))) {
      l.add(new NameClassPair(b.getName(), b.getClassName()));
    }
    return new Enum<>(l);
  }

  public NamingEnumeration<Binding> listBindings(String name) throws NamingException {
    List<Binding> l = new ArrayList<>();
    for (Map.Entry<String, Object> e : mBindings.entrySet()) {
      Object o = e.getValue();
      String cls = o instanceof Reference || o instanceof Referenceable ? toReference(o).getClassName() : o.getClass().getName();
      l.add(new Binding(e.getKey(), cls, o));
    }
    return new Enum<>(l);
  }

  public Hashtable<?, ?> getEnvironment() {
    return mEnv;
  }

  public void close() {
  }

  private static final class Enum<T> implements NamingEnumeration<T> {
    private final java.util.Iterator<T> mIt;
    Enum(List<T> l) { mIt = l.iterator(); }
    public T next() { return mIt.next(); }
    public boolean hasMore() { return mIt.hasNext(); }
    public void close() { }
    public boolean hasMoreElements() { return mIt.hasNext(); }
    public T nextElement() { return mIt.next(); }
  }
}
