/*
 * Moves a workspace's ADF configuration from a JAZN credential store to a CSF/JPS credential
 * store. migrate handles each pending Workspace entry in three steps. First it replaces every JAZN
 * CredentialStoreContext element under the sec-namespace children of adf-config.xml with a CSF one
 * that points at the project's jps-config.xml. Then it stamps an adfAppUID and makes sure
 * jps-config.xml exists with an application context and a credstore instance. Finally it copies
 * each realm user's credentials out of the old store file and deletes that file. The instance
 * fields mAdfConfigNode and mJaznStoreLoc are set by the earlier steps and read by the later ones,
 * so the calls must run in the order migrate uses. addCredStoreContext and hasCredStoreContext
 * form a separate public path that adds a CSF context only when none exists.
 */
package oracle.adf.share.dt.migration.jps;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.regex.Pattern;

import oracle.adf.share.dt.config.ADFConfigFactory;
import oracle.adf.share.dt.config.ADFConfigNode;
import oracle.adf.share.dt.jps.JpsConfigUtils;
import oracle.adf.share.dt.migration.jps.utility.JpsUtilUpgradeImpl;
import oracle.adf.share.dt.migration.jps.utility.JpsUtility;
import oracle.adf.share.dt.res.ConnResBundle;
import oracle.adf.share.dt.util.ConnectionLogger;
import oracle.adf.share.dt.util.JDevIdeUtils;
import oracle.adf.share.logging.ADFLogger;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlReadOnlyException;
import oracle.ide.Context;
import oracle.ide.migration.MigrationInfo;
import oracle.ide.migration.NodeMigratorHelper;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.TraversableContext;
import oracle.ide.vcs.VCSManager;
import oracle.jdeveloper.model.ApplicationContent;
import oracle.security.jps.internal.core.datastore.xml.XmlDataStore;
import oracle.security.jps.internal.core.info.DataStoreEntry;
import oracle.security.jps.internal.idstore.info.IdStoreEntry;
import oracle.security.jps.internal.idstore.info.RealmEntry;
import oracle.security.jps.internal.idstore.info.RealmUserEntry;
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
import org.w3c.dom.NodeList;

/*
 *
 * Migrates an application from the JAZN credential store to the JPS based credential store.
 * a) the JAZN "CredentialStoreContext" element in the .adf/META-INF/adf-config.xml is replaced by one
 * that uses the CSF credential store, with its credentialStoreLocation pointing to the relative path of jps-config.xml.
 * b) the application's jps-config.xml file is read or created, and the credentials of the old store are moved into it.
 */

public class JaznCredStoreMigratorHelper extends NodeMigratorHelper
{
    /**
     * Class name passed as the source class in every log record written here.
     */
    private static String             SOURCE_CLASS =
        JaznCredStoreMigratorHelper.class.getName();

    /**
     * Element name that is both searched for among sec children and created when a context is
     * added or replaced.
     */
    private static final String       CREDENTIAL_STORE_TAG =
        "CredentialStoreContext";

    /**
     * Qualified name of the container element that addSecConfig creates under the document root.
     */
    private static final String       SEC_ROOT_TAG = "sec:adf-config-child";

    /**
     * Namespace that marks the security config children of adf-config.xml;
     * getChildrenBySecNamespace matches it exactly, case included.
     */
    private static final String       SEC_CONFIG_NAMESPACE =
        "http://xmlns.oracle.com/adf/security/config";

    /**
     * Only CredentialStoreContext elements whose credentialStoreClass equals this value, ignoring
     * case, are replaced.
     */
    private static final String       JAZN_CREDENTIAL_STORE_CLASS =
        "oracle.adf.share.security.providers.jazn.JAZNCredentialStore";

    /**
     * Class written into every new or replacement CredentialStoreContext element.
     */
    private static final String       CREDENTIAL_STORE_CLASS =
        "oracle.adf.share.security.providers.jps.CSFCredentialStore";

    /**
     * Default location, relative to the folder holding adf-config.xml; used when the source folder
     * is not under the application home, and always by addCredentialStoreConfig.
     */
    private static final String       CREDENTIAL_STORE_LOCATION =
        "../../src/META-INF/jps-config.xml";

    /**
     * Resolved against the application META-INF URL, not the ADF META-INF URL that holds
     * adf-config.xml.
     */
    private static final String       CREDENTIAL_STORE_FILE_NAME =
        "jps-config.xml";

    /**
     * Namespace that checkAndUpdateNSToJpsConfig ensures is declared on the jps-config.xml root
     * before the file is read with JAXB.
     */
    private static final String       JPS_CONFIG_NAMESPACE =
        "http://xmlns.oracle.com/oracleas/schema/11/jps-config-11_1.xsd";

    private static final String       ENTERING = "Entering..";
    private static final String       EXITING = "Exiting..";
    /**
     * Set by getAdfConfigModel and used later to save adf-config.xml and to read back the app UID;
     * every save is skipped while it is null.
     */
    private ADFConfigNode             mAdfConfigNode = null;
    /**
     * Location of the old JAZN store, copied from the replaced element by updateCredStoreContext
     * and read by upgradeCredential; with several JAZN elements the last one wins.
     */
    private String                    mJaznStoreLoc = null;
    private ADFLogger                 mLogger = ConnectionLogger.getADFLogger();

    public JaznCredStoreMigratorHelper()
    {

    }

