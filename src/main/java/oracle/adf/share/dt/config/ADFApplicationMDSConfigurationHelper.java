package oracle.adf.share.dt.config;

import java.net.URL;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.ide.Context;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * public class that is used to find, create default mds settings in the ADF-Config.xml file
 */
public class ADFApplicationMDSConfigurationHelper {

  /**
   * Constructor made private as there is no need for an instance of the class.
   */
  private ADFApplicationMDSConfigurationHelper() {
  }

  /**
   * Method used to find required mds setting in an ADF-Config file
   * @param workspace
   * @return returns true if the required mds settings are missing else returns false.
   */
  public static boolean areMDSSettingsForADFApplicationMissing(Workspace workspace) {
    ADFConfigNode configNode = ADFConfigFactory.findADFConfigXml(workspace);
    // A workspace with no adf-config.xml counts as missing the settings.
    if (configNode == null) {
      return true;
    }
    XmlModel model = getXmlModel(workspace, configNode);
    CheckContentsOfNodeTask task = new CheckContentsOfNodeTask();
    task.run(model);
    return task.isMissingContents();
  }

  /**
   * Method used to add the required mds setting to an adf-config file
   * @param workspace
   * @return true if the transaction was performed
   */
  public static boolean createDefaultMDSSettingsForADFApplication(final Workspace workspace) {
    ADFConfigNode configNode = ADFConfigFactory.findADFConfigXml(workspace);

    if (configNode == null) {
      // Creating the file first gives the transaction below a model to edit; when creation
      // returns null there is nothing to edit.
      configNode = ADFConfigFactory.createADFConfigXml(workspace);
      if (configNode == null) {
        return false;
      }
    }
    XmlModel model = getXmlModel(workspace, configNode);
    FixedNameTransactionTask fixedNameTransactionTask =
      new FixedNameTransactionTask("createDefaultMDSSettingsForADFApplication") {

      protected void performTask(AbstractModel model) throws XmlCommitException {
        createDefaultMDSSettings(workspace, model.getDocument());
      }
    };
    // The edit runs as one named transaction, so all the MDS changes below commit or fail
    // together.
    boolean didTxn = fixedNameTransactionTask.run(model);
    return didTxn;
  }

  /**
   * Method that adds the required mds settings to the adf-config file
   * @param workspace
   * @param document
   */
  private static void createDefaultMDSSettings(Workspace workspace, Document document) {
    Element mdsconfigElement = findOrCreateADFMDSConfigElement(document);
    // Both namespaces point to the store usage id that addDefaultAdfMdsStore creates, so these ids
    // must stay in step.
    addNamesSpaceMapping(mdsconfigElement, "/persdef", "adfmdsstore");
    addNamesSpaceMapping(mdsconfigElement, "/sessiondef", "adfmdsstore");
    addDefaultAdfMdsStore(workspace, mdsconfigElement);
    addDefaultCustomizationClasses(mdsconfigElement);
  }

  /**
   * Gets the XmlModel using IDE context
   * @param workspace - current workspace
   * @param configNode - adf-config node
   * @return
   */
  private static XmlModel getXmlModel(Workspace workspace, ADFConfigNode configNode) {
    Context ideContext = new Context();
    ideContext.setWorkspace(workspace);
    ideContext.setNode(configNode);
    JDevXmlContext xmlContext = ADFConfigNode.getXmlContext(ideContext);
    return xmlContext.getModel();
  }

  /**
   * Method the check if there is a mds-ConfigElement if not this method creates one.
   * @param document
   * @return
   */
  private static Element findOrCreateADFMDSConfigElement(Document document) {
    Element element =
      (Element)document.getElementsByTagNameNS("http://xmlns.oracle.com/adf/mds/config", "adf-mds-config").item(0);
    Element mdsconfig = null;
    if (element == null) {
      element = document.createElementNS("http://xmlns.oracle.com/adf/mds/config", "adf-mds-config");
      // Declaring the default namespace explicitly makes the serialized element carry its own
      // xmlns attribute.
      element.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", "http://xmlns.oracle.com/adf/mds/config");

      // The new element goes under the adf-config root element.
      document.getDocumentElement().appendChild(element);
      mdsconfig = document.createElementNS("http://xmlns.oracle.com/mds/config", "mds-config");

      mdsconfig.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", "http://xmlns.oracle.com/mds/config");
      element.appendChild(mdsconfig);
    } else {
      mdsconfig =
          (Element)element.getElementsByTagNameNS("http://xmlns.oracle.com/mds/config", "mds-config").item(0);
      if (mdsconfig == null) {
        mdsconfig = document.createElementNS("http://xmlns.oracle.com/mds/config", "mds-config");
        mdsconfig.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", "http://xmlns.oracle.com/mds/config");
        element.appendChild(mdsconfig);
      }
    }//end if-else

    return mdsconfig;
  }

