/*
 * Holds one shared, per-session state for the IDE's application connections: the workspace, an IDE
 * context and the adf-config.xml URL. For a workspace it builds a resource catalog context once
 * (MDS session provider, catalog config, connections-only session) and registers it by application
 * key. The connection context and the repository root node are read from that catalog context. It
 * also makes sure adf-config.xml holds a security child element with a CredentialStoreContext,
 * then creates the backing store, either jps-config.xml or credential-jazn-data.xml. The XML
 * methods share mIdeContext, setting its node to the file they edit; they read under the model's
 * read lock and write in transactions that roll back on failure.
 */
package oracle.adf.share.dt;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.adf.rc.config.BasicCatalogConfig;
import oracle.adf.rc.config.EnvironmentType;
import oracle.adf.rc.core.RCInstance;
import oracle.adf.rc.core.SessionProperties;
import oracle.adf.rc.exception.CatalogException;
import oracle.adf.rc.spi.mds.MDSSessionProvider;
import oracle.adf.rc.util.CatalogUtils;
import oracle.adf.share.ADFContext;
import oracle.adf.share.dt.config.ADFConfigFactory;
import oracle.adf.share.dt.config.ADFConfigNode;
import oracle.adf.share.dt.jps.JpsConfigUtils;
import oracle.adf.share.dt.res.Bundle;
import oracle.adf.share.dt.res.ConnResBundle;
import oracle.adf.share.dt.util.ConnectionLogger;
import oracle.adf.share.dt.util.JDevIdeUtils;
import oracle.adf.share.jndi.AdfJndiContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlReadOnlyException;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.vcs.VCSManager;
import oracle.jdeveloper.model.ApplicationContent;
import oracle.jdeveloper.rescat2.RescatContextRegistry;
import oracle.jdeveloper.rescat2.nodes.RepositoriesRootNode;
import oracle.jdeveloper.rescat2.nodes.RescatContext;
import oracle.mds.config.CustConfig;
import oracle.mds.core.IsolationLevel;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.MDSSession;
import oracle.mds.core.SessionOptions;
import oracle.security.jps.v11_1.config.jaxb.JpsConfig;
import oracle.security.jps.v11_1.config.jaxb.JpsContextType;
import oracle.security.jps.v11_1.config.jaxb.JpsContextsType;
import oracle.security.jps.v11_1.config.jaxb.ObjectFactory;
import oracle.security.jps.v11_1.config.jaxb.ServiceInstanceType;
import oracle.security.jps.v11_1.config.jaxb.ServiceProviderType;
import oracle.security.jps.v11_1.config.jaxb.ServiceType;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * context for application connections for current session
 */
public class AppConnContext
{


  // ----------------------------------
  // Constants
  // ----------------------------------
  private static final String CONNECTION_FILE_NAME = "connections.xml";
  /**
   * Qualified tag names for the security and properties sections of adf-config.xml. Security
   * children are found by namespace through getChildrenByNamespace, not by tag name.
   */
  private static final String SEC_ROOT_TAG = "sec:adf-security-child";
  private static final String CONTEXT_ROOT_TAG = "adf:adf-properties-child";
  private static final String ADF_CONFIG_NAMESPACE =
    "http://xmlns.oracle.com/adf/config";
  private static final String SEC_CONFIG_NAMESPACE =
    "http://xmlns.oracle.com/adf/security/config";
  /**
   * Attribute values for the CredentialStoreContext element in the non-CSF branch of
   * addCredentialStoreConfig, which points at credential-jazn-data.xml with a default user.
   * JAZN_REALM becomes the realm name written by addJaznElement.
   */
  private static final String CREDENTIAL_STORE_CLASS =
    "oracle.adf.share.security.providers.jazn.JAZNCredentialStore";
  private static final String CREDENTIAL_STORE_DEFAULT_USER = "anonymous";
  private static final String CREDENTIAL_STORE_LOCATION =
        "./credential-jazn-data.xml";
  private static final String CREDENTIAL_STORE_FILE_NAME =
    "credential-jazn-data.xml";
  private static final String JAZN_REALM = "jazn.com";
  private static final String JAZN_DATA_XSD =
    "http://xmlns.oracle.com/oracleas/schema/jazn-data-10_0.xsd";
  /**
   * Schema-location attribute name, xsi prefix and XML Schema instance namespace used on the
   * jazn-data root. JAZN_XSI_NAMESPACE is also the namespace of the xsi:schemaLocation attribute
   * rewritten in jps-config.xml.
   */
  private static final String JAZN_DATA_NAME_SPACE_LOCATION =
    "xsi:noNamespaceSchemaLocation";
  private static final String JAZN_XSI_PREFIX = "xmlns:xsi";
  private static final String JAZN_XSI_NAMESPACE =
    "http://www.w3.org/2001/XMLSchema-instance";
  private static final String CSF_CREDENTIAL_STORE_CLASS =
    "oracle.adf.share.security.providers.jps.CSFCredentialStore";
	/**
	 * Default credentialStoreLocation for the CSF branch. addCredentialStoreConfig replaces it
	 * with a path built from the project source URL whenever that URL lies under the application
	 * home directory.
	 */
	private static final String CSF_CREDENTIAL_STORE_LOCATION =
					"../../src/META-INF/jps-config.xml";
  private static final String CSF_CREDENTIAL_STORE_FILE_NAME = "jps-config.xml";
  /**
   * Declared as the default namespace of jps-config.xml and put first in its xsi:schemaLocation
   * list by checkAndUpdateNSToJpsConfig.
   */
  private static final String JPS_CONFIG_NAMESPACE =
    "http://xmlns.oracle.com/oracleas/schema/11/jps-config-11_1.xsd";
  /**
   * Entry and exit messages logged at FINEST by several methods; some of them log only the entry.
   */
  private static final String ENTERING = "Entering..";
  private static final String EXITING = "Exiting..";
  /**
   * JAXB factory for jps-config types; readOrCreateJpsConfig uses it to create the named
   * application context when a new jps-config.xml is built.
   */
  private static ObjectFactory objectFactory = new ObjectFactory();

  // ----------------------------------
  // Class Variables
  // ----------------------------------
  private static String SOURCE_CLASS;

  // ----------------------------------
  // Instance Variables
  // ----------------------------------
  private static AppConnContext INSTANCE;
  /**
   * Replaced by a fresh node on each getRepositoriesRootNode call.
   */
  private RepositoriesRootNode mRepositoriesRootNode;
  /**
   * Principal handed to the catalog config when a new catalog context is built.
   */
  private String defaultSecurityPrincipal = "anonymous";
  /**
   * Workspace for the file and catalog operations, set by setCurrentWorkspace. When it is null,
   * isAdfConnFileExists fills it from the IDE's active workspace, and it then stays fixed until
   * set again.
   */
  private Workspace mCurrentWorkspace;
  /**
   * URL of adf-config.xml under the ADF META-INF folder. createOrUpdateADFConfigFile and
   * hasCredStoreContext recompute it whenever a workspace is set; otherwise it keeps its previous
   * value, possibly null.
   */
  private URL mAdfConfigURL = null;
  /**
   * Shared logger, filled lazily by getInstance. Most methods call it without a null check, so
   * they depend on getInstance having run first.
   */
  private static ADFLogger mLogger = null;
  /**
   * IDE context shared by the XML helpers: each sets its node to the file it edits, then asks for
   * that node's XML context, so the node left here is whichever file was touched last. Created by
   * getRescatContext when it builds a catalog context, or by createOrUpdateADFConfigFile.
   * checkAndCreateCredentialStore, readOrCreateJpsConfig and checkAndUpdateNSToJpsConfig use it
   * without a null check.
   */
  private Context mIdeContext = null;
  /**
   * Re-entrancy flag for refresh; being static, it guards across every instance, not just the
   * shared one.
   */
  private static boolean isRefreshing = false;