    /**
     * Only entries still pending whose node is a Workspace are processed; the migration status is
     * never changed here.
     */
    @Override
    public void migrate(MigrationInfo[] infos, TraversableContext trContext)
    {
        final String METHOD_NAME = "migrate";

        for (int i = 0; i < infos.length; ++i)
        {
            if (infos[i].getMigrationStatus() ==
                MigrationInfo.MIGRATION_PENDING)
            {

                Node node = infos[i].getNode();
                if (node instanceof Workspace)
                {
                    Workspace workspace = (Workspace)node;
                    ApplicationContent appContent =
                        ApplicationContent.getInstance(workspace);
                    // Also sets mAdfConfigNode as a side effect; a null model means adf-config.xml
                    // is missing and the workspace is skipped.
                    XmlModel   model = getAdfConfigModel(appContent);

                    if (model != null)
                    {
                        try
                        {
                            // True only when at least one JAZN element was replaced and committed;
                            // on false no UID, jps-config or credential work happens.
                            boolean    isUpdated =
                                updateCredStoreContext(model, workspace,
                                                       CREDENTIAL_STORE_TAG);
                            if (isUpdated && mAdfConfigNode != null)
                            {

                                // The UID has to be stored before upgradeCredential, which reads
                                // it back through getAdfAppUID and falls back to "ADF" only when
                                // it is absent.
                                String appId =
                                    ADFConfigFactory.createADFAppUID(workspace);
                                mAdfConfigNode.addADFProperty("adfAppUID",
                                                              appId);
                                // save the adfAppUid change to the adf-config.xml immediately
                                mAdfConfigNode.save();
                                // Returns false when the existing file cannot be read or opened,
                                // stays read-only after checkout, or when its source-controlled
                                // folder cannot be made writable; credentials then stay in the old
                                // store.
                                if (readOrCreateJpsConfig(workspace))
                                {
                                    upgradeCredential(workspace);
                                }
                            }
                        }
                        catch (IOException ioe)
                        {
                            // Failures are logged at SEVERE and the loop goes on to the next
                            // entry; changes already saved to adf-config.xml are kept.
                            mLogger.throwing(Level.SEVERE, SOURCE_CLASS,
                                             METHOD_NAME, ioe);
                        }
                        catch (Exception ex)
                        {
                            mLogger.throwing(Level.SEVERE, SOURCE_CLASS,
                                             METHOD_NAME, ex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Gets the XML model of the application's adf-config.xml file.
     * @param appContent
     * @return the model, or null when the file does not exist
     */
    private XmlModel getAdfConfigModel(ApplicationContent appContent)
    {
        // Looks only in the ADF META-INF folder of the application.
        URL adfConfigURL = getURLForFileName(appContent, "adf-config.xml");
        if (adfConfigURL == null)
        {
            return null;
        }
        XmlModel   adfModel = JpsUtility.getADFXmlModel(adfConfigURL);
        // The model and the config node are built from the same URL, so edits made through the
        // model are written to disk by mAdfConfigNode.save().
        mAdfConfigNode =
            JpsUtility.getADFConfigNodeFromURL(adfConfigURL);
        return adfModel;
    }

    private URL getURLForFileName(ApplicationContent appContent,
                                  String fileName)
    {
        // Returns null rather than a URL to a missing file, so callers can test existence with a
        // null check.
        URL adfConfigURL =
            URLFactory.newURL(appContent.getADFMetaInfURL(), fileName);
        if (URLFileSystem.exists(adfConfigURL))
        {
            return adfConfigURL;
        }
        return null;
    }

    /***
     * Add elements to source 'adf-config.xml' file
     * @param model the source model
     * @return boolean
     * @throws Exception
     */
    public boolean  addCredStoreContext(XmlModel model) throws Exception
    {
        final String METHOD_NAME = "addCredStoreContext";
        Document doc = null;
        Element parent = null;

        Object declaration = null;
        boolean  updated = false;

        if (mLogger.isLoggable(Level.FINEST))
        {
            mLogger.logp(Level.FINEST, SOURCE_CLASS, METHOD_NAME, ENTERING);
        }

        try
        {
            // The read lock is held only while the document and root are fetched; each later edit
            // opens its own model transaction.
            model.getDomModel().acquireReadLock();
            declaration = model.getDomModel().getXmlDeclarationInfo();
            doc = model.getDocument();
            parent = doc.getDocumentElement();
        }
        finally
        {
            model.getDomModel().releaseReadLock();
        }

        // With no sec children, the namespace declaration is added if missing and addSecConfig
        // builds the container together with the credential element; otherwise only the credential
        // element is added, and only if absent.
        if ( parent != null )
        {
            // look for the sec:adf-config elements
            ArrayList  nodes = getChildrenBySecNamespace(parent);

            if ( nodes == null || nodes.size() == 0 )
            {
                //if the xmlns:sec namespace is not defined in older adf-config.xml, add it first
                String   attr = lookupAttribute("xmlns", SEC_CONFIG_NAMESPACE,
                                                parent);

                if ( attr == null )
                {
                    addNSSecToRootElement(model);
                }
                // now add the new sec:adf-config API
                addSecConfig(model);
                updated = true;
            }
            else
            {
                // sec:adf-config elements present, add new credential store element
                if (addCredentialStoreConfig(model))
                {
                    updated = true;
                }
            }
        }

        // Writes the edited model to disk through the config node, which is available only after
        // getAdfConfigModel has run.
        if ( updated && mAdfConfigNode != null )
        {
            // write fix to disk
            mAdfConfigNode.save();
        }

        if (mLogger.isLoggable(Level.FINEST))
        {
            mLogger.logp(Level.FINEST, SOURCE_CLASS, METHOD_NAME, EXITING);
        }
        // always true, whether or not the file was changed
        return true;
    }

    /**
     * Add xmlns sec namespace
     * @param model
     * @throws Exception
     */
    private void addNSSecToRootElement(XmlModel model) throws Exception
    {
        final String METHOD_NAME = "addNSSecToRootElement()";
        Document doc = null;
        Element parent = null;

        if (mLogger.isLoggable(Level.FINEST))
        {
            mLogger.logp(Level.FINEST, SOURCE_CLASS, METHOD_NAME, ENTERING);
        }
        
        // The namespace declaration is added to the root in its own transaction, which is rolled
        // back on any failure before the exception is rethrown.
        model.startTransaction("add_adf_config_ns_sec");
        try
        {
            doc = model.getDocument();
            parent = doc.getDocumentElement();
            DomUtils.addXmlns( parent, "sec", SEC_CONFIG_NAMESPACE );
            model.commitTransaction();
        }
        catch (XmlReadOnlyException xce)
        {
            // A read-only file is reported to the user by path, then the exception propagates to
            // the caller.
            model.rollbackTransaction();
            JDevIdeUtils.popUpErrorMsg(".adf/META-INF/adf-config.xml");
            throw xce;
        }
        catch (XmlCommitException xce) 
        {
            model.rollbackTransaction();
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, xce);
            throw xce;
        }
        catch (Error error) 
        {
            model.rollbackTransaction();
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, error);
            throw error;
        }
        catch (RuntimeException re) 
        {
            model.rollbackTransaction();
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, re);
            throw re;
        }
        finally
        {
            // Runs on success and on failure, so the exit is always traced at FINEST.
            if (mLogger.isLoggable(Level.FINEST))
            {
                mLogger.exiting(SOURCE_CLASS, METHOD_NAME);
            }
        }
    }

    /**
     * Add the sec:adf-config element 
     * @param model

     * @throws Exception
     */
    private void addSecConfig(XmlModel model) throws Exception
    {
        final String METHOD_NAME = "addSecConfig";
        Element      child = null;

        // The container is committed in its own transaction before addCredentialStoreConfig runs,
        // so that call finds it through getChildrenBySecNamespace and opens a separate
        // transaction.
        model.startTransaction("add_sec_config");
        try
        {
            Document   doc = model.getDocument();
            Element    parent = doc.getDocumentElement();

            Element    secRoot =
                doc.createElementNS(SEC_CONFIG_NAMESPACE, SEC_ROOT_TAG);
            // Declares the sec namespace as the default on the new element when serialized.
            secRoot.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns",
                                   SEC_CONFIG_NAMESPACE);

            //The new element is appended as the last child
            parent.appendChild(secRoot);
            model.commitTransaction();
            // Adds the CSF CredentialStoreContext inside the new container; its boolean result is
            // not used here.
            addCredentialStoreConfig(model);
        }
        catch (XmlReadOnlyException xce)
        {
            model.rollbackTransaction();
            JDevIdeUtils.popUpErrorMsg(".adf/META-INF/adf-config.xml");
            throw xce;
        }
        catch (XmlCommitException xce) 
        {
            model.rollbackTransaction();
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, xce);
            throw xce;
        }
        catch (Error error) 
        {
            model.rollbackTransaction();
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, error);
            throw error;
        }
        catch (RuntimeException re) 
        {
            model.rollbackTransaction();
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, re);
            throw re;
        }
    }