  /**
   * Adds the required mds namespace mappings to the mds-config element
   * @param mdsconfigElement
   * @param path
   * @param mdsstoreid
   */
  private static void addNamesSpaceMapping(Element mdsconfigElement, String path,String mdsstoreid) {
    Element persistenceConfig = null;
    persistenceConfig =
        (Element)mdsconfigElement.getElementsByTagNameNS("http://xmlns.oracle.com/mds/config", "persistence-config").item(0);

    if (persistenceConfig == null) {
      persistenceConfig =
          mdsconfigElement.getOwnerDocument().createElementNS("http://xmlns.oracle.com/mds/config", "persistence-config");
      // Creates persistence-config when it is missing, so callers may run in any order on a fresh
      // file.
      mdsconfigElement.appendChild(persistenceConfig);
    }//end if

    Element metadataNameSpacesElement = null;
    metadataNameSpacesElement =
        (Element)persistenceConfig.getElementsByTagNameNS("http://xmlns.oracle.com/mds/config", "metadata-namespaces").item(0);
    //if does not exists create it
    if (metadataNameSpacesElement == null) {
      metadataNameSpacesElement =
          mdsconfigElement.getOwnerDocument().createElementNS("http://xmlns.oracle.com/mds/config", "metadata-namespaces");
      //add the created element to the xml dom as a child node so that the new element would be added to the persistence-config
      persistenceConfig.appendChild(metadataNameSpacesElement);
    }

    for (Node node = metadataNameSpacesElement.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        if ("namespace".equals(node.getLocalName())) {
          Element elem = (Element)node;
          String sPath = elem.getAttributeNS(null, "path");
          if (sPath != null &&
              sPath.equals(path)) {
            //point the existing namespace to the given metadata store usage
            elem.setAttributeNS(null, "metadata-store-usage", mdsstoreid);
            return;
          }
        }//end if
      }//end if
    }//end for

