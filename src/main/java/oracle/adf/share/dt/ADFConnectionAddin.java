/*
 * Sets up the IDE's application-connection support. initialize registers the .adf/ and src/
 * folders as version-control workspace artifacts and maps .sso files to binary content. It then
 * calls registerForConnection, which adds the connections node to the Application Resources
 * window, installs drop helpers for connection and connection-type nodes, and adds two
 * credential-store migration helpers to the workspace migrator.
 */
package oracle.adf.share.dt;

import oracle.adf.share.dt.dnd.AppConnTypeNodeDropHelper;
import oracle.adf.share.dt.dnd.AppConnectionNodeDropHelper;
import oracle.adf.share.dt.migration.jps.JPSCredStoreMigratorHelper;
import oracle.adf.share.dt.migration.jps.JaznCredStoreMigratorHelper;
import oracle.ide.Addin;
import oracle.ide.AddinManager;
import oracle.ide.migration.NodeMigrator;
import oracle.ide.model.ContentType;
import oracle.ide.model.Recognizer;
import oracle.ide.model.WorkspaceMigrator;
import oracle.ide.util.dnd.DragDropManager;
import oracle.ide.vcs.VCSManager;
import oracle.jdeveloper.appresources.ApplicationResourcesWindow;

/**
 * ADFConnectionAddin is the root of the ADF Connection module.
 * It initializes certain ADF Connection components.
 */
public final class ADFConnectionAddin implements Addin {
  public static final String EXTENSION_ID = "oracle.adf.share.dt.connection";

  public ADFConnectionAddin() {
    super();
  }

  public static ADFConnectionAddin getInstance() {
    // Fetches the instance the IDE's addin manager holds instead of constructing a new one.
    return (ADFConnectionAddin) AddinManager.getAddinManager().getAddin(ADFConnectionAddin.class);
  }
  
  /**
   * @see oracle.ide.Addin#initialize()
   */
  public void initialize() {
    VCSManager.getVCSManager().registerWorkspaceArtifact(".adf/");
    VCSManager.getVCSManager().registerWorkspaceArtifact("src/");
    // Mapped as binary content, .sso files are not handled as text by the IDE.
    Recognizer.mapExtensionToContentType 
            (".sso", ContentType.BINARY);
    registerForConnection();
  }

  private void registerForConnection() {    
    ApplicationResourcesWindow.getInstance().addResourceNode(ApplicationConnectionsNode.getInstance());        
    DragDropManager ddMgr = DragDropManager.getInstance();
    ddMgr.registerDropHelperForInstance
      (new AppConnectionNodeDropHelper(), 
       AppConnectionNodeDropHelper.DROP_TARGET_TYPE);    
    ddMgr.registerDropHelperForInstance
      (new AppConnTypeNodeDropHelper(), 
       AppConnTypeNodeDropHelper.DROP_TARGET_TYPE);

    if (checkEnableCSFSystemProperty()) {
       NodeMigrator workspaceMigrator = 
              NodeMigrator.getNodeMigrator(WorkspaceMigrator.MIGRATOR_NAME);
      // Helpers are added only when a migrator is registered under the workspace migrator name.
      if (workspaceMigrator != null) {
       workspaceMigrator.addHelper(new JaznCredStoreMigratorHelper());
       workspaceMigrator.addHelper(new JPSCredStoreMigratorHelper());
      }
    }
  }


    private boolean checkEnableCSFSystemProperty() {

        // Always true, so the credential-store helpers are added whenever that migrator exists.
        return true;

    }
}