    /**
     * Returns true only when a new CredentialStoreContext was appended; false when any sec child
     * already has one or when no sec container exists.
     */
    private boolean  addCredentialStoreConfig(XmlModel model) throws Exception
    {
        final String  METHOD_NAME = "addCredentialStoreConfig";
        Element       child = null;
        org.w3c.dom.Node       secRoot = null;
        Document      doc = null;
        boolean  updated = false;
        

        Element       parent;
        try
        {
            model.getDomModel().acquireReadLock();
            doc = model.getDocument();
            parent = doc.getDocumentElement();
        }
        finally
        {
            model.getDomModel().releaseReadLock();
        }

        try
        {

            // Checks every sec child, which also covers the later check on the first container
            // alone.
            if ( hasCredStoreContext(model) )
            {
                return updated;
            }

             ArrayList   secNode = getChildrenBySecNamespace(parent);

            // now look inside sec:adf-config
            if ( secNode != null && secNode.size() > 0 )
            {
                // Only the first sec-namespace child is used as the container for the new element.
                secRoot = (org.w3c.dom.Node)secNode.get(0);
            }
            else
            {
                return updated;
            }

            // check that we don't already have this config
            ArrayList    secChildNodes =
                getChildrenByTagName(secRoot, CREDENTIAL_STORE_TAG);
            if ( secChildNodes != null && secChildNodes.size() > 0 )
            {
                return updated;
            }

            // yeah, we're about to modify XML. wrap in transaction
            model.startTransaction("add_credential_store_config");
            // The element is created with no namespace, while both attributes are set in the sec
            // namespace; the location is always the fixed default path.
            child =
                    doc.createElementNS(null, CREDENTIAL_STORE_TAG);
            child.setAttributeNS(SEC_CONFIG_NAMESPACE, "credentialStoreClass",
                                 CREDENTIAL_STORE_CLASS);
            child.setAttributeNS(SEC_CONFIG_NAMESPACE,
                                 "credentialStoreLocation",
                                 CREDENTIAL_STORE_LOCATION);

            //The new element is appended as the last child
            secRoot.appendChild(child);
            model.commitTransaction();
            updated = true;

        }
        catch (XmlReadOnlyException xce)
        {
            // Each failure rolls back the open transaction and is rethrown; a read-only file also
            // gets a user message.
            model.rollbackTransaction();
            JDevIdeUtils.popUpErrorMsg(".adf/META_INF/adf-config.xml");
            throw xce;
        }
        catch (XmlCommitException xce) 
        {
            model.rollbackTransaction();
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, xce);
            throw xce;
        }
        catch (Error error) 
        {
            model.rollbackTransaction();
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, error);
            throw error;
        }
        catch (RuntimeException re) 
        {
            model.rollbackTransaction();
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, re);
            throw re;
        }
        // Still false when any early return was taken.
        return updated;
    }

    /***
     *
     * @param model
     * @return boolean
     */
    public boolean  hasCredStoreContext(XmlModel model)
    {
        // True when any sec-namespace child of the root has a direct child named exactly
        // CredentialStoreContext, whatever its class attribute; a prefixed name such as
        // sec:CredentialStoreContext would not match.
        final String METHOD_NAME = "hasCredStoreContext";
        boolean  hasCredStore = false;
        Element       documentElement = null;

        try
        {
            model.getDomModel().acquireReadLock();
            Document document = model.getDocument();
            documentElement = document.getDocumentElement();
        }
        finally
        {
            model.getDomModel().releaseReadLock();
        }

        ArrayList   secNode = getChildrenBySecNamespace(documentElement);

        if ( secNode != null )
        {
            for ( int i = 0, size = secNode.size(); i < size; i++ )
            {
                Element    child = (Element)secNode.get(i);

                if ( child != null )
                {
                    ArrayList    secChildNodes =
                        getChildrenByTagName(child, CREDENTIAL_STORE_TAG);
                    //An existing CredentialStoreContext may exist as the old config.xml already had one
                    if ( secChildNodes != null &&
                         secChildNodes.size() > 0 )
                    {
                        hasCredStore = true;
                    }
                }
            }
        }
        return hasCredStore;
    }

    /***
     * @param model
     * @param workspace
     * @param nameOfElementToUpdate for example,CredentialStore
     * @return
     */
    private boolean  updateCredStoreContext(XmlModel model,
                                            Workspace workspace,
                                            String nameOfElementToUpdate)
    {
        boolean  shouldSave = false;
        try
        {
            // The transaction is opened before scanning so that all replacements are committed
            // together, or discarded when none is made.
            String    txnName =
                "replace_" + nameOfElementToUpdate + "_with_CSF";
            model.startTransaction(txnName);
            Document      document = model.getDocument();
            Element       documentElement = document.getDocumentElement();

            // Never null, so the loop simply does nothing when the root has no sec children.
            ArrayList     children =
                getChildrenBySecNamespace(documentElement);

            for ( int i = 0, size = children.size(); i < size; i++ )
            {
                Element    child = (Element)children.get(i);

                if ( child != null )
                {
                    ArrayList   secChildNodes =
                        getChildrenByTagName(child, nameOfElementToUpdate);

                    // The list is a snapshot, so replacing a DOM child inside the loop does not
                    // shift the indexes being walked.
                    for ( int j = 0; j < secChildNodes.size(); j++ )
                    {
                        Element    credStoreElem =
                            (Element)secChildNodes.get(j);

                        // DOM getAttribute returns an empty string for a missing attribute, so
                        // elements without a class are left alone.
                        String     credStoreCls =
                            credStoreElem.getAttribute("credentialStoreClass");
                        //only consider to replace the old CredentialStoreContext under oracle.adf.share.security.providers.jazn.JAZNCredentialStore
                        if ( credStoreCls != null &&
                             credStoreCls.equalsIgnoreCase(JAZN_CREDENTIAL_STORE_CLASS) )
                        {
                            // Captured before the element is replaced, since the new element does
                            // not keep this attribute.
                            mJaznStoreLoc =
                                credStoreElem.getAttribute("credentialStoreLocation");
                            // Same namespace URI and node name as the old element, prefix
                            // included; only the two attributes set below are present, and no
                            // other attribute of the old element is copied.
                            Element    childWithJpsCred =
                                document.createElementNS(credStoreElem.getNamespaceURI(),
                                                         credStoreElem.getNodeName());

                            String     jpsconfigLocation =
                                CREDENTIAL_STORE_LOCATION;

                            //Get the Source folder
                            ApplicationContent content  =  ApplicationContent.getInstance(workspace);

                            // get project's source path
                            URL      sourceURL = content.getSourceURL();
                            String      sourceURL_path =  sourceURL.getPath();

                            URL      appHomeURL=URLFileSystem.getParent(workspace.getURL());
                            String    appHome_dir =  appHomeURL.getPath();

                            // True when the source folder lies under the application home;
                            // otherwise the fixed default location is kept.
                            boolean isSameBase = URLFileSystem.isBaseURLFor(appHomeURL, sourceURL);

                            if (isSameBase)
                            {
                                // Makes the location relative to the adf-config.xml folder.
                                // Example: app home "/work/App/" and source "/work/App/src/" give
                                // "../../src/META-INF/jps-config.xml".
                                jpsconfigLocation = 
                                   sourceURL_path.replaceFirst(Pattern.quote(appHome_dir), "../../") + "META-INF/jps-config.xml";
                            }
                            childWithJpsCred.setAttributeNS(null,
                                                            "credentialStoreClass",
                                                            CREDENTIAL_STORE_CLASS);
                            childWithJpsCred.setAttributeNS(null,
                                                            "credentialStoreLocation",
                                                            jpsconfigLocation);
                            // replaceChild keeps the new element at the old element's position
                            // among its siblings.
                            child.replaceChild(childWithJpsCred,
                                               credStoreElem);
                            shouldSave = true;
                        }
                    }
                }
            }

            // Nothing is written to the model unless a JAZN element was replaced.
            if (shouldSave)
            {
                model.commitTransaction();
            }
            else
            {
                model.rollbackTransaction();
            }
          
        }
        catch (XmlReadOnlyException e)
        {
            // A read-only file shows a message; a commit failure is silent; both return false so
            // migrate stops for this workspace.
            model.rollbackTransaction();
            JDevIdeUtils.popUpErrorMsg(".adf/META-INF/adf-config.xml");
            shouldSave = false;
       }
       catch (XmlCommitException ex)
       {
            model.rollbackTransaction();
            shouldSave = false;
       }
       return shouldSave;
    }


    /**
     * Gets all of the elements from a parent node, that have the ADF config namespace value
     *
     * @return  all elements with that namespace value
     */
    private static ArrayList getChildrenBySecNamespace(org.w3c.dom.Node parent)
    {
        // Never returns null; an empty list comes back for a null parent. Only direct children are
        // checked, and text nodes have no namespace, so in practice only elements match.
        ArrayList    result = new ArrayList();
        if ( parent != null )
        {
            NodeList  children =
                parent != null ? parent.getChildNodes() : null;
            int       count = children != null ? children.getLength() : 0;

            for ( int i = 0; i < count; i++ )
            {
                org.w3c.dom.Node    child = children.item(i);

                if ( child != null )
                {
                    String     uri = child.getNamespaceURI();

                    if (SEC_CONFIG_NAMESPACE.equals(uri))
                    {
                        result.add(child);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Gets immediate children of a node that have a given name
     *
     * @return  all elements
     */
    private static ArrayList getChildrenByTagName(org.w3c.dom.Node parent, String name)
    {
        // Compares getNodeName, i.e. the qualified name with any prefix, exactly and
        // case-sensitively, against direct children only; never returns null.
        ArrayList    result = new ArrayList();
        if ( parent != null && name != null )
        {
            NodeList  children =
                parent != null ? parent.getChildNodes() : null;
            int       count = children != null ? children.getLength() : 0;

            for ( int i = 0; i < count; i++ )
            {
                org.w3c.dom.Node    child = children.item(i);
                String     childName =
                    child != null ? child.getNodeName() : "";

                if ( childName.equals(name) )
                {
                    result.add(child);
                }
            }
        }

        return result;
    }


    /**
     * read jps-config.xml file in application's meta-inf directory, if it does not exist, create a new one with context
     * set up for the application
     * @param workspace
     * @return
     * @throws Exception
     */
    private boolean readOrCreateJpsConfig(Workspace workspace) throws Exception
    {
        final String   METHOD_NAME = "readOrCreateJpsConfig";

        if (workspace == null)
            return false;
        // The application name is the workspace label minus its last extension, for example
        // "MyApp.jws" gives "MyApp", "a.b.jws" gives "a.b", and a label without a dot is used
        // whole.
        String wsName = workspace.getShortLabel();
        int index = wsName.lastIndexOf(".");
        String   appName = index == -1 ? wsName : wsName.substring(0, index);

        ApplicationContent appContent  =  ApplicationContent.getInstance(workspace);
        // jps-config.xml lives in the application META-INF folder, which differs from the ADF
        // META-INF folder used for adf-config.xml.
        URL	 dir	 =  appContent.getApplicationMetaInfURL();

        URL	 jpsConfigUrl	 =  URLFactory.newURL(dir, CREDENTIAL_STORE_FILE_NAME);
        JpsConfig	 config   =  null;


        if (URLFileSystem.exists(jpsConfigUrl))
        {
            
            //Check if the  jps-config has the name space xmlns="http://xmlns.oracle.com/oracleas/schema/11/jps-config-11_1.xsd
            checkAndUpdateNSToJpsConfig(jpsConfigUrl);
            //Now get the jps-config, this is necessary as we have changed the jps-config
            config = JpsConfigUtils.readJpsConfigFromFile(jpsConfigUrl);
            if (config == null)
            {
                return false;
            }

            // The context is looked up by the application name and added when absent.
            JpsContextType  context = JpsConfigUtils.getJpsContext(config, appName);
            if (context == null)
            {
                //should not happen, but in case it does!
                context = JpsConfigUtils.addJpsContext(config, appName, true);
            }

            // Four cases: both provider and instance missing adds the whole credential store; a
            // missing provider adds the provider and a new instance; a missing instance adds the
            // instance; with both present nothing is added.
            ServiceProviderType provider = JpsConfigUtils.getServiceProvider(config, "credstore.provider");
            ServiceInstanceType credstore = JpsConfigUtils.getServiceInstance(config, "credstore");
            if (provider == null && credstore == null)
            {
                JpsConfigUtils.addCredentialStore(config);
            }
            else if (provider == null)
            {
                provider = JpsConfigUtils.addServiceProvider(config, "credstore.provider",
                                                             "oracle.security.jps.internal.credstore.ssp.SspCredentialStoreProvider",
                                                             ServiceType.CREDENTIAL_STORE, "Credential Store Service Provider");
                credstore = JpsConfigUtils.addServiceInstance(config, "credstore", provider);
                // The location property "./" makes the store resolve next to jps-config.xml.
                JpsConfigUtils.addProperty(credstore, "location", "./");
            }
            else if (credstore == null)
            {
                credstore = JpsConfigUtils.addServiceInstance(config, "credstore", provider);
                JpsConfigUtils.addProperty(credstore, "location", "./");
            }
            
            // Links the credstore instance into the application's context, whichever branch above
            // ran.
            JpsConfigUtils.addServiceInstanceToJpsContext(context, credstore);
            // config file already exist, open the xml node representation for its update
            try
            {
                // The IDE node is opened only to check write access and offer a version-control
                // checkout; the content itself is written by JAXB.
                XMLSourceNode node = (XMLSourceNode)NodeFactory.findOrCreate(jpsConfigUrl);
                if (node == null)
                {
                    // assume that the file can not be loaded from disk
                    // most probably the config file does not exist.
                    // Clients should decide what to do here
                    if (mLogger.isLoggable(Level.FINE))
                    {
                        mLogger.logp(Level.FINE, SOURCE_CLASS, METHOD_NAME,
                                     ConnResBundle.getString(ConnResBundle.JPS_CONFIG_NODE_NULL));
                    }

                    return false;
                }

                Context  ideContext = new Context();
                ideContext.setNode(node);
                JDevXmlContext  xmlContext =
                    XMLSourceNode.getXmlContext(ideContext);
                XmlModel model =
                    XMLSourceNode.getXmlContext(ideContext).getModel();

                // When read-only, a checkout is attempted and the status checked again, because
                // the checkout may not make the file writable.
                boolean readOnly = JDevIdeUtils.isReadOnly(model);

                if (readOnly)
                {
                    JDevIdeUtils.checkoutFile(xmlContext);
                    readOnly = JDevIdeUtils.isReadOnly(model);
                }

                if (!readOnly)
                {
                    // Writes the JAXB config straight to the file rather than through the XML
                    // model.
                    JpsConfigUtils.writeJpsConfigToFile(config, jpsConfigUrl);
                    return true;
                }
                return false;
            }
            catch (Exception ex)
            {
                // Any failure here still returns true, so upgradeCredential runs against the file
                // as it is.
                ex.printStackTrace();
                return true;   //just a lost opportunity
            }
        }
        else
        {
            // config file does not exist, let's create it from scratch. 

            // check whether we need to modify source control
            URL	 parentURL = URLFileSystem.getParent(jpsConfigUrl);
            URL[]   url = { parentURL };
            if (URLFileSystem.exists(parentURL) &&
                JDevIdeUtils.isSourceControlled(parentURL) &&
                !VCSManager.getVCSManager().setReadWrite(url))
            {
                JDevIdeUtils.popUpErrorMsg(parentURL.getPath());
                return false;
            }
            
            // The new config has one context named after the application, also set as the default
            // context.
            config = JpsConfigUtils.createJpsConfig();
            JpsContextsType  jpsContexts = config.getJpsContexts();
            List	 contexts	 =  jpsContexts.getJpsContext();
            JpsContextType	 context	 =  new ObjectFactory().createJpsContextType();
            context.setName(appName);
            jpsContexts.setDefault(appName);
            contexts.add(context);

            // Adds the credential store service and writes the config to disk in one step.
            JpsConfigUtils.addCredentialStore(config);
            JpsConfigUtils.writeJpsConfigToFile(config, jpsConfigUrl);
            return true;
        }
    }


    /**
     * Returns the local name of the first attribute with the given prefix and value, for example
     * "sec" for xmlns:sec bound to the value; returns null when none matches.
     */
    private String  lookupAttribute(String prefix, String value, Element element)
    {
        //	   need to obtain node list via element.getAttributes()
        NamedNodeMap   attributes = element.getAttributes();
        if (attributes != null)
        {
            for (int i=0; i < attributes.getLength(); i++)
            {
                Attr attr = (Attr) attributes.item(i);
                String   attrPrefix = attr.getPrefix();
                String   attrLocalName = DomUtils.getLocalName(attr);
                String   attrValue = attr.getValue();
                if ((attrPrefix != null && attrPrefix.equals(prefix))
                    && (attrValue != null && attrValue.equals(value)))
                    return attrLocalName;
            }
        }
        return null;
    }

    /**
     * Returns the value of the first attribute with the given prefix and local name, for example
     * the value of xsi:schemaLocation for ("xsi", "schemaLocation"); null when absent.
     */
    private String getAttributeValue(String prefix, String localName, Element element)
    {
        //	   need to obtain node list via element.getAttributes()
        NamedNodeMap   attributes = element.getAttributes();
        if (attributes != null)
        {
            for (int i=0; i < attributes.getLength(); i++)
            {
                Attr attr = (Attr) attributes.item(i);
                String   attrPrefix = attr.getPrefix();
                String   attrLocalName = DomUtils.getLocalName(attr);
                String   attrValue = attr.getValue();
                if ((attrPrefix != null && attrPrefix.equals(prefix))
                        && (attrLocalName != null && attrLocalName.equals(localName)))
                    return attrValue;
            }
        }
        return null;
    }

    /**
     * Ensures the jps-config.xml root declares the JPS namespace as its default and lists it in
     * xsi:schemaLocation, editing through the IDE model and saving the node to disk.
     */
    private void checkAndUpdateNSToJpsConfig(URL jpsConfigUrl)  throws Exception
    {
        final String METHOD_NAME = "checkAndUpdateNSToJpsConfig()";
        Document doc = null;
        Element parent = null;
        XmlModel model = null;
        XMLSourceNode node = null;

        if (mLogger.isLoggable(Level.FINEST))
        {
            mLogger.logp(Level.FINEST, SOURCE_CLASS, METHOD_NAME, ENTERING);
        }

         // Returns quietly when the IDE cannot load the file, leaving it unchanged.
         node = (XMLSourceNode)NodeFactory.findOrCreate(jpsConfigUrl);
        if (node == null)
        {    
            // assume that the file can not be loaded from disk
            // most probably the config file does not exist.
            // Clients should decide what to do here
            if (mLogger.isLoggable(Level.FINE))
            {
                mLogger.logp(Level.FINE, SOURCE_CLASS, METHOD_NAME,
                             ConnResBundle.getString(ConnResBundle.JPS_CONFIG_NODE_NULL));
            }
            return;
        }

        Context  ideContext = new Context();
        ideContext.setNode(node);
        model = XMLSourceNode.getXmlContext(ideContext).getModel();

        try
        {
            model.getDomModel().acquireReadLock();
            doc = model.getDocument();
            parent = doc.getDocumentElement();
        }
        finally
        {
            model.getDomModel().releaseReadLock();
        }


        if ( parent != null  )
        {
            // The namespace counts as declared under a prefix ("xmlns:p") or as the default xmlns.
            String   attr = lookupAttribute("xmlns", JPS_CONFIG_NAMESPACE, parent);
            // Returns without changes when the namespace is bound to a prefix or already set as
            // the default xmlns.
            if (attr != null || JPS_CONFIG_NAMESPACE.equals(parent.getAttribute("xmlns")))
                return;

            model.startTransaction("add_jps_config_ns");
            try
            {
                // The document and root are fetched again inside the transaction before editing.
                doc = model.getDocument();
                parent = doc.getDocumentElement();
                
                // <jpsConfig xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'
                // xsi:schemaLocation='http://xmlns.oracle.com/oracleas/schema/11/jps-config-11_1.xsd'
                // xmlns='http://xmlns.oracle.com/oracleas/schema/11/jps-config-11_1.xsd">
                attr =  lookupAttribute("xmlns", "http://www.w3.org/2001/XMLSchema-instance", parent);
                if (attr == null)
                {
                }
                // The xsi prefix is declared whether or not it was already present.
                DomUtils.addXmlns( parent, "xsi", "http://www.w3.org/2001/XMLSchema-instance" );
                // The JPS namespace is placed in front of any existing schemaLocation, so a
                // current value "X Y" becomes the JPS namespace followed by " X Y"; with no
                // current value only the namespace is written.
                String  currentSchemaLocation = getAttributeValue("xsi", "schemaLocation", parent);
                String  newSchemaLocation = JPS_CONFIG_NAMESPACE;
                if (currentSchemaLocation != null)
                {
                    parent.removeAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:schemaLocation");
                    newSchemaLocation = JPS_CONFIG_NAMESPACE + " " + currentSchemaLocation;
                }
                parent.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:schemaLocation",  newSchemaLocation);
                parent.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", JPS_CONFIG_NAMESPACE);
                
                // The node is saved right after the commit, because the caller next reads the file
                // from disk.
                model.commitTransaction();
                if (node != null)
                {
                    node.save();
                }
            }

            catch (XmlReadOnlyException xce)
            {
                // Failures are rolled back and rethrown, so they reach migrate's handler and stop
                // the work for that workspace.
                if (mLogger.isInfo())
                {
                    mLogger.logp(Level.INFO, SOURCE_CLASS, METHOD_NAME,
                                 ConnResBundle.format(ConnResBundle.ERR_WRITING_JPS_CONFIG_EXC, xce.toString()));
                }
                model.rollbackTransaction();
                JDevIdeUtils.popUpErrorMsg("src/META_INF/jps-config.xml");
                throw xce;
            }
            catch (XmlCommitException xce)
            {
                if (mLogger.isInfo())
                {
                    mLogger.logp(Level.INFO, SOURCE_CLASS, METHOD_NAME,
                                 ConnResBundle.format(ConnResBundle.ERR_WRITING_JPS_CONFIG_EXC, xce.toString()));
                }
                model.rollbackTransaction();
                mLogger.throwing(SOURCE_CLASS, METHOD_NAME, xce);
                throw xce;
            }
            catch (Error error)
            {
                model.rollbackTransaction();
                mLogger.throwing(SOURCE_CLASS, METHOD_NAME, error);
                throw error;
            }
            catch (RuntimeException re)
            {
                model.rollbackTransaction();
                mLogger.throwing(SOURCE_CLASS, METHOD_NAME, re);
                throw re;
            }
            finally
            {
                if (mLogger.isLoggable(Level.FINEST))
                {
                    mLogger.exiting(SOURCE_CLASS, METHOD_NAME);
                }
            }
        }

    }

    /**
     * Moves credentials from the old JAZN store at mJaznStoreLoc into the credential store
     * configured by jps-config.xml, then removes the old file.
     */
    private void upgradeCredential(Workspace workspace) throws Exception
    {
        final String METHOD_NAME = "upgradeCredential";
        ApplicationContent content  =  ApplicationContent.getInstance(workspace);
        URL   jpsConfigDir     =  content.getApplicationMetaInfURL();
        URL   jpsConfigUrl     =  URLFactory.newURL(jpsConfigDir, CREDENTIAL_STORE_FILE_NAME );
        // Absolute URL string of jps-config.xml, passed as the target of each upgrade call.
        String  jpsConfigAbsoluteLocation =  jpsConfigUrl.toString();

        JpsUtilUpgradeImpl upg = new JpsUtilUpgradeImpl();
        URL metaInfURL =  content.getMetaInfURL();
        URL adfConfigURL = getURLForFileName(content, "adf-config.xml");
        if (adfConfigURL == null)
        {
            return;
        }

        // Nothing to move when no JAZN location was captured during the adf-config update.
        if (mJaznStoreLoc == null || mJaznStoreLoc.length() == 0)
            return;
        // Relative locations are resolved against the folder that holds adf-config.xml.
        String oldCredStore_location  =  getCredStoreAbsoluteLocation(mJaznStoreLoc, adfConfigURL);

        URL oldCredStoreUrl = URLFactory.newFileURL(oldCredStore_location);
        // Returns silently when the old store file is not on disk.
        if  (!URLFileSystem.exists(oldCredStoreUrl))
            return;

        String  appUID = mAdfConfigNode.getAdfAppUID(); 

        if (appUID == null)
        {
            appUID = "ADF";
        }

        //read the old cred store file
        XmlDataStore dataStore = XmlDataStore.getInstance(oldCredStore_location);
        DataStoreEntry dataStoreEntry = dataStore.getDataStoreEntry();
        IdStoreEntry idStoreEntry = dataStoreEntry.getIdStoreEntry();
        List<RealmEntry> currRealmEntries = idStoreEntry.getRealms();
        for (RealmEntry currEntry : currRealmEntries)
        {
            String rlmName =  currEntry.getName();
            List<RealmUserEntry>  realmUsers =  currEntry.getUsers();
            for (RealmUserEntry realmUser : realmUsers)
            {
                if (realmUser.getCredentials() != null)
                {
                    String userName = realmUser.getPrincipalName();
                    // The source account has the form realm/user; a realm R and user U give "R/U".
                    // Users without credentials are skipped.
                    String  srcAccounts  =  rlmName + "/" + userName;
                    upg.upgradeXMLCredentialData(appUID, oldCredStore_location, srcAccounts, false,  jpsConfigAbsoluteLocation);
                }
            }
        }

        //now delete the old jaznstore file
        if (URLFileSystem.canDelete(oldCredStoreUrl ))
        {
            URLFileSystem.delete(oldCredStoreUrl );
        }
    }

    /**
     * get absolute credstore location
     * @param location
     * @param url
     * @return
     */
    private String getCredStoreAbsoluteLocation(String location, URL url)
    {
        // Only locations starting with '.' are treated as relative; they are appended to the
        // adf-config.xml folder URL, so "./store.xml" with
        // "file:/w/App/.adf/META-INF/adf-config.xml" gives
        // "file:/w/App/.adf/META-INF/./store.xml", converted to a platform path for file URLs; any
        // error returns null.
        final String METHOD_NAME = "getCredStoreAbsoluteLocation";
        String path = location;
        if( location.charAt(0) == '.' )
        {
            try
            {
                //get base url for relative url
                String baseName = url.toString();
                int lastSlash = baseName.lastIndexOf('/');
                if( lastSlash != -1 )
                {
                    URL pathUrl = new URL( baseName.substring( 0, lastSlash+1 ) + location );
                    path = ( pathUrl.getProtocol().equalsIgnoreCase( "file" ) ? URLFileSystem.getPlatformPathName(pathUrl): pathUrl.toString() );
                }
            }
            catch( Exception e )
            {
                return null;
            }
        }
        // Collapses "." and ".." segments in both relative and absolute results.
        return removeRelativeItems( path );
    }

    private static String removeRelativeItems ( String path )
   {
      // Only paths containing "/./" or "/../" are rewritten. Backslashes become slashes, "."
      // segments are dropped, and each ".." removes itself and the segment before it. For example
      // "/a/b/../c/./d" splits to ["", "a", "b", "..", "c", ".", "d"] and rebuilds as "/a/c/d".
      if ( ( path.indexOf ( "/./" ) != -1 ) || ( path.indexOf ( "/../" ) != -1 ) )
      {
         String replacedPath = path.replace ( '\\', '/' );
         ArrayList <String> segments  = new ArrayList <String> ( Arrays.asList ( replacedPath.split ( "/" ) ) );

         for ( int i = 0; i < segments.size (); i ++ )
         {
            String elem = segments.get ( i );

            if ( elem.equals ( "." ) )
               segments.remove ( i -- );
            else if ( elem.equals ( ".." ) )
            {
                segments.remove ( i -- );
                // The index is moved back twice, so after the loop's increment it points at the
                // element that followed the removed pair.
                segments.remove ( i -- );
            }
         }
         StringBuilder returnThis = new StringBuilder ( replacedPath.length () );
         for ( String seg : segments )
         {
             returnThis.append (  seg + "/" );
             
         }

        // Drops the slash appended after the last segment.
        return returnThis.substring ( 0, returnThis.length() - 1 );
       }
         else
             return path;
    }
}
