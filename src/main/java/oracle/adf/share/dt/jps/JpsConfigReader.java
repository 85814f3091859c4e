/*
 * Abstract reader for the jps-config XML. The static factory methods pick a storage factory
 * (file-based, node-based, or the default, which prefers a registered node-based one) and ask it
 * for a reader bound to the given URL. readXML builds a namespace-aware DOM parser that drops
 * comments and ignorable whitespace and refuses external entities where the parser allows it. It
 * then hands that builder to the subclass's parse, which decides where the XML bytes come from.
 */
package oracle.adf.share.dt.jps;

import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.security.jps.JpsException;

import org.w3c.dom.Document;

public abstract class JpsConfigReader
{
  protected URL _jpsConfigURL;

  /**
   * Get a reader that will retrieve the raw jps-config.xml file.
   */
  public static JpsConfigReader getFileReader(URL jpsConfigURL)
                                               throws JpsException
  {
    JpsConfigStorageFactory factory =
        JpsConfigStorageFactory.getFileBasedFactory();
    return factory.getReader(jpsConfigURL);
  }

  /**
   * Get a reader that will retrieve the node'ed jps-config.xml file.
   */
  public static JpsConfigReader getNodeReader(URL jpsConfigURL)
                                               throws JpsException
  {
    // getNodeBasedFactory throws JpsException when no node-based factory has been registered, so
    // this fails instead of falling back to the file.
    JpsConfigStorageFactory factory =
        JpsConfigStorageFactory.getNodeBasedFactory();
    return factory.getReader(jpsConfigURL);
  }

  /**
   * Get the default reader.
   */
  public static JpsConfigReader getDefaultReader(URL jpsConfigURL)
                                               throws JpsException
  {
    JpsConfigStorageFactory factory =
        JpsConfigStorageFactory.getDefaultFactory();
    return factory.getReader(jpsConfigURL);
  }


  protected JpsConfigReader(URL jpsConfigURL)
  {
    _jpsConfigURL = jpsConfigURL;
  }

  Document readXML() throws JpsException
  {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    dbf.setIgnoringComments(true);
    dbf.setIgnoringElementContentWhitespace(true);
    // If the parser rejects either feature, parsing still goes ahead with the parser's own entity
    // handling.
    try
    {
      // do not resolve external entities
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    }
    catch (ParserConfigurationException e)
    {
      // the parser does not support these features
    }
    DocumentBuilder db;
    try
    {
      db = dbf.newDocumentBuilder();
    }
    catch (ParserConfigurationException e)
    {
      throw new JpsException(e);
    }
    return parse(db);
  }

  /**
   * The file-based subclass turns _jpsConfigURL into a platform path, parses that file, and wraps
   * I/O and SAX errors in JpsException.
   */
  protected abstract Document parse(DocumentBuilder db) throws JpsException;

  public URL getJpsConfigURL()
  {
    return _jpsConfigURL;
  }
}