  // ----------------------------------
  // Static Methods
  // ----------------------------------
  static
  {
    // Class name passed as the source class in this class's log calls; the nested provider
    // declares its own field of the same name.
    SOURCE_CLASS = AppConnContext.class.getName();
  }

   /**
    * Creates the shared instance on the first call and fills the static logger. The public
    * constructor does neither of these, so code that builds its own instance must still call this
    * once before any method that logs.
    */
   public static AppConnContext getInstance()
  {
    if (INSTANCE == null)
    {
      INSTANCE = new AppConnContext();
    }
    if (mLogger == null)
    {
        mLogger = ConnectionLogger.getADFLogger();
    }
    return INSTANCE;
  }

  //Constructor
  public AppConnContext()
  {

  }
  /**
   * Pins the workspace for later calls; passing null makes getRescatContext fall back to the IDE's
   * active workspace on each call.
   */
  public void setCurrentWorkspace(Workspace workspace)
    {
        mCurrentWorkspace = workspace;
    }
    /**
    * Returns the RescatContext of the workspace from the registry,
    * creating and registering it if needed.
    */
    public RescatContext getRescatContext()
{
    final String method = "getRescatContext()";
    RescatContext rescatContext = null;
    Workspace workspace = null;

    // An explicitly set workspace wins over the active one, so catalog lookups follow the pinned
    // application even when another is selected in the IDE.
    if (mCurrentWorkspace == null)
    {
    workspace = Ide.getActiveWorkspace();
    }
    else
    {
    workspace = mCurrentWorkspace;
    }
    // we may be in a state where the current context is not within an
    // application workspace. Test this before continuing.
    if (workspace == null)
    {
    // No workspace means no application, so callers such as getConnectionContext and
    // getRepositoriesRootNode receive null.
    return null;
    }

    //
    // If no RescatContext exists yet for the application, then create one.
    //
    RescatContextRegistry registry = RescatContextRegistry.getInstance();
    // The registry key serves as the application name for the catalog config and the MDS instance,
    // and as the key under which the new context is registered.
    String appName = registry.getRegistryKey(workspace);
    rescatContext = registry.getRescatContext(appName);
    // Only the first call for an application builds the catalog; later calls, from any instance,
    // get the registered context.
    if (rescatContext == null)
    {
        try
        {
            // Replaces mIdeContext with a context bound to this workspace. The same object goes to
            // the connection context provider and is later reused by the XML-editing methods.
            mIdeContext = new Context();
            mIdeContext.setWorkspace(workspace);
            Locale locale = Locale.getDefault();
            String catalogPath = null;
            // catalogPath is null at this point, so the catalog path becomes "/catalogs".
            if (catalogPath == null || catalogPath.length() == 0)
            {
                catalogPath = "/catalogs";
            }
            // The workspace base directory becomes the MDS root. If the MDS instance can't be
            // created there, the provider falls back to the current ADF context's session.
            String mdsRootPath = workspace.getBaseDirectory();
            DummyMDSSessionProvider dummySessionProvider =
              new DummyMDSSessionProvider(appName, mdsRootPath);
            AppConnectionContextProvider appConnCtxProvider =
              new AppConnectionContextProvider(mIdeContext);
            BasicCatalogConfig config = new BasicCatalogConfig();
            config.initialize(appName, EnvironmentType.JDEV_APP_NAVIGATOR,
                catalogPath, dummySessionProvider, appConnCtxProvider,
                defaultSecurityPrincipal);
            // Returns an existing instance or creates one from the config.
            RCInstance rcInstance = RCInstance.getOrCreateInstance(config);
            // Create session and get rc context
            // Set the flag to connections-only for DT
            SessionProperties props = new SessionProperties();
            // The properties are filled before createSession, which receives them when it opens
            // the session.
            props.setConnectionsOnlyMode(true);
            rcInstance.createSession(props);  
            rescatContext = new RescatContext(rcInstance);
            // Registering under appName is what lets later calls and other instances skip this
            // block.
            registry.registerContext(appName, rescatContext);
        } catch (CatalogException e)
        {
            // On failure nothing is registered and null is returned, so the next call tries the
            // whole build again. The logger is fetched here because this path can run before
            // getInstance.
            if (mLogger == null)
            {
                mLogger = ConnectionLogger.getADFLogger();
            }
            mLogger.throwing(Level.SEVERE, SOURCE_CLASS, "getRescatContext()", e);

        }
    }

    return rescatContext;


}

    /**
     * Builds a new root node on every call from the current catalog context, which is null when no
     * workspace is available. The node is also kept in mRepositoriesRootNode.
     */
    public RepositoriesRootNode getRepositoriesRootNode()
    {
        RescatContext rescatCtx = getRescatContext();
        mRepositoriesRootNode =    new RepositoriesRootNode(rescatCtx);
        return mRepositoriesRootNode;
      
    }

  /**
   * Gets the connection context of the application.
   * @return connection context
   */
  public AdfJndiContext getConnectionContext()
  {
    final String method = "getConnectionContext()";
    AdfJndiContext connectionCtx = null;
    try
    {
      // resCtx is null when no workspace is active or creation failed; then there is no context.
      RescatContext resCtx = getRescatContext();
      if (resCtx != null)
      {
        RCInstance rcInstance = resCtx.getRcInstance();
        // Null is returned when no catalog context exists, so callers must handle a null
        // connection context.
        connectionCtx = rcInstance.getConnectionContext();
      }
    } catch (CatalogException e)
    {
      // A catalog failure is logged with its message and swallowed, and null is returned; mLogger
      // must have been set by getInstance.
      String errorMsg = e.getErrorMessage();   
      mLogger.logp(Level.SEVERE, SOURCE_CLASS,method , ConnResBundle.getString(ConnResBundle.ERR_CONNECTION_CONTEXT) + errorMsg);
     }
    return connectionCtx;
  }

  /**
   * Refreshes the application connections node.
   */
  public void refresh()
  {
     final String method = "refresh()";
      // Skip re-entrant calls; the flag is always reset in finally.
      if (isRefreshing)
          return;
      try
      {
          isRefreshing = true;
          // Any Throwable from the refresh is logged and swallowed, so callers never see a
          // failure, and the finally block still clears the flag.
          ApplicationConnectionsNode appConnNode = ApplicationConnectionsNode.getInstance();
          appConnNode.refreshChildren();
          
      }
      catch(Throwable t)
      {
          mLogger.throwing(Level.SEVERE, SOURCE_CLASS, "refresh()", t);
      }
      finally
      {
          isRefreshing = false;
      }
  }
  
  public boolean isAdfConnFileExists()
  {
    
    URL connFileURL ;
    boolean connFileExist = false;

    // Side effect: with no workspace set, the active one is stored in mCurrentWorkspace and used
    // by later calls.
    if(mCurrentWorkspace == null)
   {
     mCurrentWorkspace = Ide.getActiveWorkspace();
   }
    if (mCurrentWorkspace != null)
    {
      ApplicationContent content =
        ApplicationContent.getInstance(mCurrentWorkspace);
      // connections.xml is looked for in the ADF META-INF folder; with no workspace at all the
      // method returns false.
      connFileURL = URLFactory.newURL(content.getADFMetaInfURL(), AppConnContext.CONNECTION_FILE_NAME);
    
 
      connFileExist = URLFileSystem.exists(connFileURL);
    }
      
      return connFileExist;
  
  }                 

    /**
     * Creates or updates the adf-config.xml if the credential store has
     * not yet been set, and creates the backing credential store.
     */

