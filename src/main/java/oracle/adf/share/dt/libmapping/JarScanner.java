package oracle.adf.share.dt.libmapping;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Finds libraries and their JARs.
 */
public class JarScanner
{

    /**
     * Element names are matched on namespace URI and local name together, never on the qualified
     * name.
     */
    private static final String XMLNS_LIBRARIES = "http://xmlns.oracle.com/jdeveloper/1013/jdev-libraries";

    private static final String XMLNS_JSR198 = "http://jcp.org/jsr/198/extension-manifest";

    private static final String LIBRARY = "library";

    private static final String CLASSPATH = "classpath";

    private static final String EXTENSION = "extension";

    /**
     * The Oracle home directory to scan for libraries.
     */
    private final File _oracleHome;

    /**
     * The sub-directories of the Oracle home directory to scan for extensions.
     */
    private static final String[] EXTENSION_DIRS = { "modules" };


    private Collection<String> exportedIds = null;

    /**
     * Consructs a new instance.
     *
     */
    public JarScanner(File oracleHome)
    {
        _oracleHome = oracleHome;
    }


    /**
     * Only library names in this collection are marked exported. Null means no library is
     * exported.
     */
    void setExportedIds(Collection<String> exportedIds)
    {
        this.exportedIds = exportedIds;
    }

    private boolean isExported(String id)
    {
        if (exportedIds == null) return false;
        return exportedIds.contains(id);
    }

    // ---------------- //

    /**
     * Returns the JARs found under the extension directories, as paths
     * relative to the modules directory.
     *
     * @return the JAR paths.
     */
    public List findJars()
    {
        // Collects every .jar file under each existing extension directory, recursing into
        // subdirectories.
        ArrayList jars = new ArrayList();
        Collection<File> extensionDirs = findExtensionDirectories();
        for (File extensionDir : extensionDirs)
        {
            findJars(extensionDir, jars);
        }

        return Collections.unmodifiableList(jars);
    }

    /**
     * Returns the libraries that the extension manifests of the JARs under the extension
     * directories declare, by name.
     *
     * @return the libraries.
     */
    public Map<String, Library> findLibraries()
    {
        Map<String, Library> libraries = new LinkedHashMap<String, Library>();
        for (File extensionDir : findExtensionDirectories())
        {
            ArrayList jars = new ArrayList();
            findJars(extensionDir, jars);
            for (Object jar : jars)
            {
                findLibrariesInExtension(new File(extensionDir, (String) jar), libraries);
            }
        }
        return libraries;
    }

    private void findJars(File extensionDir, ArrayList jars)
    {
        // list returns null when the directory cannot be read, and such a directory is skipped.
        String[] listFiles = extensionDir.list();
        // the directory could not be read
        if (listFiles == null)
        {
            return;
        }

        for(int i = 0; i < listFiles.length; i++)
        {
            String s        = listFiles[i];
            File   file     = Util.normalize(new File(extensionDir.getPath() + File.separator + s));

            if(file.isDirectory())
            {
                // recurse for extensions inside modules dir
                findJars(file, jars);
            }
            else
            {
              // if we found a .jar file in it, save its path relative to the modules dir
              String fileName = file.getName();
              if(fileName != null && fileName.toLowerCase().endsWith(".jar"))
              {
                String path = file.getPath();
                // The path after the home's modules directory is kept; the 1 skips the
                // separator. For example, /oh/modules/a/b.jar gives a/b.jar.
                int index = Util.normalize(new File(_oracleHome.getPath() + File.separator
                                                    + EXTENSION_DIRS[0])).getPath().length();
                String subStr = path.substring( index + 1 );
                if ( subStr != null && subStr.length() != 0 ){
                  fileName = subStr + File.separator + fileName;
                }
                // What is stored is subStr, the relative path including the file name. fileName is
                // never used after this point.
                jars.add( subStr );
              }
            }
        }
    }

    /**
     * Adds and/or updates the list of libraries from the specified extension
     * JAR.  <p>A new library is added to the list; an existing one is updated.
     *
     * @param extensionJar File
     * @param libraries    Map
     */
    private void findLibrariesInExtension(File extensionJar, Map<String, Library> libraries)
    {
        // Reads META-INF/extension.xml inside the jar through a jar: URL.
        URL manifestUrl = newJarEntryUrl(extensionJar, "META-INF/extension.xml");
        InputStream stream = null;
        try
        {
            // A missing manifest throws IOException, which is reported and skipped. The stream is
            // closed in every case.
            stream = manifestUrl.openStream();
            ManifestLibraryHandler handler =
                new ManifestLibraryHandler(extensionJar.getParentFile(),
                                           libraries);
            Util.newSAXParser().parse(stream, handler);
        }
        catch (ProcessingDoneException ex)
        {
        }
        catch (SAXException ex)
        {
            System.err.println("Failed to read " + manifestUrl + ": " + ex);
        }
        catch(IOException e)
        {
            System.err.println("Failed to read " + manifestUrl);
        }
        finally
        {
            Util.close(stream);
        }
    }

    private URL newJarEntryUrl(File jarFile, String entryPath)
    {
        try
        {
            URL fileUrl = jarFile.toURI().toURL();
            // For example, /x/a.jar becomes jar:file:/x/a.jar!/META-INF/extension.xml.
            return new URL("jar:" + fileUrl.toExternalForm() + "!/" + entryPath);
        }
        catch (MalformedURLException ex)
        {
            throw new IllegalArgumentException(String.valueOf(jarFile));
        }
    }

