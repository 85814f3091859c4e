package oracle.adf.share.dt;

import java.net.URL;
import java.util.Iterator;

import javax.naming.NamingException;

import oracle.adf.share.dt.res.ConnResBundle;
import oracle.adf.share.dt.util.ConnectionLogger;
import oracle.adf.share.jndi.AdfJndiContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.ide.model.Element;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.navigator.ApplicationChangeEvent;
import oracle.ide.navigator.ApplicationChangeListener;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFileSystemEvent;
import oracle.ide.net.URLFileSystemListener;
import oracle.jdeveloper.appresources.AbstractFolder;
import oracle.jdeveloper.model.ApplicationContent;
import oracle.jdeveloper.rescat2.nodes.RepositoriesRootNode;

/**
 * This class represents Connections node under Application Resources node in
 * Application Navigator.
 *
 */
public final class ApplicationConnectionsNode extends AbstractFolder
                                              implements ApplicationChangeListener {
  private static final String SOURCE_CLASS = ApplicationConnectionsNode.class.getName();

  /**
   * Returns this class singleton instance.
   * @return This class singleton instance.
   */
  public static ApplicationConnectionsNode getInstance() {
    // Lazy creation without synchronization; it assumes callers reach this from one thread.
    if (INSTANCE == null) {
      INSTANCE = new ApplicationConnectionsNode();
    }
    return INSTANCE;
  }

  public String getShortLabel() {
    return ConnResBundle.getString(ConnResBundle.CONNECTION_FOLDER_NAME);
  }
  
  /**
   * Loads all the Connections under given Application.
   */
  protected void prepareChildren() {
    if (!_loadedChildren) {
      // Before any application is selected there is no workspace, and children stay unloaded so a
      // later expand tries again.
      if (_currentWorkspace != null) {
        loadChildrenWhenConnFileExists();
      }
    }
  }
  
  /**
   * Implementation of ApplicationChangeListener method. When Application is selected
   * this method removes URLFileSystemListener from applicatin meta inf directory and
   * adds new URLFileSystemListener.  
   */
  public void applicationChanged(ApplicationChangeEvent event) {
    // Its important to get AppConnContext instance at the first since
    // conn_app_context provides same instance of current workspace.
    AppConnContext appCtx = AppConnContext.getInstance();
    // state change 2: application selected, 1: application deselected
    if (event.getStateChange() == ApplicationChangeEvent.SELECTED) {
      _currentWorkspace = event.getApplication();
      if (_currentWorkspace != null) {
        ApplicationContent content = ApplicationContent.getInstance(_currentWorkspace);
        URL adfMetaInfURL = content.getADFMetaInfURL();
        
        // Move the listener to the new meta inf directory to notice changes
        setURLListener(adfMetaInfURL);            
    
        /* we need to pass at lest one connection related event connections.xml
           update, connections.xml renmaed ..etc so that current workspace
           can be set to conn_app_context. since we are removing listener
           having this should be fine..
           
           It is all for providing same conn instance of current workspace.        
        */
        appCtx.setCurrentWorkspace(_currentWorkspace);
        // Called for its side effect of setting up the catalog context for the newly current
        // workspace.
        appCtx.getRescatContext();
      }
      // Children are rebuilt only if they were already shown; otherwise prepareChildren loads them
      // on first expand.
      if (_loadedChildren) {
            
        refreshChildrenWhenAppChanged();
      }
    } else if (event.getStateChange() == ApplicationChangeEvent.DESELECTED) {
      _currentWorkspace = event.getApplication();

      if (_currentWorkspace  != null) {
        //Get adf-meta-inf from app dt meta-inf directory
        ApplicationContent content = ApplicationContent.getInstance(_currentWorkspace);

        URL adfMetaInfURL = content.getADFMetaInfURL();          
        
        //remove only if url is not null
        if (adfMetaInfURL != null) {
          
          // The listener is removed from the deselected application's directory even if _url
          // already points elsewhere.
          URLFileSystem.removeURLFileSystemListener(adfMetaInfURL,_listener);
          
        }

      }
      // Clearing the workspace here and in AppConnContext keeps later loads from using the
      // deselected application.
      _currentWorkspace = null;
      appCtx.setCurrentWorkspace(null);
    }
  }
  
  /**
   * Refreshes this class node. It reloads the connections under this node.
   */ 
  public void refreshChildren() {
    // Locking on _children keeps a file-event refresh and an application switch from mixing their
    // clear and add steps.
    synchronized (_children) {
      if (_loadedChildren) {
          // reloads children under ApplicationConnectionsNode.
          loadChildren();
          // fire membership change.
          UpdateMessage.fireStructureChanged(this);
        }
      }
  }
  
  
  /**
   * Remove and Add URLFileSystemListener from URL.
   * @param url URL to add/remove URLFileSystemListener.
   */
  private void setURLListener(URL url) {
    //   remove listener from currently registered _url.
    if (_url != null) {
      URLFileSystem.removeURLFileSystemListener(_url, _listener);
    }
    
    // set new _url and add Listener.
    _url = url;
    if (_url != null) {
      URLFileSystem.addURLFileSystemListener(_url, _listener);
    }
  }  
  
  /**
   * Refreshes Connections under this node when the Application is changed.
   */
  private void refreshChildrenWhenAppChanged() {
      synchronized (_children) {
        if (_loadedChildren) {
            // reloads children under ApplicationConnectionsNode.
            loadChildrenWhenConnFileExists();
            // fire membership change.
            UpdateMessage.fireStructureChanged(this);
        }
      }
   } 

  /**
   * Loads all the Connection under Application only when connections.xml file exists.
   */  
  private void loadChildrenWhenConnFileExists() {
    synchronized(_children) {
      _children.clear();
      
      AppConnContext appCtx = AppConnContext.getInstance();
      if (_currentWorkspace != null) {
        // we need to pass at lest one connection related event connections.xml
        // update, connections.xml renmaed ..etc so that current workspace
        // can be set to conn_app_context. It is all for providing same
        // conn instance of current workspace.
        appCtx.setCurrentWorkspace(_currentWorkspace);
        // The node counts as loaded even when the file is missing, so later refreshes fire updates
        // for it.
        if (appCtx.isAdfConnFileExists()){
            addChildrenElements();
        }
        _loadedChildren = true;
      }
    } 
  } 
  
  /**
   * Loads all the Connections under this node.
   */
  private void loadChildren() {
    synchronized (_children) {
      _children.clear();

      addChildrenElements();
      _loadedChildren = true;
    }
  }

  private void addChildrenElements() {
    /* Get Connection Resource Catalog and put all the nodes from
    /* Connection Resource Catalog to this node.
     */

    if (_currentWorkspace != null) {
      // we need to pass at lest one connection related event, connections.xml
      // update, connections.xml renmaed ..etc so that current workspace can be 
      // set to conn_app_context. It is all for providing conn instance of 
      // current workspace.
      AppConnContext appCtx = AppConnContext.getInstance();
      appCtx.setCurrentWorkspace(_currentWorkspace);
        
      RepositoriesRootNode connsRootNode = appCtx.getRepositoriesRootNode();

      /* Add all Connections
       */
      if (connsRootNode.mayHaveChildren()) {

        Element child;
        for (Iterator children = connsRootNode.getChildren(); 
             children.hasNext(); ) {
          child = (Element) children.next();
          _children.add(child);
        }
      }
    }
  }
  
  /**
   * This class responds to file system events occurring within the
   * "meta_inf" directory.
   */
  private class MetaInfListener implements URLFileSystemListener {
    public void notifyEvent(URLFileSystemEvent event) {
      final String method = "notifyEvent()"; //NOTRANS
      
      int eventType = event.getEventType();

      // Event type 2 is fired when a change to the underlying resource's contents
      // is detected.
      if (eventType == URLFileSystemEvent.CONTENTS_CHANGED) {
        URL changedURL = event.getURL();
        
        if (changedURL == null) {
          return;
        }

        String fileName = URLFileSystem.getFileName(changedURL);

        // check whether the changed file is connections.xml using the file's name
        // when the event is fired. So that any differences from ADF Infrastructure's 
        // in memory resources are detected.
        if ((fileName  != null)&& fileName.endsWith("connections.xml")) { //NOTRANS
          try {
            AppConnContext appCtx = AppConnContext.getInstance(); 
            if (appCtx.isAdfConnFileExists()) {
              AdfJndiContext connectionCtx = appCtx.getConnectionContext();
              if (connectionCtx != null) {
                // Make sure that the ADF Infrastructure's in memory 
                // resources are up to date with the underlying resource.
                connectionCtx.reload();
              }
              appCtx.refresh();              
            }
          }catch (NamingException ex) {
            if (mLogger == null) {
              mLogger = ConnectionLogger.getADFLogger();
            }    
            // A failed reload is logged and the catalog refresh is skipped.
            mLogger.info(SOURCE_CLASS, method, ConnResBundle.getString(ConnResBundle.ERR_RELOAD_CONNECTION_CONTEXT));
          }          
        }
      }
    }
  }

  /**
   * Given workspace.
   */
  private
    Workspace _currentWorkspace;
  
  private
    boolean _loadedChildren = false;

  private
    MetaInfListener _listener = new MetaInfListener();
    
  private
    URL _url = null;
    
  // member variable
  private
    ADFLogger mLogger = null;
    
  // Singleton instance of this class.
  private static
    ApplicationConnectionsNode INSTANCE;  
}
