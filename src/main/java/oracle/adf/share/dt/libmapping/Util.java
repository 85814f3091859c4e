package oracle.adf.share.dt.libmapping;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * File, stream and parser helpers for the library scan.
 */
public final class Util
{
    private Util()
    {
    }

    /**
     * Returns the absolute form of the file with "." and ".." steps removed.
     */
    public static File normalize(File file)
    {
        // toAbsolutePath resolves a relative file against the working directory. normalize only
        // rewrites the path text, so the file need not exist and symbolic links are not followed.
        return file.toPath().toAbsolutePath().normalize().toFile();
    }

    /**
     * Returns a namespace-aware parser, since manifest elements are matched on namespace URI and
     * local name.
     */
    public static SAXParser newSAXParser() throws SAXException
    {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        try
        {
            return factory.newSAXParser();
        }
        catch (ParserConfigurationException ex)
        {
            // Wrapped so that callers handle only SAXException.
            throw new SAXException(ex);
        }
    }

    /**
     * Closes the stream, if any, ignoring a failure to close.
     */
    public static void close(InputStream stream)
    {
        // A null stream is allowed and does nothing, so callers can close in a finally block even
        // when opening failed.
        if (stream == null) return;
        try
        {
            stream.close();
        }
        catch (IOException ex)
        {
        }
    }
}