    public boolean createOrUpdateADFConfigFile() throws Exception
    {
        final String METHOD_NAME = "createOrUpdateADFConfigFile";
        XmlModel model = null;
        ADFConfigNode node = null;
        Document doc = null;
        Element parent = null;
        Object decl = null;
        boolean updated = false;

        mLogger.logp(Level.FINEST, SOURCE_CLASS, METHOD_NAME, ENTERING);      
        // checkEnableCSFSystemProperty returns true, so the CSF paths are the ones taken below.
        boolean isCSFEnable = checkEnableCSFSystemProperty();
        if (mCurrentWorkspace != null)
        {

            ApplicationContent content =
                ApplicationContent.getInstance(mCurrentWorkspace);
            // Computes where adf-config.xml should live, even if the file does not exist yet.
            mAdfConfigURL =
                URLFactory.newURL(content.getADFMetaInfURL(), "adf-config.xml");
            node = ADFConfigFactory.findADFConfigXml(mCurrentWorkspace);
            // With no adf-config node in the application yet, a new file will be created in its
            // folder. If that folder is under version control and the checkout fails, an error is
            // shown and false is returned before any change.
            if (node == null)
            {
                URL parentURL = URLFileSystem.getParent( mAdfConfigURL );
                URL[] url = new URL[]
                { parentURL };

                if ( URLFileSystem.exists(parentURL)  &&
                     ( JDevIdeUtils.isSourceControlled(parentURL) )  &&
                     ( !VCSManager.getVCSManager().checkOut( url ) )
                   )
                {
                    JDevIdeUtils.popUpErrorMsg(parentURL.getPath());
                    return false;
                }
            }
        }
        // Creates or finds the node for the URL; a null node means nothing can be edited, and
        // false is returned.
        node = ADFConfigFactory.createADFConfigNode(mAdfConfigURL);

        if (node == null)
        {
            mLogger.logp(Level.FINE, SOURCE_CLASS, METHOD_NAME,
                         ConnResBundle.getString(ConnResBundle.XML_NODE_NULL));
            return false;
        }
        // getRescatContext may not have run, so an IDE context is built here if needed; it must
        // carry the workspace before the XML context is looked up.
        if (mIdeContext == null)
        {
            mIdeContext = new Context();
            mIdeContext.setWorkspace(mCurrentWorkspace);
        }
        // The node must be set on the shared context first, because getXmlContext resolves the
        // file from the context's node.
        mIdeContext.setNode(node);
        JDevXmlContext xmlContext = ADFConfigNode.getXmlContext(mIdeContext);
        model = xmlContext.getModel();

        try
        {
            // The document and root are read under the DOM model's read lock, which is released in
            // finally even if a read throws.
            model.getDomModel().acquireReadLock();
            decl = model.getDomModel().getXmlDeclarationInfo();
            doc = model.getDocument();
            parent = doc.getDocumentElement();
        } finally
        {
            model.getDomModel().releaseReadLock();
        }
        //a app has connection file already, we can safely assume that the uid property
        //already exists
        boolean hasConnFile = isAdfConnFileExists();
        //if CSF is enabled, we make sure we have an application ID!
        if (isCSFEnable && !hasConnFile)
        {
            // An adfAppUID property is added only when there is no connections.xml yet; an
            // application that already has one is taken to have the id.
            String appUID = ADFConfigFactory.createADFAppUID(mCurrentWorkspace);
            node.addADFProperty("adfAppUID", appUID);
        }

        //Now deal with CredentialStoreContext section...
        boolean isCredCtxExists = hasCredStoreContext();
        // isCredCtxExists was read before the edits below, so the backing store is created only
        // when adf-config.xml had no CredentialStoreContext at the start of this call. Three cases
        // follow. A root with no child in the security namespace gets the prefix declared if
        // needed and a new security child. A root with such a child gets a CredentialStoreContext
        // if it lacks one. A document with no root gets a new root and security section.
        if (parent != null)
        {
            // Look for the security config elements under the root
            ArrayList nodes =
                getChildrenByNamespace(parent, SEC_CONFIG_NAMESPACE);
            if (nodes == null || nodes.size() == 0)
            {
                String namespace = null;
                namespace =
                        lookupAttribute("xmlns", SEC_CONFIG_NAMESPACE, parent);
                // lookupAttribute with prefix "xmlns" finds a declaration such as xmlns:sec bound
                // to the security namespace; only when none exists is the sec prefix added to the
                // root.
                if (namespace == null)
                {
                    addNSToRootElement(model, "sec", SEC_CONFIG_NAMESPACE);
                }
                // addSecConfig also adds the CredentialStoreContext, so this case needs no
                // separate call.
                addSecConfig(model);
                updated = true;
            }
            else if (addCredentialStoreConfig(model))
            {
                updated = true;
            }

        } else
        {
            // addRootElement declares the sec prefix on the new root itself, so no
            // addNSToRootElement call is needed here.
            parent = addRootElement(model);
            addSecConfig(model);
            updated = true;
        }
        if (updated && (node != null))
        {
            // Saving happens only after a change. A read-only file is checked out first; if it is
            // still read-only, the save is skipped without error and the method still returns
            // true.
            boolean adfConfigReadOnly = JDevIdeUtils.isReadOnly(model);
            if (adfConfigReadOnly)
            {
                JDevIdeUtils.checkoutFile(xmlContext);
                adfConfigReadOnly = JDevIdeUtils.isReadOnly(model);
            }
            if (!adfConfigReadOnly)
            {
                node.save();
                if (mLogger.isFine())
                {
                    mLogger.logp(Level.FINE, SOURCE_CLASS, METHOD_NAME,
                                 ConnResBundle.getString(ConnResBundle.SAVE_ADF_CONFIG));
                }
            }
        }
        //Now create the backing credential store

        if (!isCredCtxExists)
        {

            // The CSF path creates or completes jps-config.xml; the other path creates
            // credential-jazn-data.xml.
            if(isCSFEnable)
            {
            readOrCreateJpsConfig();
            }
            else
            {
            checkAndCreateCredentialStore();
            }
        }

        mLogger.logp(Level.FINEST, SOURCE_CLASS, METHOD_NAME, EXITING);
        // Reaching here returns true, even when a save was skipped because the file stayed
        // read-only.
        return true;
    }


