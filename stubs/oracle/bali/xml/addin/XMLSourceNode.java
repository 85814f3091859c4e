// Stand-in for the IDE's XML document node: one XML context and DOM model per node, loaded from the node's
// file; save() writes the DOM back.
package oracle.bali.xml.addin;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import oracle.bali.xml.dom.XmlDeclarationInfo;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.net.URLFileSystem;

public class XMLSourceNode extends Node {
  private JDevXmlContext xmlContext;

  /** The XML context of the context's node, made on first use. */
  public static JDevXmlContext getXmlContext(Context context) {
    return ((XMLSourceNode) context.getNode()).getXmlContext();
  }

  private synchronized JDevXmlContext getXmlContext() {
    if (xmlContext == null) {
      xmlContext = new JDevXmlContext(this);
      xmlContext.setGrammarProvider(createGrammarProvider(xmlContext));
      registerViewFactories(xmlContext);
      registerGuiFactories(xmlContext);
    }
    return xmlContext;
  }

  protected String getDocumentNameSpace() {
    return null;
  }

  protected String getDocumentRootElementName() {
    return null;
  }

  public GrammarProvider createGrammarProvider(JDevXmlContext context) {
    return null;
  }

  protected void registerViewFactories(JDevXmlContext context) {
  }

  protected void registerGuiFactories(JDevXmlContext context) {
  }

  @Override
  public void save() throws IOException {
    if (xmlContext == null) {
      return;
    }
    XmlDeclarationInfo decl = xmlContext.getModel().getDomModel().getXmlDeclarationInfo();
    String encoding = decl != null && decl.getEncoding() != null ? decl.getEncoding() : "UTF-8";
    try (OutputStream out = URLFileSystem.openOutputStream(getURL());
         Writer w = new OutputStreamWriter(out, encoding)) {
      if (decl != null) {
        w.write("<?xml version=\"" + decl.getVersion() + "\" encoding=\"" + encoding + "\"?>\n");
      }
      // written as the DOM holds it, without namespace fix-ups
      org.w3c.dom.Document doc = (org.w3c.dom.Document) xmlContext.getModel().getDocument();
      org.w3c.dom.ls.DOMImplementationLS ls = (org.w3c.dom.ls.DOMImplementationLS) doc.getImplementation();
      org.w3c.dom.ls.LSSerializer serializer = ls.createLSSerializer();
      serializer.getDomConfig().setParameter("namespaces", false);
      serializer.getDomConfig().setParameter("xml-declaration", false);
      org.w3c.dom.ls.LSOutput output = ls.createLSOutput();
      output.setCharacterStream(w);
      serializer.write(doc, output);
    } catch (org.w3c.dom.ls.LSException e) {
      throw new IOException(e);
    }
  }

  @Override
  public void revert() {
    if (xmlContext != null) {
      xmlContext.getModel().load();
    }
  }
}
