package oracle.adf.share.dt.jps;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;

import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFileSystem;
import oracle.security.jps.JpsException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * File-system storage for jps-config.xml; readers and writers work directly on the platform file
 * named by the URL.
 */
class FileBasedJpsConfigStorage extends JpsConfigStorageFactory
{

  /**
   * Get a reader that retrieves the jps-config.xml file from the file-system.
   */
  public JpsConfigReader getReader(URL jpsConfigURL)
  {
    return new FileBasedReader(jpsConfigURL);
  }

  /**
   * Get a writer that stores the jps-config.xml file in the file-system.
   */
  public JpsConfigWriter getWriter(URL jpsConfigURL)
  {
    return new FileBasedWriter(jpsConfigURL);
  }


  private static class FileBasedReader extends JpsConfigReader
  {
    FileBasedReader(URL jpsConfigURL)
    {
      super(jpsConfigURL);
    }

    protected Document parse(DocumentBuilder db) throws JpsException
    {
      try
      {
        // The URL is turned into a platform path so the DOM builder reads the file from disk, not
        // through the URL.
        String filename = URLFileSystem.getPlatformPathName(_jpsConfigURL);
        File file = new File(filename);
        Document doc = db.parse(file);
        return doc;
      }
      catch (IOException ex)
      {
        // Both I/O and parse failures reach callers as JpsException, so they handle only one
        // checked type.
        throw new JpsException(ex);
      }
      catch (SAXException ex)
      {
        throw new JpsException(ex);
      }
    }

  }

  private static class FileBasedWriter extends JpsConfigWriter
  {
    FileBasedWriter(URL jpsConfigURL)
    {
      super(jpsConfigURL);
    }

    /**
     * Opens the target file for writing, creating its parent directory first. The caller owns the
     * stream and must close it.
     */
    protected OutputStream getOutputStream() throws JpsException
    {
      // write to the jps-config.xml in the project directory:
      try
      {
        // try and create the meta-inf directory, incase it doesn't exist:
        URL path = URLFileSystem.getParent(_jpsConfigURL);
        // Without the parent directory, opening the output stream fails when the configuration is
        // written for the first time.
        URLFileSystem.mkdirs(path);
        OutputStream stream =
            URLFileSystem.openOutputStream(_jpsConfigURL);
        return stream;
      }
      catch (IOException ex)
      {
        throw new JpsException(ex);
      }
    }

    /**
     * After the file changes on disk, any in-memory node for the same URL is reverted so it
     * reloads the new content.
     */
    protected void writeCompleted()
    {
      // inform that node that the jps-config.xml has changed (if the node is
      // in-memory):
      Node node = NodeFactory.find(_jpsConfigURL);
      if (node != null)
      {
        try
        {
          // A failed reload is only printed, because the file is already written and the write
          // must not fail now.
          node.revert();
        }
        catch (IOException ex)
        {
          // not much we can do at this point, except log it:
          ex.printStackTrace();
        }
      }
    }

  }
}
