/*
 * Reads and edits the ADF configuration XML document behind this IDE node, and gives its editor a
 * shared schema grammar plus view and GUI factories. Reads take the DOM model's read lock only
 * long enough to fetch the document root. Each edit runs in its own model transaction: start it,
 * change the DOM, commit, and roll back on failure. The find methods walk a fixed chain:
 * adf-adfm-config, then startup, then amconfig-overrides, then the BC4J Database element. The
 * matching add methods first create any missing parent, so setDatabaseAttr can build the whole
 * chain from an empty root. addADFProperty and addADFModelConfig save the file, after trying a
 * checkout, only when the model is no longer read-only.
 */
package oracle.adf.share.dt.config;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import oracle.adf.share.dt.config.editor.AdfConfigGuiFactory;
import oracle.adf.share.dt.config.editor.AdfConfigXmlViewFactory;
import oracle.adf.share.dt.res.ConnResBundle;
import oracle.adf.share.dt.util.ConnectionLogger;
import oracle.adf.share.dt.util.JDevIdeUtils;
import oracle.adf.share.logging.ADFLogger;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.grammar.GrammarException;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.schema.SchemaGrammarProvider;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** This class corresponds to the adf-config.xml
 */
public class ADFConfigNode extends XMLSourceNode {

    /**
     * Namespace of the configuration document's own root vocabulary.
     */
    public static final String ADF_CONFIG_NAMESPACE = 
            "http://xmlns.oracle.com/adf/config";
    /**
     * Qualified name for the properties container, with the prefix already included, so the
     * element is created as adf:adf-properties-child and relies on the root declaring that prefix.
     */
    private static final String CONTEXT_ROOT_TAG = "adf:adf-properties-child";
    /**
     * Namespace shared by the properties container and its adf-property children; lookups by this
     * namespace find both.
     */
    private static final String CONTEXT_CONFIG_NAMESPACE = 
            "http://xmlns.oracle.com/adf/config/properties";
    public static final String ADF_CONTEXT_NODE = "adf-property";
    public static final String MODEL_CONFIG_ROOT_TAG = "adf-adfm-config";
    public static final String MODEL_CONFIG_DEFAULTS_TAG = "defaults";
    /**
     * Namespace of the model configuration subtree (adf-adfm-config, defaults, startup,
     * amconfig-overrides).
     */
    public static final String ADF_MODEL_CONFIG_NAMESPACE = 
            "http://xmlns.oracle.com/adfm/config";
    /**
     * Namespace of the Database element, which is created with a prefix bound on the root element.
     */
    private static final String BC4J_NAMESPACE = 
            "http://xmlns.oracle.com/bc4j/configuration";
    public static final String CHANGE_EVENT_POLICY_ATTR = 
            "changeEventPolicy";
    private static final String DATABASE_TAG = "Database";
    public static final String AM_CONFIG_DEFAULTS_TAG = 
            "amconfig-defaults";
    public static final String STARTUP_TAG = "startup";
    public static final String AM_OVERRIDES_TAG = 
            "amconfig-overrides";
    public static final String USE_BINDVARS_FOR_LITERALS_ATTR = 
            "useBindVarsForViewCriteriaLiterals";

    /**
     * Source class name passed to every logp and throwing call in this class.
     */
    private static String SOURCE_CLASS = ADFConfigNode.class.getName();
    /**
     * One logger obtained at class load and shared by all instances.
     */
    private static ADFLogger mLogger = ConnectionLogger.getADFLogger();

    private static final String ENTERING = "Entering..";
    private static final String EXITING = "Exiting..";

    public ADFConfigNode() {
    }

    /* Loads the schemas registered through ADFConfigFactory. */
    public GrammarProvider createGrammarProvider(final JDevXmlContext context) {
        // The provider is static and built once, so every adf-config node shares it; schemas
        // registered with ADFConfigFactory after the first call are never added. A schema that
        // fails to load is skipped, and the others are still added.
        if (sGrammarProvider == null) {
            sGrammarProvider = new SchemaGrammarProvider();
            for (URL url : ADFConfigFactory.getRegisteredSchema().values()) {
                if (url != null) {
                    try {
                        sGrammarProvider.addSchema(url);
                    } catch (GrammarException e) {
                        // ignore
                    }
                }
            }
        }
        return sGrammarProvider;
    }