    /**
     * Returns the existing extension directories of the Oracle home.
     *
     * @return the extension director(ies).
     */
    private Collection<File> findExtensionDirectories()
    {
        Collection<File> dirs = new ArrayList<File>();
        for (int i = 0; i < EXTENSION_DIRS.length; i++)
        {
            String extensionDir = EXTENSION_DIRS[i];
            // Only entries that exist as directories are returned, so a missing modules directory
            // gives an empty result.
            File dir = Util.normalize(new File(_oracleHome.getPath() + File.separator + extensionDir));
            if (dir.isDirectory()) dirs.add(dir);
        }

        return dirs;
    }

    // ---------------- //

    /**
     * Reads the library definitions from an extension manifest.
     *
     */
    private class ManifestLibraryHandler extends DefaultHandler
    {

        private final File _baseDir;

        /**
         * The libraries to add/update to.
         *
         */
        private final Map<String, Library> _libraries;

        /**
         * The name of the library currently being processed.
         */
        private String _currentLibraryName;

        /**
         * The classpath elements of the library currently being processed.
         */
        private List<File> _currentLibraryClasspath;

        /**
         * The text from the <code>classpath</code> element currently being
         * processed.
         */
        private StringBuilder _text;

        /**
         * The id of the extension being processed.
         */
        private String _extensionId;

        /**
         * Constructs a new instance.
         *  
         * @param baseDir the directory from which to resolve a '${...}' path.
         * @param libraries  the libraries to add/update.
         */
        ManifestLibraryHandler(File baseDir, Map<String, Library> libraries)
        {
            _baseDir = baseDir;
            _libraries = libraries;
        }

        /**
         * @see DefaultHandler#startElement(String,String,String,Attributes)
         */
        public void startElement(String uri,
                                 String localName,
                                 String qName,
                                 Attributes attributes) throws SAXException
        {
            if (isExtension(uri, localName))
            {
                startExtension(attributes);
            }
            else if (isLibrary(uri, localName))
            {
                startLibrary(attributes);
            }
            else if (isClasspath(uri, localName))
            {
                startClasspath();
            }
        }

        /**
         * @see DefaultHandler#endElement(String,String,String)
         */
        public void endElement(String uri, String localName, String qName)
                throws SAXException
        {
          // Ending libraries aborts the parse, so anything after that block in the manifest is
          // never read.
          if (isLibraries(uri, localName))
          {
            // stop processing now that we've collected the initial set of
            // library definitions:
            throw new ProcessingDoneException();
          }
          else if (isLibrary(uri, localName))
            {
                endLibrary();
            }
            else if (isClasspath(uri, localName))
            {
                endClasspath();
            }
        }

        /**
         * @see DefaultHandler#characters(char[],int,int)
         */
        public void characters(char[] c, int start, int length)
                throws SAXException
        {
            // Text is gathered only inside a classpath element, because _text is non-null only
            // there.
            if (_text != null)
            {
                _text.append(c, start, length);
            }
        }

        /**
         * Starts processing an <code>extension</code> element.
         *
         * @param attributes the element's attributes.
         */
        private void startExtension(Attributes attributes)
        {
            _extensionId = attributes.getValue("id");
        }

        /**
         * Starts processing a <code>classpath</code> element.
         * 
         * <p>Starts collecting the element's text.
         */
        private void startClasspath()
        {
            _text = new StringBuilder();
        }

        private void endClasspath()
        {
            String text = _text.toString().trim();
            // The placeholder becomes the extension id, so an extension element must come before
            // any classpath element. Otherwise replace receives null and throws.
            text = text.replace("${ide.extension.install.home}", _extensionId);
            File path =
                    Util.normalize(new File(_baseDir.toString() + File.separator + text));
            // Assumes the classpath sits inside a library; outside one, the list is null and this
            // throws.
            _currentLibraryClasspath.add(path);
            _text = null;
        }

        /**
         * Starts a library definition.
         *
         * @param attributes the element attributes.
         */
        private void startLibrary(Attributes attributes)
        {
            // Libraries must not nest. This holds only when assertions are enabled.
            assert _currentLibraryName == null;
            _currentLibraryName = attributes.getValue("name");
            _currentLibraryClasspath = new ArrayList<File>();
        }

        private void endLibrary()
        {
            Library library =
                    new Library.Builder(_currentLibraryName,
                                        _currentLibraryClasspath).exported(isExported(_currentLibraryName)).
                    build();
            // A library with the same name replaces the earlier entry in the map.
            _libraries.put(_currentLibraryName, library);

            // Clearing both fields is what lets the next startLibrary assertion pass.
            _currentLibraryClasspath = null;
            _currentLibraryName = null;
        }

        private boolean isLibraries(String uri, String local)
        {
          return isElement(XMLNS_LIBRARIES, "libraries", uri, local);
        }

        private boolean isClasspath(String uri, String local)
        {
            return isElement(XMLNS_LIBRARIES, CLASSPATH, uri, local);
        }

        private boolean isLibrary(String uri, String local)
        {
            return isElement(XMLNS_LIBRARIES, LIBRARY, uri, local);
        }

        private boolean isExtension(String uri, String local)
        {
            return isElement(XMLNS_JSR198, EXTENSION, uri, local);
        }

        private boolean isElement(String expectedUri, String expectedLocal,
                                  String actualUri, String actualLocal)
        {
            return expectedLocal.equals(actualLocal) &&
                    expectedUri.equals(actualUri);
        }
    }

    /**
     * Exception to terminate processing of a manifest.
     *
     */
    private static class ProcessingDoneException extends RuntimeException
    {
        private static final long serialVersionUID = 4746508767818375805L;
    }

}
