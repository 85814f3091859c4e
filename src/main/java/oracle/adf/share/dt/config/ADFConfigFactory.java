package oracle.adf.share.dt.config;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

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
import oracle.ide.Ide;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.IdeUtil;
import oracle.jdeveloper.model.ApplicationContent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ADFConfigFactory  {

  /**
   * Class name passed to the logger as the source of each logged exception.
   */
  private static String SOURCE_CLASS = ADFConfigFactory.class.getName();

  private static ADFLogger mLogger = ConnectionLogger.getADFLogger();

  // Store for the SchemaUrls.
  // Key is the namespace and value is the schema URL
  private static Map<String, URL> sSchemaStore = new HashMap<String, URL>();

  /**
   * Add the given URL to the schema registry with the given namespace as key.
   * @param namespace
   * @param schemaurl
   */
  public static void registerSchema(String namespace, URL schemaurl) {
    sSchemaStore.put(namespace, schemaurl);
  }

  /**
   * returns the schema store.
   * @return
   */
  public static Map<String, URL> getRegisteredSchema() {
    // Returns the live map, so changes made by the caller affect the registry itself.
    return sSchemaStore;
  }

  /* 
   * Searches for the adf-config.xml in the application's ADF META-INF folder.
   * Returns file's node if it exists.
   */
  public static ADFConfigNode findADFConfigXml(Workspace workspace) {
    ADFConfigNode node = null;
    if (workspace != null) {
      ApplicationContent content = ApplicationContent.getInstance(workspace);
      URL adfConfigURL = URLFactory.newURL(content.getADFMetaInfURL(), "adf-config.xml");
      // Returns null when the file does not exist on disk; this method never creates it.
      if (URLFileSystem.exists(adfConfigURL)) {
        node = findOrCreateADFConfigNode(adfConfigURL);
      }
    }
    return node;
  }

  /*
   * Creates adf-config.xml in the application's ADF META-INF folder if it does not exist.
   */
  public static ADFConfigNode createADFConfigXml(Workspace workspace) {
    final String METHOD_NAME = "createADFConfigXml";

    ADFConfigNode adfConfigNode = null;
    if (workspace != null) {
      ApplicationContent content = ApplicationContent.getInstance(workspace);
      URL adfConfigURL = URLFactory.newURL(content.getADFMetaInfURL(), "adf-config.xml");
      adfConfigNode = createADFConfigNode(adfConfigURL,workspace);
      if (adfConfigNode != null) {
        // Create an ADF UID for the application and write it out in adf-config.xml
        String appUID = createADFAppUID(workspace);

        try {
          // The new file gets an application UID property; a failure to write it is logged and the
          // node is still returned.
          adfConfigNode.addADFProperty("adfAppUID", appUID);
        } catch (Exception e) {
          mLogger.throwing(SOURCE_CLASS, METHOD_NAME, e);
          e.printStackTrace();
        }
      }
    }
    return adfConfigNode;
  }

  /*
   * Creates ADFConfigNode at the given URL if the file does not already exist.
   * This method is to be used when we know that adf-config is in 
   * right location that is desired.
   */
  public static ADFConfigNode createADFConfigNode(URL adfConfigURL) {
    return createADFConfigNode(adfConfigURL,null);
  }

  private static ADFConfigNode createADFConfigNode(URL adfConfigURL,Workspace workspace) {
    final String METHOD_NAME = "createADFConfigNode";

    XmlModel model = null;
    ADFConfigNode node = null;
    Document doc = null;
    Element parent = null;
    Object decl = null;
    boolean updated = false;
    boolean adfConfigReadOnly = false;

    URL parentURL = URLFileSystem.getParent(adfConfigURL);

    // Make sure parent directory exists 
    if (!URLFileSystem.exists(parentURL)) {
      // Returns null when the parent folder cannot be created, so callers must handle a null node.
      if (!URLFileSystem.mkdirs(parentURL)) {
        return null;
      }
    }

    // Find and return the node
    node = findOrCreateADFConfigNode(adfConfigURL);

    if (node == null) {
      return null;
    }

    Context ideContext = new Context();
    ideContext.setWorkspace(workspace);
    ideContext.setNode(node);
    JDevXmlContext xmlContext = ADFConfigNode.getXmlContext(ideContext);
    model = xmlContext.getModel();

    try {
      // The declaration and the root element are read under the DOM read lock, which the finally
      // block always releases.
      model.getDomModel().acquireReadLock();

      // Get document info
      decl = model.getDomModel().getXmlDeclarationInfo();
      doc = model.getDocument();

      // Get a handle to the root ADF Config element
      parent = doc.getDocumentElement();
    } finally {
      model.getDomModel().releaseReadLock();
    }

    // If file is empty and read only, do the checkout
    // This is to make sure that version control checks are triggered 
    if (decl == null || parent == null) {
      // An empty file that is read-only is checked out first, so version control is involved
      // before any write.
      adfConfigReadOnly = JDevIdeUtils.isReadOnly(model);

      if (adfConfigReadOnly) {
        JDevIdeUtils.checkoutFile(xmlContext);
        // Recheck to see if file is read only again
        adfConfigReadOnly = JDevIdeUtils.isReadOnly(model);
      }
    }


    // Check declaration info to verify if empty file.
    // If empty, add declaration info
    if (decl == null) {
      // Add declaration using the IDE encoding
      model.getDomModel().setXmlDeclarationInfo(
        new XmlDeclarationInfo(
          XmlDeclarationInfo.VERSION_1_0, IdeUtil.getIdeIanaEncoding(), null /*standaloneAsString*/));
      // A missing declaration is filled with XML 1.0 and the IDE's encoding, and marks the file
      // for saving.
      updated = true;
    }

    // If empty, add root element and characteristics specific to
    // adf-config.xml like use-bindvars etc
    if (parent == null) {
      // addRootElement returns null when the file stays read-only or the commit fails; the model
      // defaults below are then skipped.
      parent = addRootElement(model);
      if (parent != null) {
        updated = true;
        
        // Add ADF Model configuration node
        node.addADFModelConfig(model);
        
        // Enable use-bindvars in adf-config.xml
        node.setUseBindVarsForLiterals(model, "true");
        
        // Default set locking mode to optimistic
        node.setDatabaseAttr(model, "jbo.locking.mode", "optimistic");

      }
    }

    // Perform the save if required
    if (updated && node != null && !adfConfigReadOnly) {
      try {
        node.save();
      } catch (IOException e) { // catch for save
        mLogger.throwing(SOURCE_CLASS, METHOD_NAME, e);
        e.printStackTrace();
      }
    }

    return node;
  }

  /*
   * Creates an ADF Workspace UID. If the package name is filled, construct the workspace UID as <wsname>.<pkgname> 
   * Otherwise, construct the UID as <wsname>-<4digit-random-number>
   */
  public static String createADFAppUID(Workspace workspace) {
    String appUID = null;
    String wsName = workspace.getShortLabel();
    //remove the extension part from the workspace
    int index = wsName.lastIndexOf(".");
    String appName = wsName;
    if (index != -1) {
      appName = wsName.substring(0, index);
    }
    ApplicationContent content = ApplicationContent.getInstance(workspace);
    String appPackName = content.getAppPackagePrefix();

    if (appPackName != null && appPackName.length() > 0) {
      appUID = appName + "." + appPackName;
    } else {
      // Construct a random 4 digit number
      int max = 9999;
      int min = 1000;
      int range = max - min;
      Random r = new Random();
      // nextInt(9000) gives 0 to 8999, and adding 1000 gives a 4-digit number from 1000 to 9999.
      int randomNum = r.nextInt(range + 1) + min;

      appUID = appName + "-" + randomNum;
    }
    return appUID;
  }

  //
  // Creates adf-config root element
  // <adf-config xmlns="http://xmlns.oracle.com/adf/config"/>
  //
  private static Element addRootElement(XmlModel model) {

    final String METHOD_NAME = "addRootElement()";

    Document doc = null;
    Element parent = null;

    // Get the xmlContext to checkout file or display error message
    XmlContext xmlContext = model.getContext();

    // Check to see if this file is checked-in from version control
    boolean adfConfigReadOnly = JDevIdeUtils.isReadOnly(model);

    if (adfConfigReadOnly) {
      JDevIdeUtils.checkoutFile(xmlContext);
      // Recheck for read-only state
      adfConfigReadOnly = JDevIdeUtils.isReadOnly(model);
    }

    if (adfConfigReadOnly) {
      return null;
    }


    // Create a transaction on the datamodel
    model.startTransaction("add_adf_config");

    try {
      doc = model.getDocument();
      // Get a handle to the root adf-config element
      parent = doc.getDocumentElement();
      // Create the adf-config root element
      parent =
          doc.createElementNS("http://xmlns.oracle.com/adf/config", "adf-config");
      parent.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", "http://xmlns.oracle.com/adf/config");
      // Append node to document.
      doc.appendChild(parent);
      // Commit the transaction
      model.commitTransaction();

      return parent;

    } catch (XmlReadOnlyException xroe) { // catch for startTransaction
      // Each failure rolls back the transaction and returns null, so the caller sees nothing was
      // added.
      model.rollbackTransaction();
      JDevIdeUtils.popUpErrorMsg("adf-config.xml");

    } catch (XmlCommitException xce) { // catch for commitTransaction
      model.rollbackTransaction();
      mLogger.throwing(SOURCE_CLASS, METHOD_NAME, xce);
    }
    return null;
  }

  /*
   * Removes the given property from the 'database' tag of the adf-config.xml
   * @param wsp
   * @param prop
   */
  public static void removeDatabaseProperty(Workspace wsp, String prop) {
    final String METHOD_NAME = "removeDatabaseProperty()";
    if (wsp != null && prop != null) {
      try {
        ApplicationContent content = ApplicationContent.getInstance(wsp);
        URL adfConfigURL = URLFactory.newURL(content.getADFMetaInfURL(), "adf-config.xml");
        // Only an already-loaded node is used here; when none is found, nothing is removed.
        ADFConfigNode node = (ADFConfigNode) NodeFactory.find(adfConfigURL);
        if (node != null) {
          Context context = new Context(null, wsp, null, node);
          XmlModel xmlModel = ADFConfigNode.getXmlContext(context).getModel();
          node.removeDatabaseAttr(xmlModel, prop);
        }
      } catch (Exception e) {
        mLogger.throwing(SOURCE_CLASS, METHOD_NAME, e);
      }
    }
  }

  //
  // Returns an instance of ADFConfignode represented by the given URL
  // Instance is created if the underlying adf-config.xml does not exist
  //
  private static ADFConfigNode findOrCreateADFConfigNode(URL url) {
    final String METHOD_NAME = "findOrCreateADFConfigNode()";

    if (url == null) {
      return null;
    }
    try {

      ADFConfigNode checkNode = (ADFConfigNode) NodeFactory.find(url);

      if (checkNode == null) {
        // findOrCreate makes a node object for the URL; the file itself is written only when the
        // node is saved.
        checkNode = (ADFConfigNode) NodeFactory.findOrCreate(ADFConfigNode.class, url);
      }

      return checkNode;

    } catch (IllegalAccessException iae) { // Catch for findOrCreate
      mLogger.throwing(SOURCE_CLASS, METHOD_NAME, iae);
      return null;
    } catch (InstantiationException ie) { // Catch for findOrCreate
      mLogger.throwing(SOURCE_CLASS, METHOD_NAME, ie);
      return null;
    } catch (ClassCastException cce) { // Catch for node instance create
      mLogger.throwing(SOURCE_CLASS, METHOD_NAME, cce);
      return null;
    }

  }
  
  /*
   * get the value of the particular property from the <database> element
   */
  public static String getDatabaseProperty(String prop) {
    String dbAttrVal = null;
    // Reads from the active workspace only, and returns null when there is no workspace or no
    // adf-config.xml.
    Workspace wsp = Ide.getActiveWorkspace();
    if (wsp != null) {
      ADFConfigNode node = ADFConfigFactory.findADFConfigXml(wsp);
      if (node != null) {
        Context context = new Context(null, wsp, null, node);
        XmlModel xmlModel = ADFConfigNode.getXmlContext(context).getModel();
        dbAttrVal = node.getDatabaseAttr(xmlModel, prop);
      }
    }
    return dbAttrVal;
  }

}
