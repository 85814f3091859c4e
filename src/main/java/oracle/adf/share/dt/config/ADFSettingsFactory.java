package oracle.adf.share.dt.config;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import oracle.adf.share.dt.util.ConnectionLogger;
import oracle.adf.share.dt.util.JDevIdeUtils;
import oracle.adf.share.logging.ADFLogger;
import oracle.bali.xml.dom.XmlDeclarationInfo;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlReadOnlyException;
import oracle.ide.Context;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.IdeUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *  This factory is responsible for the creation of nodes of type
 *  {@code ADFSettingsNode}. Do not directly instantiate a {@code ADFSettingsNode}.
 *  Instead, use methods on this factory (for instance {@code findADFSettingsXml}, 
 *     {@code createADFSettingsXml}, or {@code createADFSettingsNode}).
 */
public class ADFSettingsFactory {
    
    /**
     * Registers a schema that later grammar providers will add. A second call with the same
     * namespace replaces the earlier URL. A null URL is stored here but is skipped when the
     * grammar is built.
     */
    public static void registerSchema(String namespace,URL schemaurl){
       sSchemaStore.put(namespace, schemaurl);
    }
    
    /**
     * Returns the live map rather than a copy, so callers see later registrations and can change
     * the store directly.
     */
    public static Map<String, URL> getRegisteredSchema(){
        return sSchemaStore;
    } 
  

  /**
   * Given a JDeveloper project, return the corresponding ADFSettingsXmlNode.
   * If the ADFSettings file exists this call will return the root node for the
   * file. Otherwise we return null. This is suitable for use in situations
   * where there is no point in adding an ADFSettings file if one is not already
   * present, for instance retrieving metadata for an MDS object.
   * <p>
   * A return value of {@code null} indicates that you could not successfully create the node.As 
   * mentioned above this can happen (for example) if the adf-settings.xml file does not currently exist.
   * <p>You can obtain the underlying XML views of the adf-settings.xml file using the
   *  {@code getXmlContextProvider}, and {@code getXmlViewProvider} methods on the
   * returned node.
   * 
   *  @param project a JDeveloper project.
   *  @return the root adf-settings node for the project if it exists already,
   *     or {@code null} otherwise.
   *   
   */
  public static ADFSettingsNode findADFSettingsXml(Project project)
  {
    ADFSettingsNode node = null;

    if (project != null)
    {
      URL projectDirURL = URLFileSystem.getParent(project.getURL());
      if (projectDirURL != null)
      {
        // The file always lives at src/META-INF/adf-settings.xml, relative to the directory that
        // holds the project file.
        URL adfSettingsURL = URLFactory.newURL(projectDirURL, 
                             "src/META-INF/adf-settings.xml");

        // This method never creates anything. A missing file yields null, so nothing is written to
        // disk.
        if (URLFileSystem.exists(adfSettingsURL))
        {
          node = findOrCreateADFSettingsNode(adfSettingsURL);
        }
      }
    }

    return node;
  }
  
  
  /**
   * Find or create the ADFSettings file of the project, adding the XML
   * declaration and a root {@code adf-settings} element if they are missing.
   * <p>
   * A return value of {@code null} indicates that you could not successfully create the node.
   * <p>You can obtain the underlying XML views of the adf-settings.xml file using the
   * {@code getXmlContextProvider}, and {@code getXmlViewProvider} methods on the
   * returned node.
   * 
   * @param project a JDeveloper project.
   * @return
   *    the new {@code adf-settings} root node, or {@code null}
   *    if no adf-settings.xml file could be created.
   * 
   * @see #findADFSettingsXml(Project) findADFSettingsXmlNode
   *
   */
  public static ADFSettingsNode createADFSettingsXml(Project project)
  {
    if (project != null)
    {
      URL projectDirURL = URLFileSystem.getParent(project.getURL());

      if (projectDirURL != null)
      {
        // Uses the same fixed location as findADFSettingsXml, so the two methods always agree on
        // which file they mean.
        URL adfSettingsURL = URLFactory.newURL(projectDirURL, 
                  "src/META-INF/adf-settings.xml");

        return createADFSettingsNode(adfSettingsURL, project);
      }
    }

    return null;
  }

  
  /**
   * Given an url for an ADFSettings XML file, return the corresponding
   * ADFSettingsXmlNode. If the ADFSettings document does not exist
   * it will be created.
   * <p>
   * A return value of {@code null} indicates that you could not successfully create the node.
   *<p>You can obtain the underlying XML views of the adf-settings.xml file 
   *  using the {@code getXmlContextProvider}, and {@code getXmlViewProvider}
   *  methods on the returned node.
   * 
   * @param adfSettingsURL
   *       the URL of an ADFSettings file.
   * @return
   *     the root node for the adf-settings.xml file. The file will have a
   *     root {@code adf-settings} element unless the file creation failed.
   * 
   * @see #findADFSettingsXml(Project) findADFSettingsXmlNode 
   * @see #createADFSettingsXml(Project) createADFSettingsXmlNode
   */
  public static ADFSettingsNode createADFSettingsNode(URL adfSettingsURL)
  {
    // No project is attached to the IDE context in this case, so the XML context is built without
    // one.
    return createADFSettingsNode(adfSettingsURL, null);
  }
  