    /** Add property (name/value) in the ADF configuration file.
     * If ADF context config entry doesn't exist, it gets added.
     * If the name doesn't exist, a new a property is added with the new value
     * @param name key of the property
     * @param value value of the property
     * @return true if the configuration was updated and saved, false otherwise
     * @throws Exception if the update fails
     */
    public boolean addADFProperty(String name, String value) throws Exception {
        boolean isPropertyAdded = false;
        final String METHOD_NAME = "addADFProperty";
        // A fresh IDE context that points at this node is needed to reach its XML context and,
        // through that, the editable model.
        Context ideContext = new Context();
        ideContext.setNode(this);
        JDevXmlContext xmlContext = this.getXmlContext(ideContext);
        XmlModel model = xmlContext.getModel();
        
        // True only when a new adf-property element was added; an existing name leaves the
        // document untouched, and the method then returns false without saving.
        boolean updated = checkAndUpdateADFProperty(model, name, value);

        if (updated) {
            // Prompt for the file to be checked-out if it is read-only
            boolean adfConfigReadOnly = JDevIdeUtils.isReadOnly(model);

            // After the checkout prompt the read-only state is read again, because the checkout
            // can be declined or fail.
            if (adfConfigReadOnly) {
               JDevIdeUtils.checkoutFile(xmlContext);
               adfConfigReadOnly = JDevIdeUtils.isReadOnly(model);
            }

            // If the file is still read-only, the change already committed to the model is not
            // saved and the method returns false.
            if (!adfConfigReadOnly) {
                // Save the changes
                save();

                //log the changes
                if (mLogger.isFine())
                    mLogger.logp(Level.FINE, SOURCE_CLASS, METHOD_NAME, 
                                 ConnResBundle.getString(ConnResBundle.SAVE_ADF_CONFIG));
                isPropertyAdded = true;
            }
        }

        return isPropertyAdded;
    }

    /*
     * get the adfAppUID
     */
    public String getAdfAppUID() {
        final String METHOD_NAME = "getAdfAppUID";
        String appUID = null;
        Element parent = null;
        Document doc = null;

        Context ideContext = new Context();
        ideContext.setNode(this);
        JDevXmlContext xmlContext = this.getXmlContext(ideContext);
        XmlModel model = xmlContext.getModel();

        // The lock covers only fetching the document and its root; the search for properties below
        // runs after the lock is released.
        try {
            model.getDomModel().acquireReadLock();
            doc = model.getDocument();
            parent = doc.getDocumentElement();
        } finally {
            model.getDomModel().releaseReadLock();
        }

        if (parent != null) {

            // Only direct children of the root that are in the properties namespace count as
            // property containers.
            ArrayList propertiesNodes =
                getChildrenByNamespace(parent, CONTEXT_CONFIG_NAMESPACE);
            // With no container the empty branch leaves appUID null.
            if (propertiesNodes == null ||
                propertiesNodes.size() == 0) {
            } else {
                // it exists, get its child
                Map propertiesMap = getProperties(propertiesNodes);
                // A missing adfAppUID entry gives null; an adf-property named adfAppUID with no
                // value attribute gives an empty string.
                appUID = (String)propertiesMap.get("adfAppUID");
            }
        }

        return appUID;
    }
    
    protected void registerViewFactories(final JDevXmlContext context)
    {
        // Supplies the XML source view used when this node is opened in the editor.
        context.registerViewFactory(new AdfConfigXmlViewFactory());
    }

    protected void registerGuiFactories(final JDevXmlContext context) {
        // The GUI factory comes from a shared instance rather than a new object per node.
        context.registerGuiFactory(AdfConfigGuiFactory.getInstance());
    }