    Element elem =
      metadataNameSpacesElement.getOwnerDocument().createElementNS("http://xmlns.oracle.com/mds/config", "namespace");
    elem.setAttributeNS(null, "metadata-store-usage", mdsstoreid);
    elem.setAttributeNS(null, "path",path);
    metadataNameSpacesElement.appendChild(elem);
    return;

    }

  /**
   * Add required mds properties to the mds props
   * @param workspace
   * @param mdsconfigElement
   */
  private static void addDefaultAdfMdsStore(Workspace workspace, Element mdsconfigElement) {

    //check if persistence-config node exists
    Element persistenceConfig = null;
    persistenceConfig =
        (Element)mdsconfigElement.getElementsByTagNameNS("http://xmlns.oracle.com/mds/config", "persistence-config").item(0);

    if (persistenceConfig == null) {
      persistenceConfig =
          mdsconfigElement.getOwnerDocument().createElementNS("http://xmlns.oracle.com/mds/config", "persistence-config");
      mdsconfigElement.appendChild(persistenceConfig);
    }

    //check if metadata-store-usages node exists
    Element metadataStoreUsagesElement = null;
    metadataStoreUsagesElement =
        (Element)persistenceConfig.getElementsByTagNameNS("http://xmlns.oracle.com/mds/config", "metadata-store-usages").item(0);
    //if does not exists create it
    if (metadataStoreUsagesElement == null) {
      metadataStoreUsagesElement =
          mdsconfigElement.getOwnerDocument().createElementNS("http://xmlns.oracle.com/mds/config", "metadata-store-usages");
      //add the created element to the xml dom as a child node so that the new element would be added to the persistence-config
      persistenceConfig.appendChild(metadataStoreUsagesElement);
    }

    for (Node node = metadataStoreUsagesElement.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        if ("metadata-store-usage".equals(node.getLocalName())) {
          Element elem = (Element)node;
          String sId = elem.getAttributeNS(null, "id");
          if (sId != null &&
              sId.equals("adfmdsstore")) {
            // An existing usage with this id is left untouched, including its store class and
            // path, so repeated runs do not add a second one.
            return;
          }
        }//end if
      }//end if
    }//end for

    Element metadataStoreUsageElement =
      metadataStoreUsagesElement.getOwnerDocument().createElementNS("http://xmlns.oracle.com/mds/config",
                                                                    "metadata-store-usage");
    metadataStoreUsageElement.setAttributeNS(null, "id", "adfmdsstore");
    metadataStoreUsageElement.setAttributeNS(null, "deploy-target", "true");
    metadataStoreUsageElement.setAttributeNS(null, "default-cust-store", "true");

    Element metadataStoreElement =
      metadataStoreUsagesElement.getOwnerDocument().createElementNS("http://xmlns.oracle.com/mds/config",
                                                                    "metadata-store");
    metadataStoreElement.setAttributeNS(null, "name", "adffilestore");
    metadataStoreElement.setAttributeNS(null, "class-name", "oracle.mds.persistence.stores.file.FileMetadataStore");
    metadataStoreUsageElement.appendChild(metadataStoreElement);

    Element property =
      metadataStoreUsagesElement.getOwnerDocument().createElementNS("http://xmlns.oracle.com/mds/config", "property");
    URL dirURL = URLFactory.newDirURL(workspace.getBaseDirectory() + "/mds");
    // The mds directory under the workspace base directory is created now, so the file store's
    // path exists before first use.
    URLFileSystem.mkdir(dirURL);
    property.setAttributeNS(null, "name", "metadata-path");
    // The property holds the same workspace-relative path string that was used to create the
    // directory.
    property.setAttributeNS(null, "value", workspace.getBaseDirectory() + "/mds");

    metadataStoreElement.appendChild(property);
    // The usage is attached last, after its store and property children are complete.
    metadataStoreUsagesElement.appendChild(metadataStoreUsageElement);
    return;
  }


  private static void addDefaultCustomizationClasses(Element mdsconfigElement) {

    Element custConfig =
      (Element)mdsconfigElement.getElementsByTagNameNS("http://xmlns.oracle.com/mds/config", "cust-config").item(0);
    if (custConfig == null) {
      custConfig = mdsconfigElement.getOwnerDocument().createElementNS("http://xmlns.oracle.com/mds/config", "cust-config");
      mdsconfigElement.appendChild(custConfig);
    }//end if
    
    // This search covers every descendant of cust-config, so a match element anywhere below it
    // counts.
    NodeList list = custConfig.getElementsByTagNameNS("http://xmlns.oracle.com/mds/config", "match");
    
    Element globalMatchElement = null;  
    for (int i = 0; i < list.getLength(); i++) {
      if (list.item(i).getNodeType()==Node.ELEMENT_NODE) {
        Node node = list.item(i);
        if ("match".equals(node.getLocalName())) {
          Element elem = (Element)node;
          String sPath = elem.getAttributeNS(null, "path");
          if (sPath != null &&
              sPath.equals("/")) {
            globalMatchElement = elem;
            break;
          }
        }
      }
    }
    if(globalMatchElement==null){
      globalMatchElement=mdsconfigElement.getOwnerDocument().createElementNS("http://xmlns.oracle.com/mds/config","match");
      globalMatchElement.setAttributeNS(null, "path", "/");
      Element ADFRolesCCElement = mdsconfigElement.getOwnerDocument().createElementNS("http://xmlns.oracle.com/mds/config","customization-class");
      ADFRolesCCElement.setAttributeNS(null, "name", "oracle.adf.share.config.ADFRolesCC");
      // Customization classes are added in this order, roles before user, inside the new global
      // match.
      globalMatchElement.appendChild(ADFRolesCCElement);
      Element ADFUserCCElement = mdsconfigElement.getOwnerDocument().createElementNS("http://xmlns.oracle.com/mds/config","customization-class");
      ADFUserCCElement.setAttributeNS(null, "name", "oracle.adf.share.config.ADFUserCC");
      globalMatchElement.appendChild(ADFUserCCElement);
      custConfig.appendChild(globalMatchElement);
    }
  }
  }
