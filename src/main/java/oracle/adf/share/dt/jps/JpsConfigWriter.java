/*
 * Abstract writer for the jps-config XML. The static factory methods choose a storage factory the
 * same way the reader does and ask it for a writer bound to the URL. writeXML serializes a DOM
 * through an indenting XML Transformer into the stream the subclass opens in getOutputStream. It
 * then flushes and closes that stream and calls writeCompleted, a hook that subclasses override to
 * react after a write; the file-based writer reverts the matching in-memory IDE node.
 * Configuration, transform and I/O failures all surface as JpsException.
 */
package oracle.adf.share.dt.jps;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.ide.Ide;
import oracle.ide.config.EnvironOptions;
import oracle.security.jps.JpsException;

import org.w3c.dom.Document;

public abstract class JpsConfigWriter
{
  protected URL _jpsConfigURL;

  /**
   * Get a writer that will store the jps-config.xml in a node.
   */
  public static JpsConfigWriter getNodeWriter(URL jpsConfigURL)
                                               throws JpsException
  {
    // Throws JpsException when no node-based factory is registered; there is no file fallback
    // here.
    JpsConfigStorageFactory factory =
        JpsConfigStorageFactory.getNodeBasedFactory();
    return factory.getWriter(jpsConfigURL);
  }

  /**
   * Get the writer that persists a raw jps-config.xml.
   */
  public static JpsConfigWriter getFileWriter(URL jpsConfigURL)
                                               throws JpsException
  {
    JpsConfigStorageFactory factory =
        JpsConfigStorageFactory.getFileBasedFactory();
    return factory.getWriter(jpsConfigURL);
  }

  /**
   * Get the default writer.
   */
  public static JpsConfigWriter getDefaultWriter(URL jpsConfigURL)
                                               throws JpsException
  {
    // Resolves to the registered node-based factory if there is one, otherwise to the lazily
    // created file-based factory.
    JpsConfigStorageFactory factory =
        JpsConfigStorageFactory.getDefaultFactory();
    return factory.getWriter(jpsConfigURL);
  }


  protected JpsConfigWriter(URL jpsConfigURL)
  {
    _jpsConfigURL = jpsConfigURL;
  }

  void writeXML(Document doc) throws JpsException
  {
    OutputStream outStream = null;
    try
    {
      // The transformer is built before the stream is opened, so a configuration failure leaves
      // the target file untouched.
      Transformer transformer = createTransformer();
      Source input = new DOMSource(doc);
      // The file-based subclass creates the parent directory first, then opens the stream at
      // _jpsConfigURL.
      outStream = getOutputStream();
      try
      {
        Result output = new StreamResult(outStream);
        transformer.transform(input, output);
      }
      finally
      {
        // These run even when transform or flush fails, so a half-written file is still closed and
        // writeCompleted is still called.
        try
        {
          outStream.flush();
        }
        finally
        {
          outStream.close();
          // This runs only after close returns normally; if close throws, the IOException is
          // wrapped and writeCompleted is not called.
          writeCompleted();
        }
      }
    }
    catch (TransformerConfigurationException e)
    {
      throw new JpsException(e);
    }
    catch (TransformerException e)
    {
      throw new JpsException(e);
    }
    catch (IOException ex)
    {
      throw new JpsException(ex);
    }
  }

  /**
   * Subclasses return a fresh stream for each call; writeXML owns it and closes it.
   */
  protected abstract OutputStream getOutputStream() throws JpsException;

  /**
   * Customizable implementation of telling that node that the jps-config.xml
   * has changed (if the node is in-memory).
   */
  protected void writeCompleted()
  {
  }

  private Transformer createTransformer() throws JpsException
  {
    try
    {
      TransformerFactory factory = TransformerFactory.newInstance();
      final Transformer transformer = factory.newTransformer();
      transformer.setOutputProperty(OutputKeys.METHOD, "xml");
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      // The same encoding name goes into the XML declaration and controls how characters become
      // bytes, so the two always agree.
      transformer.setOutputProperty(OutputKeys.ENCODING,
                                    getEncoding());
      return transformer;
    }
    catch (TransformerConfigurationException ex)
    {
      throw new JpsException(ex);
    }
  }


  /**
   * Uses the IDE environment's encoding when the options object exists and gives a non-empty
   * value; a null or empty value falls through to the fixed default.
   */
  private static String getEncoding()
  {
    String encoding = null;
    EnvironOptions options = Ide.getEnvironOptions();
    if (options != null)
    {
      encoding = options.getEncoding();
    }
    if (encoding == null || 
        encoding.length() == 0)
    {
      // default to windows-1252 (otherwise the JVM will choose
      // the default platform encoding)
      encoding = "windows-1252";
    }
    return encoding;
  }

}