    private boolean checkAndUpdateADFProperty(XmlModel model, String name,
                                              String value) throws Exception {
        final String METHOD_NAME = "checkAndUpdateADFProperty";
        Element parent = null;
        Document doc = null;
        boolean updated = false;
        try {
            model.getDomModel().acquireReadLock();
            doc = model.getDocument();
            parent = doc.getDocumentElement();
        } finally {
            model.getDomModel().releaseReadLock();
        }

        // A document with no root element is left unchanged and false is returned.
        if (parent != null) {

            ArrayList propertiesNodes =
                getChildrenByNamespace(parent, CONTEXT_CONFIG_NAMESPACE);
            // With no container, the namespace declaration (if needed) and the container with its
            // first property are added in two separate transactions.
            if (propertiesNodes == null ||
                propertiesNodes.size() == 0) { // doesn't exists, add it

                // Finds an xmlns:<prefix> declaration on the root whose value is the properties
                // namespace. A default xmlns declaration has no prefix and is not matched, so null
                // is returned for it.
                String prefix =
                    lookupAttribute("xmlns", CONTEXT_CONFIG_NAMESPACE, parent);
                // Declares the prefix "adf", which is the prefix built into CONTEXT_ROOT_TAG.
                if (prefix == null)
                    addNSToRootElement(model, "adf", 
                                       CONTEXT_CONFIG_NAMESPACE);
                addADFPropertyConfig(model, name, value);
                updated = true;
            } else {
                // it exists, get its child
                Map propertiesMap = getProperties(propertiesNodes);
                // The name is looked up across every container. Any existing entry, even one with
                // an empty value, stops the update, so an existing value is never overwritten.
                String appUID = (String)propertiesMap.get(name);
                if (appUID == null) {
                    // A new property always goes into the first container found in document order.
                    Node propRoot = (Node)propertiesNodes.get(0);
                    updated = addPropertyToContext(model, propRoot, name, value);
                }
                // if it too exists then return
            }
        }
        return updated;
    }

    /*
     * Collects the name/value pairs of all adf-property elements.
     *
     * Example:
     *
     <adf:adf-properties-child xmlns="http://xmlns.oracle.com/adf/config/properties">
     <adf-property name="test1" value="true"/>
     <adf-property name="test2" value="true"/>
     <adf-property name="test3" value=""/>
     </adf:adf-properties-child>
     */
    private Map getProperties(ArrayList propertiesNodes) {
        // Collects properties from every container in the list, and the map accumulates across all
        // of them.
        int size = propertiesNodes.size();
        // For each element in list
        Map propertiesMap = new HashMap(); // create a new map
        for (int i = 0; i < size; i++) {
            // Get element
            Element el = (Element)propertiesNodes.get(i);
            if (el != null) {
                // for each element, do getElementsByTagNameNS
                NodeList nl =
                    el.getElementsByTagNameNS(CONTEXT_CONFIG_NAMESPACE,
                                              ADF_CONTEXT_NODE);
                if (nl.getLength() > 0) {
                    int len = nl.getLength();
                    // get all the children
                    for (int j = 0; j < len; j++) {
                        Element elem = (Element)nl.item(j);
                        // Attributes are read by name; a missing one reads as an empty string.
                        String attrKeyValue = elem.getAttribute("name");
                        String attrValueValue = elem.getAttribute("value");
                        // add keys into the map
                        propertiesMap.put(attrKeyValue, attrValueValue);
                    }
                }
            }
        }
        return propertiesMap;
    }