    /**
     * Appends an empty sec:adf-security-child element, with its default namespace declared, to the
     * root of adf-config.xml in one transaction, then calls addCredentialStoreConfig to fill it.
     * The first transaction is committed before that call because addCredentialStoreConfig opens
     * its own transaction and re-reads the document. A read-only file is rolled back, reported
     * with a popup and rethrown. Commit failures, Errors and RuntimeExceptions are rolled back,
     * logged and rethrown.
     */
    private void addSecConfig( XmlModel model) throws Exception
    {
        final String METHOD_NAME = "addSecConfig";
        Element child = null;

        model.startTransaction("add_sec_config");
        try
        {
            Document doc = model.getDocument();
            Element parent = doc.getDocumentElement();

            Element secRoot =
                doc.createElementNS(SEC_CONFIG_NAMESPACE,
                                    "sec:adf-security-child");
            // The declaration is set in the xmlns namespace so the serialized element carries its
            // own default namespace declaration.
            secRoot.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns",
                                   SEC_CONFIG_NAMESPACE);

            parent.appendChild(secRoot);
            model.commitTransaction();

            addCredentialStoreConfig(model);
        } catch (XmlReadOnlyException xce)
        {
            if (mLogger.isFiner())
            {
                mLogger.logp(Level.FINER, SOURCE_CLASS, METHOD_NAME,
                             ConnResBundle.format(ConnResBundle.ERR_WRITING_ADF_CONFIG_EXC,
                                                  xce.toString()));
            }
            model.rollbackTransaction();
            JDevIdeUtils.popUpErrorMsg("adf-config.xml");
            throw xce;
        } catch (XmlCommitException xce)
        {
            if (mLogger.isFiner())
            {
                mLogger.logp(Level.FINER, SOURCE_CLASS, METHOD_NAME,
                             ConnResBundle.format(ConnResBundle.ERR_WRITING_ADF_CONFIG_EXC,
                                                  xce.toString()));
            }
            model.rollbackTransaction();
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, xce);
            throw xce;
        } catch (Error error)
        {
            model.rollbackTransaction();
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, error);
            throw error;
        } catch (RuntimeException re)
        {
            model.rollbackTransaction();
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, re);
            throw re;
        }
        if (mLogger.isFine())
        {

            mLogger.logp(Level.FINE, SOURCE_CLASS, METHOD_NAME,
                         ConnResBundle.getString(ConnResBundle.ADDED_SEC_CONFIG));
        }
    }

    /**
     * Returns true when any child of the adf-config.xml root in the security namespace has a
     * CredentialStoreContext child. Returns false when the workspace has no adf-config node, when
     * the node can't be created, or when mIdeContext is null, because then nothing is read. It
     * also recomputes mAdfConfigURL and leaves the adf-config node on mIdeContext.
     */
    public boolean hasCredStoreContext() throws Exception
    {
        final String METHOD_NAME = "hasCredStoreContext";
        XmlModel model = null;
        ADFConfigNode node = null;
        boolean hasCredStore = false;


        if (mCurrentWorkspace != null)
        {

            ApplicationContent content =
                ApplicationContent.getInstance(mCurrentWorkspace);
            mAdfConfigURL =
                URLFactory.newURL(content.getADFMetaInfURL(), "adf-config.xml");

            node = ADFConfigFactory.findADFConfigXml(mCurrentWorkspace);
            if (node == null)
            {                                                                
               return false;
            }
        }



    // With no workspace, mAdfConfigURL keeps its last value and the node is built from it.
    node = ADFConfigFactory.createADFConfigNode(mAdfConfigURL);


        if (node == null)
        {
            mLogger.logp(Level.FINE, SOURCE_CLASS, METHOD_NAME,
                         ConnResBundle.getString(ConnResBundle.XML_NODE_NULL));

            return false;
        }

        if (mIdeContext != null)
        {
            mIdeContext.setNode(node);
            JDevXmlContext xmlContext =
                ADFConfigNode.getXmlContext(mIdeContext);
            model = xmlContext.getModel();
            //Read the root element of adf-config.xml
            Document document;
            Element documentElement = null;
            try
            {
                model.getDomModel().acquireReadLock();
                document = model.getDocument();
                documentElement = document.getDocumentElement();
            } finally
            {
                model.getDomModel().releaseReadLock();
            }

            // Only direct children of the root are searched, and each matching security element is
            // checked; one CredentialStoreContext in any of them is enough.
            ArrayList secNode =
                getChildrenByNamespace(documentElement, SEC_CONFIG_NAMESPACE);


            if (secNode != null)
            {
                int size = secNode.size();

                for (int i = 0; i < size; i++)
                {
                    Element child = (Element)secNode.get(i);

                    if (child != null)
                    {
                        // Matching is on the node name, so the element must be unprefixed to be
                        // found.
                        ArrayList secChildNodes =
                            getChildrenByTagName(child,
                                                 "CredentialStoreContext");
                        if (secChildNodes != null &&
                            secChildNodes.size() > 0)
                        {
                            hasCredStore = true;
                        }

                    }
                }     
            }

        }
        return hasCredStore;

    }


    /**
     * Builds the name "<registry key>_conn". Only when a named ADF context with that name is
     * already registered does it unregister it and register it again against the current
     * adf-config.xml URL; an unregistered name is left alone. With no workspace it does nothing.
     * Failures are printed and rethrown.
     */
    public void registerNamedADFContext() throws Exception
    {
        final String METHOD_NAME = "registerNamedADFContext";

        mLogger.logp(Level.FINEST, SOURCE_CLASS, METHOD_NAME, ENTERING);
            if (mCurrentWorkspace != null)
            {
                ApplicationContent content =
                    ApplicationContent.getInstance(mCurrentWorkspace);
                URL adfConfigURL =
                    URLFactory.newURL(content.getADFMetaInfURL(), "adf-config.xml");
                RescatContextRegistry registry =
                    RescatContextRegistry.getInstance();
                String appConnName =
                        registry.getRegistryKey(mCurrentWorkspace) + "_conn";
                try
                {
                    if (ADFContext.isNamedContextRegistered(appConnName))
                    {
                        ADFContext.unregisterNamedContext(appConnName);
                        ADFContext.registerNamedContext(appConnName,
                                                        adfConfigURL);

                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    throw e;
                }
            }
    }
    /**
     * Adds a CredentialStoreContext to the first child of the adf-config.xml root in the security
     * namespace and returns true when it did. It returns false without a transaction when
     * hasCredStoreContext already finds one, when there is no security child, or when that child
     * already has the element. Attributes depend on the CSF flag: the CSF class plus a
     * jps-config.xml location, or the non-CSF class, default user and location. Failures get the
     * same rollback, log and rethrow handling as in addSecConfig.
     */
    private boolean addCredentialStoreConfig( XmlModel model) throws Exception
    {
        final String METHOD_NAME = "addCredentialStoreConfig";
        Element child = null;
        Node secRoot = null;
        Document doc = null;
        boolean updated = false;

        try
        {
            Element parent;

            try
            {
                model.getDomModel().acquireReadLock();
                doc = model.getDocument();
                parent = doc.getDocumentElement();
            } finally
            {
                model.getDomModel().releaseReadLock();
            }
            // hasCredStoreContext re-reads adf-config.xml through mIdeContext, resetting its node,
            // and checks every security child rather than just the first.
            boolean hasCredStore = hasCredStoreContext();
            if (hasCredStore)
            {
                return updated;
            }

            ArrayList secNode =
                getChildrenByNamespace(parent, SEC_CONFIG_NAMESPACE);
            if (secNode == null || secNode.size() <= 0)
            {
                return updated;
            }
            //Parent of CredentialStoreContext is sec:adf-security-child element
            secRoot = (Node)secNode.get(0);
            ArrayList secChildNodes =
                getChildrenByTagName(secRoot, "CredentialStoreContext");
            if (secChildNodes != null && secChildNodes.size() > 0)
            {
                return updated;
            }
            model.startTransaction("add_credential_store_config");
            // The element itself has no namespace; its attributes are set in the security
            // namespace.
            child = doc.createElementNS(null, "CredentialStoreContext");
            boolean isCSFEnabled = checkEnableCSFSystemProperty();
            if(isCSFEnabled)
            {
             String  jpsconfigLocation = CSF_CREDENTIAL_STORE_LOCATION;
             ApplicationContent content =
                 ApplicationContent.getInstance(mCurrentWorkspace);
             // The project source URL, and the parent folder of the workspace file taken as the
             // application home, decide whether the default location is rewritten below.
             URL sourceURL = content.getSourceURL();
             String sourceUrlPath = sourceURL.getPath();
             URL appHomeURL =
                 URLFileSystem.getParent(mCurrentWorkspace.getURL());
             String appHomeDir = appHomeURL.getPath();
             boolean isSameBase =
                 URLFileSystem.isBaseURLFor(appHomeURL, sourceURL);
             if (isSameBase)
             {
                 // This rewrites the absolute source path to be relative to two levels below the
                 // application home. For example, with home "/w/app/" and source "/w/app/src/",
                 // the result is "../../src/META-INF/jps-config.xml".
                 jpsconfigLocation =
                         sourceUrlPath.replaceFirst(Pattern.quote(appHomeDir), "../../") +
                         "META-INF/" + CSF_CREDENTIAL_STORE_FILE_NAME;
             }
            child.setAttributeNS(SEC_CONFIG_NAMESPACE, "credentialStoreClass",
                                 CSF_CREDENTIAL_STORE_CLASS);
            child.setAttributeNS(SEC_CONFIG_NAMESPACE,
                                 "credentialStoreLocation", jpsconfigLocation);
            }
            else
            {
                child.setAttributeNS(SEC_CONFIG_NAMESPACE, "credentialStoreClass",
                                     CREDENTIAL_STORE_CLASS);
                child.setAttributeNS(SEC_CONFIG_NAMESPACE,
                                     "credentialStoreDefaultUser",
                                     CREDENTIAL_STORE_DEFAULT_USER);
                child.setAttributeNS(SEC_CONFIG_NAMESPACE,
                                     "credentialStoreLocation",
                                     CREDENTIAL_STORE_LOCATION);
            }
            // The new element is appended last under the security child, and updated is set only
            // after a successful commit.
            secRoot.appendChild(child);
            model.commitTransaction();
            updated = true;
        } catch (XmlReadOnlyException xce)
        {

            if (mLogger.isFiner())
            {
                mLogger.logp(Level.FINER, SOURCE_CLASS, METHOD_NAME,
                             ConnResBundle.format(ConnResBundle.ERR_WRITING_ADF_CONFIG_EXC,
                                                  xce.toString()));
            }
            model.rollbackTransaction();
            JDevIdeUtils.popUpErrorMsg("adf-config.xml");
            throw xce;
        } catch (XmlCommitException xce)
        {
            if (mLogger.isFiner())
            {
                mLogger.logp(Level.FINER, SOURCE_CLASS, METHOD_NAME,
                             ConnResBundle.format(ConnResBundle.ERR_WRITING_ADF_CONFIG_EXC,
                                                  xce.toString()));
            }
            model.rollbackTransaction();
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, xce);
            throw xce;
        } catch (Error error)
        {
            model.rollbackTransaction();
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, error);
            throw error;
        } catch (RuntimeException re)
        {
            model.rollbackTransaction();
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, re);
            throw re;
        }
        if (mLogger.isFine())
        {

            mLogger.logp(Level.FINE, SOURCE_CLASS, METHOD_NAME,
                         ConnResBundle.getString(ConnResBundle.ADDED_SEC_CONFIG));
        }

            return updated;
    }
    
    
    /**
     * Creates an adf-config root element with the config namespace as default and the sec prefix
     * declared, appends it to the empty document in one transaction and returns it. Failures are
     * rolled back, logged and rethrown, and a read-only file also shows a popup. The exit log in
     * finally runs on every outcome.
     */
    private Element addRootElement(XmlModel model) throws Exception
    {

        final String METHOD_NAME = "addRootElement()";
        Document doc = null;
        Element parent = null;

        mLogger.logp(Level.FINEST, SOURCE_CLASS, METHOD_NAME, ENTERING);

        model.startTransaction("add_adf_config");
        try
        {
            doc = model.getDocument();
            parent = doc.getDocumentElement();
            // The document element read just before is discarded; this method is called only when
            // the document has no root.
            parent =
                    doc.createElementNS(ADF_CONFIG_NAMESPACE, "adf-config");
            parent.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns",
                                  ADF_CONFIG_NAMESPACE);
            DomUtils.addXmlns(parent, "sec", SEC_CONFIG_NAMESPACE);
            doc.appendChild(parent);
            model.commitTransaction();
            return parent;

        } catch (XmlReadOnlyException xce)
        {

            if (mLogger.isFiner())
            {
                mLogger.logp(Level.FINER, SOURCE_CLASS, METHOD_NAME,
                             ConnResBundle.format(ConnResBundle.ERR_WRITING_ADF_CONFIG_EXC,
                                                  xce.toString()));
            }
            model.rollbackTransaction();
            JDevIdeUtils.popUpErrorMsg("adf-config.xml");
            throw xce;
        } catch (XmlCommitException xce)
        {
            if (mLogger.isFiner())
            {
                mLogger.logp(Level.FINER, SOURCE_CLASS, METHOD_NAME,
                             ConnResBundle.format(ConnResBundle.ERR_WRITING_ADF_CONFIG_EXC,
                                                  xce.toString()));
            }
            model.rollbackTransaction();
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, xce);
            throw xce;
        } catch (Error error)
        {
            model.rollbackTransaction();
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, error);
            throw error;
        } catch (RuntimeException re)
        {
            model.rollbackTransaction();
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, re);
            throw re;
        } finally
        {

            if (mLogger.isLoggable(Level.FINEST))
            {
                mLogger.exiting(SOURCE_CLASS, METHOD_NAME);
            }
        }
    }


    /**
     * Returns an ArrayList of child nodes of parent that have the namespace
     * matching namespace.  If the parent Node is null or has no children,
     * an empty list will be returned.
     * <p/>
     * The list will be empty if none of the nodes match
     * @param parent
     * @param namespace
     * @return a list of nodes that matche the namespace
     */
    private static ArrayList getChildrenByNamespace(Node parent,
                                                    String namespace)
    {

        // The namespace argument must be non-null, since equals is called on it for each child.
        // Text and comment children have a null namespace and never match.
        ArrayList result = new ArrayList();
        if (parent != null)
        {
            NodeList children = parent != null ? parent.getChildNodes() : null;
            int count = children != null ? children.getLength() : 0;

            for (int i = 0; i < count; ++i)
            {
                Node child = children.item(i);
                if (child != null &&
                    namespace.equals(child.getNamespaceURI()))
                    result.add(child);
            }
        }
        return (result);

    }


    /**
     * Returns the list of child nodes of parent that have nodeName matching
     * nodeName. If parent is null or has no children, an empty list is
     * returned.
     * <p/>
     * The list will be empty if none of the nodes match.
     * @param parent
     * @param nodeName
     * @return the list of child nodes matching nodeName
     */
    private static ArrayList getChildrenByTagName(Node parent,
                                                  String nodeName)
    {
        ArrayList result = new ArrayList();
        if (parent != null && nodeName != null)
        {
            NodeList children = parent != null ? parent.getChildNodes() : null;
            int count = children != null ? children.getLength() : 0;
            for (int i = 0; i < count; ++i)
            {
                Node child = children.item(i);
                // Node names include any prefix, so a search for "CredentialStoreContext" does not
                // match an element named "sec:CredentialStoreContext".
                String childName =
                    child != null ? child.getNodeName() : ""; // will not match null
                if (childName.equals(nodeName))
                    result.add(child);
            }
        }
        return (result);
    }

    /**
     * MDS session provider for the catalog config built in getRescatContext. The constructor
     * creates an MDS instance for the application name and root path, or leaves it null if that
     * fails. createMDSSession creates a session once and returns that same cached session on every
     * later call, so the locale and customization config passed in later calls have no effect.
     */
    private class DummyMDSSessionProvider implements MDSSessionProvider
    {

      /**
       * Shadows the outer SOURCE_CLASS so logs from here name the nested provider.
       */
      private final String SOURCE_CLASS = DummyMDSSessionProvider.class.getName();
      public DummyMDSSessionProvider(String appName, String mdsRootPath)
      {
        try
        {
          mInstance =
              CatalogUtils.createMdsInstance(appName, mdsRootPath, Locale.getDefault());
        } catch (CatalogException e)
        {
          mInstance = null;
        }
       
      }

      @Override
      public MDSSession createMDSSession(Locale locale, CustConfig custConfig)
      {
        final String method = "createMDSSession()";
        MDSSession retval = null;
        try
            {

        // The session is created only on the first call; later calls return the cached one.
        if (mDesignTimeSession == null)
        {
        if (mInstance == null)
        {
                // Without an MDS instance, use the session of the current ADF context
                ADFContext adfCtx = ADFContext.getCurrent();
                mDesignTimeSession = (MDSSession) adfCtx.getMDSSessionAsObject();
        }
        else
        {
                    // A new session uses read-committed isolation with the locale and
                    // customization config passed on the first call.
                    SessionOptions options =
                        new SessionOptions(IsolationLevel.READ_COMMITTED, locale, custConfig);
        mDesignTimeSession = mInstance.createSession(options,null);
        }
        }
            retval= mDesignTimeSession;
        } catch (Exception e)
            {
            // Any failure is wrapped in a CatalogException with the MDS_SESSION_PROVIDER_ERROR key
            // and logged at SEVERE, not rethrown, so the caller gets null.
            ResourceBundle resBundle =
                ResourceBundle.getBundle(Bundle.class.getName());
            CatalogException cre =
                new CatalogException(e, "MDS_SESSION_PROVIDER_ERROR", resBundle,
                                     new Object[] { SOURCE_CLASS });
            ADFLogger logger = ConnectionLogger.getADFLogger();
            logger.throwing(Level.SEVERE, SOURCE_CLASS,  "createMDSSession()", cre);
            }

            return retval;     
          }

      /**
       * Cached design-time session, null until the first successful createMDSSession.
       */
      private MDSSession mDesignTimeSession = null;
      /**
       * MDS instance from the constructor; null when creation failed, which routes
       * createMDSSession to the current ADF context.
       */
      private MDSInstance mInstance = null;
    }

    /**
     * Creates credential-jazn-data.xml with a jazn-data element if the file
     * has no root element yet, and checks the root of an existing file.
     */
    private void checkAndCreateCredentialStore() throws Exception
    {
        final String METHOD_NAME = "checkAndCreateCredentialStore";
        XmlModel model = null;
        XMLSourceNode node = null;
        Document doc = null;
        Element parent = null;

        boolean updated = false;


        if (mLogger.isLoggable(Level.FINER))
        {
            mLogger.entering(SOURCE_CLASS, METHOD_NAME);
        }

    // The store lives in the project META-INF folder from getMetaInfURL, not the ADF META-INF
    // folder that holds adf-config.xml.
    ApplicationContent content  =
        ApplicationContent.getInstance(mCurrentWorkspace);
    URL dir = content.getMetaInfURL();

    URL credentialStoreUrl =
        URLFactory.newURL(dir, CREDENTIAL_STORE_FILE_NAME);
    //it doesn't matter whether the file is beneath version control
    //if it already exists.
    if ( !URLFileSystem.exists(credentialStoreUrl) )
    {
        // A store that doesn't exist yet needs its folder checked out when that folder is under
        // version control; a failed checkout shows an error and returns without creating anything.
        URL parentURL = URLFileSystem.getParent( credentialStoreUrl );
        URL[] url = new URL[]
        { parentURL };

        if ( URLFileSystem.exists(parentURL) &&
             JDevIdeUtils.isSourceControlled(parentURL) &&
             ( !VCSManager.getVCSManager().checkOut( url ) )
           )
        {
            JDevIdeUtils.popUpErrorMsg(parentURL.getPath());
            return;
        }
    }

        node = (XMLSourceNode)NodeFactory.findOrCreate(credentialStoreUrl);
        // mIdeContext must already exist here; getRescatContext or createOrUpdateADFConfigFile
        // sets it.
        mIdeContext.setNode(node);
        JDevXmlContext xmlContext = XMLSourceNode.getXmlContext(mIdeContext);
        model = xmlContext.getModel();
        try
        {
            model.getDomModel().acquireReadLock();
            doc = model.getDocument();
            parent = doc.getDocumentElement();
        } finally
        {
            model.getDomModel().releaseReadLock();
        }

        if (parent != null)
        {
                String parentNodeName = parent.getNodeName();
                // An existing root must be named jazn-data, compared ignoring case; any other root
                // raises an exception and nothing is written.
                if (parentNodeName.equalsIgnoreCase("jazn-data"))
                {
                    // Nothing needed
                } else
                {
                    Exception dce =
                        new Exception(ConnResBundle.getString(ConnResBundle.ERR_JAZN_ROOT_NOT_FOUND_EXC));
                    mLogger.throwing(SOURCE_CLASS, METHOD_NAME, dce);
                    throw dce;
                }
        } else
        {
            // An empty document is filled only when the file is writable, checking it out first if
            // needed. If it stays read-only, nothing is written and no error is raised.
            boolean credStoreReadOnly = JDevIdeUtils.isReadOnly(model);
            if (credStoreReadOnly)
            {
                JDevIdeUtils.checkoutFile(xmlContext);
                credStoreReadOnly = JDevIdeUtils.isReadOnly(model);
            }
            if (!credStoreReadOnly)
            {
                // addJaznElement writes the file directly through a stream rather than through the
                // XML model.
                addJaznElement(mCurrentWorkspace);
                updated = true;
            }
        }
        // The node is saved afterwards, again only if the file is writable.
        if (updated && (node != null))
        {
            boolean credStoreReadOnly = JDevIdeUtils.isReadOnly(model);
            if (credStoreReadOnly)
            {
                JDevIdeUtils.checkoutFile(xmlContext);
                credStoreReadOnly = JDevIdeUtils.isReadOnly(model);
            }
            if (!credStoreReadOnly)
            {
                node.save();
                if (mLogger.isFine())
                {
                    mLogger.logp(Level.FINE, SOURCE_CLASS, METHOD_NAME,
                                 ConnResBundle.getString(ConnResBundle.SAVE_CREDENTIAL_STORE_CONFIG));
                }
            }

        }
        if (mLogger.isLoggable(Level.FINER))
        {
            mLogger.exiting(SOURCE_CLASS, METHOD_NAME);
        }
    }

    /**
     * Writes credential-jazn-data.xml holding a jazn-data element with an
     * empty realm.
     * @param wsp
     */
    private void addJaznElement(Workspace wsp) throws Exception
    {
        // Builds the document with a fresh non-namespace-aware DOM builder, apart from the IDE's
        // XML model, and writes it indented straight to the file URL, replacing any content. The
        // stream is closed in finally, and close errors are ignored. Build or write failures are
        // logged and rethrown.
        final String METHOD_NAME = "addJaznElement";
        Document doc = null;
        Element parent;
        Element jaznRealm;
        Element realm;
        Element realmName;
        Element users;
        Element roles = null;
        URL dir;
        URL credStoreURL;
        ApplicationContent content = ApplicationContent.getInstance(wsp);
        dir = content.getMetaInfURL();
        credStoreURL =
                URLFactory.newURL(dir, CREDENTIAL_STORE_FILE_NAME);

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        doc = db.newDocument();
        OutputStream ostrm = null;
        try
        {
            parent = doc.createElementNS(null, "jazn-data");
            // The root carries an xsi namespace declaration, a schema-location attribute, and two
            // attributes with empty values.
            parent.setAttributeNS("xmlns", JAZN_XSI_PREFIX,
                                  JAZN_XSI_NAMESPACE);
            parent.setAttributeNS(JAZN_XSI_NAMESPACE,
                                  JAZN_DATA_NAME_SPACE_LOCATION,
                                  JAZN_DATA_XSD);
            parent.setAttributeNS(null, "filepath", "");
            parent.setAttributeNS(null, "OC4J_INSTANCE_ID", "");
            doc.appendChild(parent);
            // Resulting tree: jazn-data, then jazn-realm, then realm. The realm element holds a
            // name element with JAZN_REALM as text, followed by empty users and roles elements.
            jaznRealm = doc.createElementNS(null, "jazn-realm");
            realm = doc.createElementNS(null, "realm");
            realmName = doc.createElementNS(null, "name");
            users = doc.createElementNS(null, "users");
            roles = doc.createElementNS(null, "roles");
            //Create the XML elements
            parent.appendChild(jaznRealm);
            jaznRealm.appendChild(realm);
            realm.appendChild(realmName);
            realmName.appendChild(doc.createTextNode(JAZN_REALM));
            realm.appendChild(users);
            realm.appendChild(roles);
            //Now write it to file
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer tm = tf.newTransformer();
            // An identity transformer with indentation serializes the DOM unchanged.
            tm.setOutputProperty(OutputKeys.INDENT, "yes");
            ostrm =
                    new BufferedOutputStream(URLFileSystem.openOutputStream(credStoreURL));
            tm.transform(new DOMSource(doc), new StreamResult(ostrm));
        } catch (Exception re)
        {
            if (mLogger.isFiner())
            {
                mLogger.logp(Level.FINER, SOURCE_CLASS, METHOD_NAME,
                             ConnResBundle.format(ConnResBundle.ERR_WRITING_JAZN_CONFIG_EXC, re.toString()));
            }
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, re);
            throw (re);

        } finally
        {
            if (ostrm != null)
            {
                try
                {
                    ostrm.close();
                } catch (Exception e)
                {
                    ;
                }
            }
            if (mLogger.isLoggable(Level.FINEST))
            {
                mLogger.exiting(SOURCE_CLASS, METHOD_NAME);
            }
        }
    }

    /**
     * Adds a credential store to an existing jps-config.xml if missing,
     * or creates a new jps-config.xml with a credential store.
     */
    private void readOrCreateJpsConfig() throws Exception
    {
        final String METHOD_NAME = "readOrCreateJpsConfig";

        if (mLogger.isLoggable(Level.FINER))
        {
            mLogger.entering(SOURCE_CLASS, METHOD_NAME);
        }
        // With no workspace the method returns quietly and no credential store is created.
        if (mCurrentWorkspace == null)
        {
            return;
        }

        String wsName = mCurrentWorkspace.getShortLabel();
        //get app name, exclude .jws extension
        int index = wsName.lastIndexOf(".");
        // The application name is the workspace label up to its last dot: "Demo.jws" gives "Demo",
        // "a.b.jws" gives "a.b", and a label without a dot is used whole.
        String appName = wsName;
        if (index != -1)
        {
            appName = wsName.substring(0, index);
        }
        ApplicationContent appContent =
            ApplicationContent.getInstance(mCurrentWorkspace);
        // jps-config.xml lives in the application-level META-INF folder, not in a project's.
        URL dir = appContent.getApplicationMetaInfURL();
        URL jpsConfigUrl = URLFactory.newURL(dir, "jps-config.xml");
        JpsConfig config = null;
        if (URLFileSystem.exists(jpsConfigUrl))
        {
          //Make sure the jps-config namespace is declared
          checkAndUpdateNSToJpsConfig(jpsConfigUrl);
            // The namespace update is saved to the file before it is read here. A config that
            // comes back null ends the method without changes.
            config =
                    JpsConfigUtils.readJpsConfigFromFile(jpsConfigUrl);
            if (config == null)
            {
                return;
            }
            ServiceProviderType provider =
                JpsConfigUtils.getServiceProvider(config,
                                                  "credstore.provider");
            ServiceInstanceType credstore =
                JpsConfigUtils.getServiceInstance(config, "credstore");
            // There are four cases. If both the provider and the instance are missing, a full
            // credential store is added. If only the provider is missing, it is added and the
            // instance is bound to it. If only the instance is missing, a new one is bound to the
            // existing provider and referenced from the default context. If both exist, config is
            // left unchanged but is still written back below when the file is writable.
            if (provider == null && credstore == null)
            {
                // Adds both provider and instance; credStoreAdded is called after each change made
                // in these branches.
                JpsConfigUtils.addCredentialStore(config);
                JpsConfigUtils.credStoreAdded(mCurrentWorkspace);
            } else if (provider == null)
            {
                provider =
                        JpsConfigUtils.addServiceProvider(config, "credstore.provider",
                                                          "oracle.security.jps.internal.credstore.ssp.SspCredentialStoreProvider",
                                                          ServiceType.CREDENTIAL_STORE,
                                                          "Credential Store Service Provider");
                // The existing instance is rebound to the newly added provider.
                credstore.setProvider(provider);
                JpsConfigUtils.credStoreAdded(mCurrentWorkspace);

            } else if (credstore == null)
            {
                credstore =
                        JpsConfigUtils.addServiceInstance(config, "credstore", provider);
                // A new instance gets location "./" and is listed in the default JPS context.
                JpsConfigUtils.addProperty(credstore, "location", "./");
                JpsConfigUtils.addServiceInstanceToJpsContext(JpsConfigUtils.getDefaultJpsContext(config), credstore);
                JpsConfigUtils.credStoreAdded(mCurrentWorkspace);
            }
           
          try 
          {
          // Writing back needs the file's IDE node and a writable file, checking it out first if
          // read-only; the write goes through JpsConfigUtils, not the XML model. If the file is
          // still read-only, nothing is written and no error is raised. Other failures are printed
          // and rethrown.
          XMLSourceNode node = (XMLSourceNode)NodeFactory.findOrCreate(jpsConfigUrl);
          if (node != null)
          {
            mIdeContext.setNode(node);
            JDevXmlContext xmlContext = XMLSourceNode.getXmlContext(mIdeContext);
            XmlModel model = XMLSourceNode.getXmlContext(mIdeContext).getModel();
             boolean  readOnly = JDevIdeUtils.isReadOnly(model);
             if (readOnly)
             {
               JDevIdeUtils.checkoutFile(xmlContext);
               readOnly = JDevIdeUtils.isReadOnly(model);
             }
             if (!readOnly)
             {
               JpsConfigUtils.writeJpsConfigToFile(config, jpsConfigUrl);
             }
          }
          else
          {
            mLogger.logp(Level.FINE, SOURCE_CLASS, METHOD_NAME,
                         ConnResBundle.getString(ConnResBundle.JPS_CONFIG_NODE_NULL));            
          }
           } catch (Exception ex)
        {
            ex.printStackTrace();
            throw ex;
        }
    } else
    {

        // does not exist yet, create
        //get parent directory
        URL parentURL = URLFileSystem.getParent(jpsConfigUrl);
        // A new file needs its parent folder checked out when it is under version control; a
        // failed checkout shows an error and returns.
        URL[] url = new URL[]
        { parentURL };

        if ( URLFileSystem.exists(parentURL) &&
             JDevIdeUtils.isSourceControlled(parentURL)  &&
             ( !VCSManager.getVCSManager().checkOut( url ) )
           )
        {
            JDevIdeUtils.popUpErrorMsg(parentURL.getPath());
            return;
        }
        config = JpsConfigUtils.createJpsConfig();

        JpsContextsType jpsContexts = config.getJpsContexts();

        List contexts = jpsContexts.getJpsContext();
        // The new config gets one context named after the application, made the default, and the
        // credential store is added before the file is written.
        JpsContextType context = objectFactory.createJpsContextType();

        context.setName(appName);
        jpsContexts.setDefault(appName);
        contexts.add(context);
        JpsConfigUtils.addCredentialStore(config);
        JpsConfigUtils.writeJpsConfigToFile(config, jpsConfigUrl);
        JpsConfigUtils.credStoreAdded(mCurrentWorkspace);
    }
    }





    /**
     * Find attribute local name (without namespace) for the
     * specified value
     *
     * @param prefix prefix of namespace (can also be null)
     * @param value  value of the namespace e.g.
     * http://xmlns.oracle.com/adf/uix/controller-public-config
     * @param element Element to search
     * @return  the local name of the attribute for the specified element
     */
    private String lookupAttribute(String prefix, String value,
                                   Element element)
    {
        // Returns the local name of the first attribute whose prefix and value both equal the
        // given ones, or null. With prefix "xmlns", xmlns:sec bound to the security namespace
        // gives "sec". An unprefixed xmlns default declaration has no prefix and is never found,
        // which is why checkAndUpdateNSToJpsConfig also reads the xmlns attribute directly. A null
        // prefix matches nothing, since attributes without a prefix are skipped.
        NamedNodeMap attributes = element.getAttributes();

        if (attributes != null)
        {
            for (int i = 0; i < attributes.getLength(); i++)
            {
                // each attribute can also have a namespace
                Attr attr = (Attr)attributes.item(i);
                String attrPrefix = attr.getPrefix();
                String attrLocalName = DomUtils.getLocalName(attr);
                String attrValue = attr.getValue();

                if (attrPrefix != null && attrPrefix.equals(prefix))
                {
                    if (attrValue != null && attrValue.equals(value))
                    {
                        return attrLocalName;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reverse of lookupAttribute: returns the value of the first attribute with the given prefix
     * and local name, or null. For example, ("xsi", "schemaLocation") returns the value of
     * xsi:schemaLocation, while an unprefixed schemaLocation attribute is not matched.
     */
    private String getAttributeValue(String prefix, String localName,
                                   Element element)
    {
        NamedNodeMap attributes = element.getAttributes();

        if (attributes != null)
        {
            for (int i = 0; i < attributes.getLength(); i++)
            {
                // each attribute can also have a namespace
                Attr attr = (Attr)attributes.item(i);
                String attrPrefix = attr.getPrefix();
                String attrLocalName = DomUtils.getLocalName(attr);
                String attrValue = attr.getValue();

                if (attrPrefix != null && attrPrefix.equals(prefix))
                {
                    if (attrLocalName != null && attrLocalName.equals(localName))
                    {
                        return attrValue;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Declares prefix as bound to namespace on the document's root element in one transaction, so
     * the root must exist. A read-only file is rolled back, logged at INFO, reported with a popup
     * and rethrown. Errors and RuntimeExceptions are rolled back, logged and rethrown.
     */
    private void addNSToRootElement(XmlModel model, String prefix, String namespace) throws Exception
    {
        final String METHOD_NAME = "addNSToRootElement()";
        Document doc = null;
        Element parent = null;

        mLogger.logp(Level.FINEST, SOURCE_CLASS, METHOD_NAME, ENTERING);

        model.startTransaction("add_adf_config_ns");
        try
        {
            doc = model.getDocument();
            parent = doc.getDocumentElement();
            DomUtils.addXmlns(parent, prefix, namespace);
            model.commitTransaction();
        } catch (XmlReadOnlyException xce)
        {
            if (mLogger.isInfo())
            {
                mLogger.logp(Level.INFO, SOURCE_CLASS, METHOD_NAME,
                             ConnResBundle.format(ConnResBundle.ERR_WRITING_ADF_CONFIG_EXC,
                                                  xce.toString()));
            }
            model.rollbackTransaction();
            JDevIdeUtils.popUpErrorMsg("adf-config.xml");
            throw xce;
        } catch (Error error)
        {
            model.rollbackTransaction();
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, error);
            throw error;
        } catch (RuntimeException re)
        {
            model.rollbackTransaction();
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, re);
            throw re;
        } finally
        {
            if (mLogger.isLoggable(Level.FINEST))
            {
                mLogger.exiting(SOURCE_CLASS, METHOD_NAME);
            }
        }
    }

    /**
     * Makes sure the root of an existing jps-config.xml declares the JPS namespace. If neither a
     * prefixed declaration bound to it nor a default xmlns equal to it is present, one transaction
     * declares the xsi prefix, puts the JPS namespace first in xsi:schemaLocation, sets it as the
     * default namespace, commits and saves the node. A file that already declares it, has no root,
     * or has no IDE node is left unchanged.
     */
    private void checkAndUpdateNSToJpsConfig(URL jpsConfigUrl) throws Exception
    {
        final String METHOD_NAME = "checkAndUpdateNSToJpsConfig()";
        Document doc = null;
        Element parent = null;
        XmlModel model = null;
        XMLSourceNode node = null;
        XMLSourceNode nodeCopy = null;
        
        mLogger.logp(Level.FINEST, SOURCE_CLASS, METHOD_NAME, ENTERING);

      node =(XMLSourceNode)NodeFactory.findOrCreate(jpsConfigUrl);

        // No IDE node for the URL means nothing can be checked, so the method logs and returns.
        if(node == null)
        {
            mLogger.logp(Level.FINE, SOURCE_CLASS, METHOD_NAME,
                         ConnResBundle.getString(ConnResBundle.JPS_CONFIG_NODE_NULL));
            return;
        }
        mIdeContext.setNode(node);
        nodeCopy = node;
        JDevXmlContext xmlContext = XMLSourceNode.getXmlContext(mIdeContext);
        model = XMLSourceNode.getXmlContext(mIdeContext).getModel();
        try
        {
            model.getDomModel().acquireReadLock();
            doc = model.getDocument();
            parent = doc.getDocumentElement();
        } finally
        {
            model.getDomModel().releaseReadLock();
        }
        if (parent != null)
        {
            String namespace = null;
            //Check name space
            namespace = lookupAttribute("xmlns", JPS_CONFIG_NAMESPACE, parent);
            if (namespace == null && !JPS_CONFIG_NAMESPACE.equals(parent.getAttribute("xmlns")))
            {
                model.startTransaction("add_jps_config_ns");
                try
                {
                    doc = model.getDocument();
                    parent = doc.getDocumentElement();
                    namespace = lookupAttribute("xmlns", JAZN_XSI_NAMESPACE, parent);
                    DomUtils.addXmlns(parent, "xsi",JAZN_XSI_NAMESPACE);
                    String currentSchemaLocation = getAttributeValue("xsi", "schemaLocation", parent);
                    String newSchemaLocation = JPS_CONFIG_NAMESPACE;
                    if(currentSchemaLocation != null)
                    {
                      // The old schemaLocation attribute is removed and written again with the JPS
                      // namespace prepended. An existing value "X Y" becomes the JPS namespace
                      // followed by " X Y"; with no existing value it is the JPS namespace alone.
                      parent.removeAttributeNS(JAZN_XSI_NAMESPACE, "xsi:schemaLocation");
                      newSchemaLocation = JPS_CONFIG_NAMESPACE + " " + currentSchemaLocation;
                    }
                    parent.setAttributeNS(JAZN_XSI_NAMESPACE, "xsi:schemaLocation",newSchemaLocation);
                    // Setting the default namespace in the xmlns namespace is what lets later
                    // calls see JPS_CONFIG_NAMESPACE through getAttribute("xmlns") and skip this
                    // block.
                    parent.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", JPS_CONFIG_NAMESPACE);
                    model.commitTransaction();
                  if (node != null)
                  {            
                  // The node is saved right after the commit, so the change is on disk before
                  // readOrCreateJpsConfig reads the file.
                  node.save();
                  }
                } catch (XmlReadOnlyException xce)
                {
                    if (mLogger.isInfo())
                    {
                        mLogger.logp(Level.INFO, SOURCE_CLASS, METHOD_NAME,
                                     ConnResBundle.format(ConnResBundle.ERR_WRITING_JPS_CONFIG_EXC,
                                                          xce.toString()));
                    }
                    model.rollbackTransaction();
                    JDevIdeUtils.popUpErrorMsg("jps-config.xml");
                    throw xce;
                } catch (XmlCommitException xce)
                {
                    if (mLogger.isInfo())
                    {
                        mLogger.logp(Level.INFO, SOURCE_CLASS, METHOD_NAME,
                                     ConnResBundle.format(ConnResBundle.ERR_WRITING_JPS_CONFIG_EXC,
                                                          xce.toString()));
                    }
                    model.rollbackTransaction();
                    mLogger.throwing(SOURCE_CLASS, METHOD_NAME, xce);
                    throw xce;
                } catch (Error error)
                {
                    model.rollbackTransaction();
                    mLogger.throwing(SOURCE_CLASS, METHOD_NAME, error);
                    throw error;
                } catch (RuntimeException re)
                {
                    model.rollbackTransaction();
                    mLogger.throwing(SOURCE_CLASS, METHOD_NAME, re);
                    throw re;
                } finally
                {
                    if (mLogger.isLoggable(Level.FINEST))
                    {
                        mLogger.exiting(SOURCE_CLASS, METHOD_NAME);
                    }
                }
            }
        }
    }

    /**
     * Returns true without reading any property, so each caller takes its CSF path: jps-config.xml
     * as the credential store, plus an adfAppUID property when needed.
     */
    public boolean checkEnableCSFSystemProperty()
    {
    //Always enable CSF
    return true;
    
  }          
}