  private static ADFSettingsNode createADFSettingsNode(URL adfSettingsURL,
                              Project project)
  {
    final String METHOD_NAME = "createADFSettingsNode";
    XmlModel model = null;
    ADFSettingsNode node = null;
    Document doc = null;
    Element parent = null;
    Object decl = null;
    boolean updated = false;
    boolean adfSettingsReadOnly = false;

    // Ensure the parent directory exists for our file.

    URL parentURL = URLFileSystem.getParent(adfSettingsURL);

    // Fails fast with null if the META-INF directory can neither be found nor created, because the
    // file could not be saved there.
    if (!URLFileSystem.exists(parentURL) && !URLFileSystem.mkdirs(parentURL))
    {
      return null;
    }

    // create the node ...
    node = findOrCreateADFSettingsNode(adfSettingsURL);

    if (node == null)
    {
      return null;
    }

    // ... and an underlying XmlContext. Since  we are creating this
    // node programmatically, we have to pass this in ourselves.
    // The node is set in the context so that the XML context can find it.
    Context ideContext = new Context();

    // The node must be on the context before getXmlContext is called. Without it, the XML context
    // could not locate the document to model.
    ideContext.setProject(project);
    ideContext.setNode(node);
    JDevXmlContext xmlContext = ADFSettingsNode.getXmlContext(ideContext);

    // Read the current declaration and root element under a read lock.
    model = xmlContext.getModel();

    try
    {
      // The locked block only reads. Any changes are made after the lock is released, in a
      // separate transaction.
      model.getDomModel().acquireReadLock();
      decl = model.getDomModel().getXmlDeclarationInfo();
      doc = model.getDocument();
      parent = doc.getDocumentElement();
    }
    finally
    {
      model.getDomModel().releaseReadLock();
    }

    // Attempt to checkout the file, but only if we really have to, i.e. when
    // the declaration or the root element is missing and has to be added.
    if (decl == null || parent == null)
    {
      // The read-only check runs only when something has to be added, so an existing, complete
      // file is never checked out.
      adfSettingsReadOnly = JDevIdeUtils.isReadOnly(model);

      if (adfSettingsReadOnly)
      {
        JDevIdeUtils.checkoutFile(xmlContext);
        // Assume success. We check again before writing file.
        adfSettingsReadOnly = JDevIdeUtils.isReadOnly(model);
      }
    }

    // Add <?xml ... ?> directive if needed.
    if (decl == null)
    {
      // The declaration uses the IDE's configured IANA encoding, so the saved file matches the
      // editor's encoding.
      model.getDomModel().setXmlDeclarationInfo(
                              new XmlDeclarationInfo(
                                                XmlDeclarationInfo.VERSION_1_0, IdeUtil.getIdeIanaEncoding(), 
                                                null));
      updated = true;
    }

    // Add the root <adf-settings> element if needed
    if (parent == null)
    {
      // This can return null when checkout fails or the commit is refused. In that case updated
      // stays as the declaration step left it.
      parent = addRootElement(model);

      if (parent != null)
      {
        updated = true;
      }
    }

    // Save it, simple handle errors.
    if (updated && node != null && !adfSettingsReadOnly)
    {

      try
      {
        // The save is skipped if the file is still read-only after checkout. The node is returned
        // anyway, holding only in-memory changes.
        node.save();
      }
      catch (IOException e)
      {
        mLogger.throwing(SOURCE_CLASS, METHOD_NAME, e);
        // A failed save is logged and printed, but it does not turn the result into null.
        e.printStackTrace();
      }
    }

    return node;
  }