    private boolean addPropertyToContext(XmlModel model, Node propertiesNode,
                                         String name, String value) throws Exception {
        final String METHOD_NAME = "addPropertyToContext";
        Document doc = null;
        boolean updated = false;

        // Only fetching the document happens under the read lock; the write below is protected by
        // the model transaction instead.
        try {
            model.getDomModel().acquireReadLock();
            doc = model.getDocument();
        } finally {
            model.getDomModel().releaseReadLock();
        }

        try {
            model.startTransaction("add_property_in_adf_properties_element");
            // create the adf-property element
            Element child =
                doc.createElementNS(CONTEXT_CONFIG_NAMESPACE, ADF_CONTEXT_NODE);
            // add the attributes
            child.setAttributeNS(null, "name", name);
            child.setAttributeNS(null, "value", value);
            propertiesNode.appendChild(child);
            model.commitTransaction();
            updated = true;
        } catch (XmlCommitException xce) {
            if (mLogger.isFiner())
                mLogger.logp(Level.FINER, SOURCE_CLASS, METHOD_NAME, 
                             ConnResBundle.format(ConnResBundle.ERR_WRITING_ADF_CONFIG_EXC, 
                                                  xce.toString()));
            model.rollbackTransaction();
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, xce);
            throw xce;
        } catch (Error error) {
            model.rollbackTransaction();
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, error);
            throw error;
        } catch (RuntimeException re) {
            model.rollbackTransaction();
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, re);
            throw re;
        }

        if (mLogger.isFine())
            mLogger.logp(Level.FINE, SOURCE_CLASS, METHOD_NAME, 
                         ConnResBundle.getString(ConnResBundle.ADDED_SEC_CONFIG));
        // This point is reached only after a successful commit, so the method returns true
        // whenever it returns normally.
        return updated;
    }

    public String lookupAttribute(String prefix, String value,
                                   Element element) {
        NamedNodeMap attributes = element.getAttributes();
        if (attributes != null) {
            for (int i = 0; i < attributes.getLength(); i++) {
                Attr attr = (Attr)attributes.item(i);
                String attrPrefix = attr.getPrefix();
                String attrLocalName = DomUtils.getLocalName(attr);
                String attrValue = attr.getValue();
                // Attributes without a prefix, including a default xmlns declaration, are skipped.
                if ((attrPrefix != null) && attrPrefix.equals(prefix)) {
                    if ((attrValue != null) && attrValue.equals(value)) {
                        return attrLocalName;
                    }
                }
            }
        }
        return null;
    }

    private boolean addADFPropertyConfig(XmlModel model, String name,
                                         String value) throws Exception {
        final String METHOD_NAME = "addADFPropertiesConfig";
        Document doc = null;
        Element child = null;
        boolean updated = false;

        // The transaction starts before the try, so the catch blocks below can always roll it
        // back.
        model.startTransaction("add_adfcontext_config");

        try {
            doc = model.getDocument();

            Element parent = doc.getDocumentElement();
            // adf:adf-properties-child
            Element contextRoot =
                doc.createElementNS(CONTEXT_CONFIG_NAMESPACE, 
                                    CONTEXT_ROOT_TAG);
            // A default namespace declaration on the container lets its adf-property children be
            // serialized without a prefix.
            contextRoot.setAttributeNS("http://www.w3.org/2000/xmlns/", 
                                       "xmlns", CONTEXT_CONFIG_NAMESPACE);
            // The container is appended as the last child of the root element.
            parent.appendChild(contextRoot);
            // adf-property
            child =
                doc.createElementNS(CONTEXT_CONFIG_NAMESPACE, 
                                    ADF_CONTEXT_NODE);
            child.setAttributeNS(null, "name", name);
            child.setAttributeNS(null, "value", value);
            contextRoot.appendChild(child);
            model.commitTransaction();
            updated = true;
        } catch (Error error) {
            model.rollbackTransaction();
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, error);
            throw error;
        } catch (RuntimeException re) {
            model.rollbackTransaction();
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, re);
            throw re;
        }

        if (mLogger.isFine())
            mLogger.logp(Level.FINE, SOURCE_CLASS, METHOD_NAME, 
                         ConnResBundle.getString(ConnResBundle.ADDED_SEC_CONFIG));
        // Returns true whenever it returns normally, because each caught failure is rethrown.
        return updated;
    }

    public void addADFModelConfig(XmlModel model) {
        final String METHOD_NAME = "addADFModelConfig";
        Document doc = null;

        // Committing, checkout and saving all run inside one try; any exception is only logged,
        // never rethrown, and rolls back the transaction while it is still open.
        model.startTransaction("add_adf_model_config");

        try {
            doc = model.getDocument();

            Element parent = doc.getDocumentElement();

            // create the root element
            // <adf-adfm-config xmlns="http://xmlns.oracle.com/adfm/config">
            Element modelConfigRoot =
                doc.createElementNS(ADFConfigNode.ADF_MODEL_CONFIG_NAMESPACE, 
                                    ADFConfigNode.MODEL_CONFIG_ROOT_TAG);
            // The default namespace declaration lets the defaults element and later startup
            // children be written without a prefix.
            modelConfigRoot.setAttributeNS("http://www.w3.org/2000/xmlns/", 
                                           "xmlns", 
                                           ADFConfigNode.ADF_MODEL_CONFIG_NAMESPACE);
            // The new model configuration root is appended as the last child of the document root;
            // any existing adf-adfm-config is not checked for here.
            parent.appendChild(modelConfigRoot);

            // create the "defaults" element
            Element defaultsElem =
                doc.createElementNS(ADFConfigNode.ADF_MODEL_CONFIG_NAMESPACE, 
                                    ADFConfigNode.MODEL_CONFIG_DEFAULTS_TAG);

            modelConfigRoot.appendChild(defaultsElem);

            // The commit comes before the checkout and save, so the model keeps the new elements
            // even when the file stays read-only. For the same reason, the catch tests
            // isInTransaction before rolling back.
            model.commitTransaction();

            // Prompt for the file to be checked-out if it is read-only
            boolean adfConfigReadOnly = JDevIdeUtils.isReadOnly(model);

            if (adfConfigReadOnly) {
                // Unlike addADFProperty, the checkout here uses the model's own context rather
                // than one built from this node.
                JDevIdeUtils.checkoutFile(model.getContext());
                adfConfigReadOnly = JDevIdeUtils.isReadOnly(model);
            }

            if (!adfConfigReadOnly) {
                // Save the changes
                save();
            }

        } catch (Exception ex) {
            if (model.isInTransaction()) {
                model.rollbackTransaction();
            }
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, ex);
        }

        // These FINE messages are written on every call, including when the catch block ran or the
        // file stayed read-only.
        if (mLogger.isFine()) {
            mLogger.logp(Level.FINE, SOURCE_CLASS, METHOD_NAME, ConnResBundle.getString(ConnResBundle.ADDED_MODEL_CONFIG));
            mLogger.logp(Level.FINE, SOURCE_CLASS, METHOD_NAME, ConnResBundle.getString(ConnResBundle.SAVE_ADF_CONFIG));
        }
    }

    //-----------------------------------------------------------------------
    //  Finders
    //-----------------------------------------------------------------------

    public Element findModelConfigElement(XmlModel model) {

        // Returns null through getChildByTagNameNS when the document has no root element.
        Element parent = null;
        Document doc = null;
        try {
            model.getDomModel().acquireReadLock();
            doc = model.getDocument();
            parent = doc.getDocumentElement();
        } finally {
            model.getDomModel().releaseReadLock();
        }

        // The search covers the whole subtree under the root, so the first adf-adfm-config in
        // document order is returned even if it is nested deeper.
        return getChildByTagNameNS(ADF_MODEL_CONFIG_NAMESPACE, parent, 
                                   ADFConfigNode.MODEL_CONFIG_ROOT_TAG);
    }

    public Element findModelDefaultsElement(XmlModel model) {
        // A missing model configuration element makes this null, and the helper below then returns
        // null instead of throwing.
        Element modelConfigElem = findModelConfigElement(model);

        return getChildByTagNameNS(ADF_MODEL_CONFIG_NAMESPACE, 
                                   modelConfigElem, 
                                   ADFConfigNode.MODEL_CONFIG_DEFAULTS_TAG);
    }

    /**
     * Null-tolerant lookup used by every finder, so each missing link in the chain simply
     * propagates null.
     */
    public static Element getChildByTagNameNS(String namespace, 
                                              Element parent, 
                                              String tagName) {
        if (parent == null) {
            return null;
        }
        // Searches all descendants of parent, not just its direct children.
        NodeList elems = parent.getElementsByTagNameNS(namespace, tagName);
        if (elems == null || elems.getLength() == 0) {
            return null;
        } else {
            //use the first element even in case there are > 1
            return (Element)elems.item(0);
        }
    }

    // ------------------------------------------------------------------------
    public void setUseBindVarsForLiterals(XmlModel model, 
                                          String useBindVarsForLiterals) {
        // The defaults element is not created when missing; in that case the call does nothing.
        Element defaultsElem = findModelDefaultsElement(model);
        if (defaultsElem != null) {
            model.startTransaction("set-adf-config-useBindVarsForLiterals");

            try {
                // The attribute is set without a namespace, so it is written unqualified on the
                // defaults element.
                defaultsElem.setAttribute
                         (ADFConfigNode.USE_BINDVARS_FOR_LITERALS_ATTR, 
                          useBindVarsForLiterals);
                model.commitTransaction();

            } catch (XmlCommitException ex) {
                model.rollbackTransaction();
            }
        }
    }


    //-----------------------------------------------------------------------
    //  Access to the Database element.
    //-----------------------------------------------------------------------
    public String getDatabaseAttr(XmlModel model, String attrName) {
        // Null means some element along the config, startup, overrides, Database chain is missing.
        Element dbElem = findDatabaseElement(model);
        if (dbElem == null) {
            return null;
        }
        // An existing Database element without the attribute gives an empty string, not null.
        return dbElem.getAttribute(attrName);
    }

    public void removeDatabaseAttr(XmlModel model, String attrName) {
        Element dbElem = findDatabaseElement(model);
        if (dbElem != null) {
            // Nothing is created when the Database element is missing; the removal is skipped.
            model.startTransaction("remove-adf-config-setDatabaseAttr");
            try {
                dbElem.removeAttribute(attrName);
                model.commitTransaction();
            } catch (XmlCommitException e) {
                model.rollbackTransaction();
            }
        }
    }


    /**
     * Builds whatever part of the chain is missing before setting the attribute. Trace for a root
     * with no adf-adfm-config: addDatabaseElement calls addAMOverridesElement, which calls
     * addStartupElement, which calls addADFModelConfig; that last call creates adf-adfm-config
     * with defaults and may save the file. Then startup, amconfig-overrides and Database are each
     * added in their own transaction, and finally the attribute is set.
     */
    public void setDatabaseAttr(XmlModel model, String attrName, 
                                String attrValue) {
        Element dbElem = findDatabaseElement(model);
        if (dbElem == null) {
            addDatabaseElement(model);
            dbElem = findDatabaseElement(model);
        }
        // The attribute is written in a separate transaction from any element creation above.
        model.startTransaction("set-adf-config-setDatabaseAttr");
        try {
            dbElem.setAttribute(attrName, attrValue);
            model.commitTransaction();
        } catch (XmlCommitException e) {
            model.rollbackTransaction();
        }
    }

    public Element findDatabaseElement(XmlModel model) {
        // Each step of the chain passes its result to the next lookup, so the Database element is
        // found only beneath an amconfig-overrides element inside startup.
        Element overridesElem = findAMOverridesElement(model);
        return getChildByTagNameNS(ADFConfigNode.BC4J_NAMESPACE, 
                                   overridesElem, 
                                   ADFConfigNode.DATABASE_TAG);
    }

    public Element findAMOverridesElement(XmlModel model) {
        Element startupElem = findStartupElement(model);
        return getChildByTagNameNS(ADFConfigNode.ADF_MODEL_CONFIG_NAMESPACE, 
                                   startupElem, 
                                   ADFConfigNode.AM_OVERRIDES_TAG);
    }

    public Element findStartupElement(XmlModel model) {
        Element configElem = findModelConfigElement(model);
        return getChildByTagNameNS(ADFConfigNode.ADF_MODEL_CONFIG_NAMESPACE, 
                                   configElem, ADFConfigNode.STARTUP_TAG);
    }


    public void addDatabaseElement(XmlModel model) {
        Element overridesElem = findAMOverridesElement(model);
        if (overridesElem == null) {
            addAMOverridesElement(model);
            overridesElem = findAMOverridesElement(model);
        }
        model.startTransaction("add_adfm_config_database");
        try {
            Element rootElem = model.getDocument().getDocumentElement();
            // Reuses the prefix already bound to the BC4J namespace on the root, if there is one.
            String bc4jConfigName = 
                lookupAttribute("xmlns", ADFConfigNode.BC4J_NAMESPACE, 
                                rootElem);
            if (bc4jConfigName == null) {
                // Otherwise the prefix "config" is declared through addNSToRootElement, which
                // starts its own transaction while this one is open; any failure there is
                // swallowed.
                bc4jConfigName = "config";
                try {
                    addNSToRootElement(model, bc4jConfigName, 
                                       ADFConfigNode.BC4J_NAMESPACE);
                } catch (Exception ex) {
                }
            }
            // The qualified name joins the prefix and the tag, for example "config:Database".
            Element databaseElem = 
                model.getDocument().createElementNS(ADFConfigNode.BC4J_NAMESPACE, 
                                                    bc4jConfigName + ":" + 
                                                    ADFConfigNode.DATABASE_TAG);
            // The new Database element is appended as the last child of amconfig-overrides.
            overridesElem.appendChild(databaseElem);
            model.commitTransaction();
        } catch (XmlCommitException e) {
            model.rollbackTransaction();
        }
    }

    public void addAMOverridesElement(XmlModel model) {
        Element startupElem = findStartupElement(model);
        // A missing startup element is created first, which may in turn create the model
        // configuration root.
        if (startupElem == null) {
            addStartupElement(model);
            startupElem = findStartupElement(model);
        }
        model.startTransaction("add_adfm_config_am_overrides");

        try {

            Element overridesElem = 
                model.getDocument().createElementNS(ADFConfigNode.ADF_MODEL_CONFIG_NAMESPACE, 
                                                    ADFConfigNode.AM_OVERRIDES_TAG);
            // The overrides element is created without a prefix and relies on the default
            // namespace declared on adf-adfm-config.
            startupElem.appendChild(overridesElem);
            model.commitTransaction();
        } catch (XmlCommitException e) {
            model.rollbackTransaction();
        }
    }


    public void addStartupElement(XmlModel model) {
        Element configElem = findModelConfigElement(model);
        if (configElem == null) {
            // addADFModelConfig adds the defaults element too, and it may save the file, while the
            // startup element added below is not saved here.
            addADFModelConfig(model);
            configElem = findModelConfigElement(model);
        }
        model.startTransaction("add_adfm_config_startup");
        try {
            Element startupElem = 
                model.getDocument().createElementNS(ADFConfigNode.ADF_MODEL_CONFIG_NAMESPACE, 
                                                    ADFConfigNode.STARTUP_TAG);
            // The startup element goes after any existing children of the model configuration
            // root, for example after defaults.
            configElem.appendChild(startupElem);
            model.commitTransaction();
        } catch (XmlCommitException e) {
            model.rollbackTransaction();
        }
    }

    /**
     * Only direct child nodes are examined, unlike getElementsByTagNameNS. The result is an empty
     * list, not null, when parent is null or nothing matches.
     */
    private ArrayList getChildrenByNamespace(Node parent, String namespace) {

        ArrayList result = new ArrayList();
        if (parent != null) {
            NodeList children =
                parent != null ? parent.getChildNodes() : null;
            int count = (children != null ? children.getLength() : 0);

            for (int i = 0; i < count; i++) {
                Node child = children.item(i);
                // Text and comment nodes have a null namespace URI, so equals on them fails and
                // they are left out.
                if (child != null &&
                    // Check all but text nodes
                    namespace.equals(child.getNamespaceURI())) {
                    result.add(child);
                }
            }
        }
        return result;
    }

    /*
     * add namespaces to the root element of the adf-config.xml file
     */
    public void addNSToRootElement(XmlModel model, String prefix, 
                                   String namespace) throws Exception {
        final String METHOD_NAME = "addNSToRootElement()";
        Document doc = null;

        Element parent = null;

        // The entry message is passed to the logger at FINEST on every call, and the logger itself
        // decides whether to write it.
        mLogger.logp(Level.FINEST, 
                     SOURCE_CLASS, METHOD_NAME, ENTERING);

        // The declaration is committed in its own transaction, separate from the elements that
        // later use the prefix.
        model.startTransaction("add_adf_config_ns");

        try {
            doc = model.getDocument();
            parent = doc.getDocumentElement();
            // DomUtils.addXmlns receives the prefix and namespace given by the caller, such as
            // "adf" or "config".
            DomUtils.addXmlns(parent, prefix, namespace);

            // Commit the changes.
            model.commitTransaction();

        } catch (Error error) {
            // Errors and runtime exceptions roll back and are rethrown; the exit message in
            // finally is logged in every case when FINEST is enabled.
            model.rollbackTransaction();
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, error);
            throw error;
        } catch (RuntimeException re) {
            model.rollbackTransaction();
            mLogger.throwing(SOURCE_CLASS, METHOD_NAME, re);
            throw re;
        } finally {
            if (mLogger.isLoggable(Level.FINEST)) {
                mLogger.exiting(SOURCE_CLASS, METHOD_NAME);
            }
        }
    }

    /**
     * Shared by every instance of this class; it stays null until the first createGrammarProvider
     * call fills it.
     */
    private static SchemaGrammarProvider sGrammarProvider = null;


}
