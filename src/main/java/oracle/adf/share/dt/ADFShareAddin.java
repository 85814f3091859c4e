package oracle.adf.share.dt;

import java.net.URL;
import java.util.Iterator;
import java.util.List;

import oracle.adf.rc.core.RCInstance;
import oracle.adf.share.ADFContext;
import oracle.adf.share.dt.config.ADFConfigNode;
import oracle.adf.share.dt.config.ADFSettingsNode;
import oracle.adf.share.dt.config.editor.ADFSettingsController;
import oracle.adf.share.dt.config.editor.ADFSettingsEditor;
import oracle.adf.share.dt.config.editor.ADFSettingsEditorAddin;
import oracle.adf.share.dt.config.editor.AdfConfigController;
import oracle.adf.share.dt.config.editor.AdfConfigEditor;
import oracle.adf.share.dt.config.editor.AdfConfigEditorAddin;
import oracle.adf.share.dt.res.ConnResBundle;
import oracle.adf.share.dt.security.providers.jps.CSFDTCredentialStore;
import oracle.bali.xml.addin.XMLEditorAddin;
import oracle.bali.xml.gui.jdev.XmlController;
import oracle.bali.xml.metadata.MetadataSchemaRegistry;
import oracle.ide.Addin;
import oracle.ide.AddinManager;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.ContextMenu;
import oracle.ide.editor.EditorManager;
import oracle.ide.layout.Layout;
import oracle.ide.layout.PreferredLayoutEvent;
import oracle.ide.layout.PreferredLayoutListener;
import oracle.ide.model.DocumentInfo;
import oracle.ide.model.Observer;
import oracle.ide.model.Recognizer;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.ide.xml.XMLRecognizer;
import oracle.jdeveloper.rescat2.RescatContextRegistry;

/**
 * The ADFShareAddin is an {@link oracle.ide.Addin} that initializes capabilities and components common to other
 * ADF Addins.
 */
public final class ADFShareAddin implements Addin {
  public static final String EXTENSION_ID = "oracle.adf.share.dt";

  public ADFShareAddin() {
    super();
  }
  
  public static ADFShareAddin getInstance() {
    return (ADFShareAddin) AddinManager.getAddinManager().getAddin(ADFShareAddin.class);
  }

  @Override
  public void initialize() {
    registerForConfig();
    registerForADFSettings();
    XMLRecognizer.mapNamespaceElemToClass("http://xmlns.oracle.com/adf/jndi", "References",
                                          ConnectionXmlNode.class);

    // Register our connection XML editors
    XMLEditorAddin.register(ConnectionXmlNode.class, ".xml", null, false);

    // Register the references schema with the metadata registry
    URL metaDataURL = ADFShareAddin.class.getResource("/oracle/adf/share/jndi/references.xsd");
    // getResource returns null if the schema is not on the classpath, and the null is then passed
    // to the registry.
    MetadataSchemaRegistry.getInstance().registerSchema(metaDataURL);

    Workspaces workspaces = Ide.getWorkspaces();
    // Without a Workspaces collection there is nothing to observe, so the cleanup listener below
    // is not attached; the XML registrations above still take effect.
    if (workspaces == null) {
      return;
    }
    workspaces.attach(new Observer() {

        @Override
        public void update(Object observed, UpdateMessage msg) {
          // Only removal messages matter; other workspace events are ignored.
          if (msg.getMessageID() == UpdateMessage.CHILD_REMOVED) {
            List removedObjects = msg.getRemoveObjects();
            if (removedObjects != null) {
              for (Iterator iter = removedObjects.iterator(); iter.hasNext(); ) {
                Object next = iter.next();
                // Only react when a whole workspace is removed, not a single project
                if (next instanceof Workspace) {
                  Workspace workspace = (Workspace) next;
                  RescatContextRegistry registry = RescatContextRegistry.getInstance();
                  // The registry key is the application name used for the RC instance and the rescat
                  // context, and it names the ADFContexts, alone and with the suffixes below.
                  String appName = registry.getRegistryKey(workspace);
                  // once we removed the workspace we also want to remove the RC context
                  RCInstance.destroyInstance(appName);
                  // Also unregister the context
                  registry.unregisterContext(appName);
                  ADFContext.unregisterNamedContext(appName);
                  ADFContext.unregisterNamedContext(appName + "_conn");
                  ADFContext.unregisterNamedContext(appName + "_isCredStoreContextExists");
                  // Drops the cached credential store so a workspace reopened later builds a fresh
                  // one.
                  CSFDTCredentialStore.removeCachedCredStore(workspace);
                }
              }
            }
          }
        }

      });
  }