  /**
   * A utility method used to add a root {@code adf-settings} element to the 
   * document. The method assumes that the document currently has no root
   * element.</p>
   * <p>
   *  A return value of {@code null} indicates that you encountered some 
   *  problem creating the root element.
   *  </p>
   *  
   * @param model
   *      the current XML model for the document to which the root element
   *      is being added.
   * @return
   *    the root element node.
   */
  private static Element addRootElement(XmlModel model)
  {
    final String METHOD_NAME = "addRootElement()";
    Document doc = null;
    Element parent = null;

    // Ensure the document is checked out
    XmlContext xmlContext = model.getContext();
    // This checks again because the method may be reached without the caller's checkout. Writing
    // to a read-only file would fail inside the transaction.
    boolean adfSettingsReadOnly = JDevIdeUtils.isReadOnly(model);

    if (adfSettingsReadOnly)
    {
      JDevIdeUtils.checkoutFile(xmlContext);
      // Assume success. We check again before writing file.
      adfSettingsReadOnly = JDevIdeUtils.isReadOnly(model);
    }

    if (adfSettingsReadOnly)
    {
      return null;
    }

    // Add root element within a DOM transaction.
    model.startTransaction("add_adf_settings");
    try
    {
      doc = model.getDocument();
      parent = doc.getDocumentElement();

      // The value read from getDocumentElement is discarded. The caller guarantees there is no
      // root yet, and appending a second root would break the document.
      parent =
          doc.createElementNS("http://xmlns.oracle.com/adf/settings",
                              "adf-settings");
      // Declares the settings namespace as the default xmlns, so the element serializes without a
      // prefix.
      parent.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns",
                            "http://xmlns.oracle.com/adf/settings");
      doc.appendChild(parent);

      // Every failure path rolls back, so the model is never left with an open transaction.
      model.commitTransaction();
    }
    catch (XmlReadOnlyException xroe)
    {
      model.rollbackTransaction();
      // A read-only failure is shown to the user. A commit failure is only logged.
      JDevIdeUtils.popUpErrorMsg("adf-settings.xml");
      return null;
    }
    catch (XmlCommitException xce)
    {
      model.rollbackTransaction();

      mLogger.throwing(SOURCE_CLASS, METHOD_NAME, xce);      
      return null;
    }
    
    return parent;
  }

  /**
   * A utility method used to find or creates an xml.NodeNode in the
   * IDE Node Factory for the ADFSettings file at the given URL.
   * <p>
   * The steps are as follows:
   * </p>
   * <pre>
   * <ol>
   *  <li> Check if the  xml.NodeNode for the node already exists. </li>
   *  <li> Create a new instance of a ADFSettings node. </li>
   * </ol>
   * </pre>
   *
   * @param url the URL of the ADFSettings file
   *
   * @return the node, or {@code null} if it could not be found or created
   */
  private static ADFSettingsNode findOrCreateADFSettingsNode(URL url)
  {
     final String METHOD_NAME = "findOrCreateADFSettingsNode()";
     
    if (url == null)
    {
      return null;
    }

    try
    {
      // Step 1. Search first, to avoid the heavy weight of the findOrCreate
      // method.
      ADFSettingsNode checkNode =
        (ADFSettingsNode)NodeFactory.find(url);

      // findOrCreate runs only on a miss from the cheaper find, and it is needed to instantiate
      // the node class.
      if (checkNode == null)
      {
        checkNode =
          (ADFSettingsNode)NodeFactory.findOrCreate(ADFSettingsNode.class,
                                                url);
      }

      return checkNode;
    }
    catch (IllegalAccessException iae)
    {
      mLogger.throwing(SOURCE_CLASS, METHOD_NAME, iae);      
      return null;
    }
    catch (InstantiationException ie)
    {
      mLogger.throwing(SOURCE_CLASS, METHOD_NAME, ie);      
      return null;
    }
    catch (ClassCastException cce)
    {
      mLogger.throwing(SOURCE_CLASS, METHOD_NAME, cce);      
      return null;
    }
  }
  
  private static String SOURCE_CLASS = ADFSettingsFactory.class.getName();
  private static ADFLogger mLogger = ConnectionLogger.getADFLogger();
  private static Map<String, URL>  sSchemaStore = new HashMap<String, URL>();
}