  /**
   * Registers the adf-config.xml node type and, if enabled, its editors.
   */
  private void registerForConfig() {
    XMLRecognizer.mapNamespaceElemToClass("http://xmlns.oracle.com/adf/config", "adf-config",
                                          ADFConfigNode.class);
    Recognizer.registerDocumentInfo(ADFConfigNode.class,
                                    new DocumentInfo(ConnResBundle.getString(ConnResBundle.ADF_CONFIG_NODE_DESCRIPTION)));
    // Register the XML editors
    XMLEditorAddin.register(ADFConfigNode.class, ".xml", null, false);

    // The node type and XML editor are always registered; only the dedicated editor, controller
    // and layout listener depend on the property.
    if (checkConfigEditorProperty()) {
      EditorManager em = EditorManager.getEditorManager();
      if (em != null) {
        // Register adf-config.xml Xml Editing mode
        em.register(new AdfConfigEditorAddin(), new Class[] {ADFConfigNode.class});
        // Register context handling class
        ContextMenu editorMenu = EditorManager.getEditorManager().getContextMenu();
        XmlController.registerXmlController(new AdfConfigController(), editorMenu);

        // Register layout listener to show palette and inspector on init
        MyListener listener = new MyListener();
        // The same listener is tied to both the config editor and the code editor in Xml Editing
        // mode, so either one opens with palette and inspector shown.
        em.registerPreferredLayoutListener(ADFConfigNode.class, AdfConfigEditor.class, "Xml Editing", listener);
        em.registerPreferredLayoutListener(ADFConfigNode.class, CodeEditor.class, "Xml Editing", listener);
      }
    }
  }

  private void registerForADFSettings() {
    // Register the ADFSettingsNode for adf-settings.xml
    XMLRecognizer.mapNamespaceElemToClass("http://xmlns.oracle.com/adf/settings", "adf-settings",
                                          ADFSettingsNode.class);
    Recognizer.registerDocumentInfo(ADFSettingsNode.class,
                                    new DocumentInfo(ConnResBundle.getString(ConnResBundle.ADF_SETTINGS_NODE_DESCRIPTION)));
    // Register the XML editors
    XMLEditorAddin.register(ADFSettingsNode.class, ".xml", null, false);

    // Same registrations as for adf-config.xml, applied to adf-settings.xml.
    EditorManager em = EditorManager.getEditorManager();
    if (checkConfigEditorProperty() && em != null) {
      // Register adf-settings.xml Xml Editing mode
      em.register(new ADFSettingsEditorAddin(), new Class[] { ADFSettingsNode.class });
      // Register context handling class
      ContextMenu editorMenu = EditorManager.getEditorManager().getContextMenu();
      XmlController.registerXmlController(new ADFSettingsController(), editorMenu);

      // Register layout listener to show palette and inspector on init
      MyListener listener = new MyListener();
      em.registerPreferredLayoutListener(ADFSettingsNode.class, ADFSettingsEditor.class, "Xml Editing", listener);
      em.registerPreferredLayoutListener(ADFSettingsNode.class, CodeEditor.class, "Xml Editing", listener);
    }
  }
  
  /**
   * Runs only when a preferred layout is first initialized; activation of an existing layout
   * changes nothing.
   */
  class MyListener implements PreferredLayoutListener {

    public MyListener() {
    }
    
    public void onInitializeLayout(PreferredLayoutEvent evt) {
      Layout layout = evt.getLayout();
      // Properties are stored as the strings "true", not as Boolean objects.
      layout.setProperty("Layout.ShowPalette", Boolean.TRUE.toString());
      layout.setProperty("Layout.ShowInspector", Boolean.TRUE.toString());
    }

    public void onPreferredLayoutActivate(PreferredLayoutEvent evt) {
    }
  };

  /**
   * Defaults to enabled. Only an explicit adfConfigEditor system property turns it off, and any
   * value other than "true", ignoring case, counts as off, e.g. "yes" disables the editors.
   */
  private boolean checkConfigEditorProperty() {
    String property = System.getProperty("adfConfigEditor");
    if (property != null) {
      return "true".equalsIgnoreCase(property);
    } 
    
    return true;    
  }  
}
