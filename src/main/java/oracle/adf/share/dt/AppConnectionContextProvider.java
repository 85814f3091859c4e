package oracle.adf.share.dt;

import java.net.URL;
import java.util.Hashtable;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;
import javax.naming.event.EventContext;

import oracle.adf.rc.exception.CatalogException;
import oracle.adf.rc.spi.connection.ConnectionContextProvider;
import oracle.adf.share.ADFConfig;
import oracle.adf.share.ADFContext;
import oracle.adf.share.dt.res.Bundle;
import oracle.adf.share.dt.res.ConnResBundle;
import oracle.adf.share.dt.util.ConnectionLogger;
import oracle.adf.share.dt.util.JDevIdeUtils;
import oracle.adf.share.jndi.AdfInitialContext;
import oracle.adf.share.jndi.AdfJndiContext;
import oracle.adf.share.jndi.InitialContextFactoryImpl;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.rc.connection.UncloseableContextWrapper;
import oracle.bali.xml.model.XmlReadOnlyException;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.buffer.ReadOnlyException;
import oracle.jdeveloper.model.ApplicationContent;
import oracle.jdeveloper.rescat2.RescatContextRegistry;
import oracle.xml.parser.v2.XMLParseException;

/**
 * AppConnectionContextProvider provides connection context instance of an application.
 * 
 * <br>AppConnectionContextProvider class should use with AppConnContext class since
 * AppConnectionContextProvider.getConnectionContext() returns the same connection context
 * as AppConnContext.getConnectionContext() returns.
 * <br>That is to ensure that whenever a connection related operation occurs,
 * connection resource catalog view will refresh the same instance of connection
 * context.
 *      
*/
public final class AppConnectionContextProvider implements ConnectionContextProvider {
  private static final String SOURCE_CLASS = AppConnectionContextProvider.class.getName();  
  private static final String INITIAL_CONTEXT_FACTORY = InitialContextFactoryImpl.class.getName();
  private static final String CONNECTION_FILE_NAME = "connections.xml";

  public AppConnectionContextProvider(Context context) {
    mLogger = ConnectionLogger.getADFLogger();
    mContext = context;
  }
    
  public AdfJndiContext getConnectionContext() throws CatalogException {
    final String method = "getConnectionContext()";

    // The context is built once per provider and kept; later calls only compare the
    // connections.xml timestamp and reload in place, so listeners and callers keep holding the
    // same instance.
    if( mConnContext == null) {     		
      try {
        AppConnContext appCtx = AppConnContext.getInstance();  
        // The shared AppConnContext must point at this workspace before the context is created, so
        // that both hand out the same connection context for it.
        appCtx.setCurrentWorkspace(mContext.getWorkspace());
        mConnContext = createConnectionContext();
         
        // Add namespace and object change listeners, which will save connection context.
        if (mConnContext instanceof UncloseableContextWrapper) {
           UncloseableContextWrapper ctx = (UncloseableContextWrapper) mConnContext; 
           ConnectionNsChangeListener nsListener =  new ConnectionNsChangeListener();
           ConnectionObChangeListener obListener =  new ConnectionObChangeListener();            
           ctx.addNamingListener("", EventContext.OBJECT_SCOPE, nsListener);    
           ctx.addNamingListener("", EventContext.OBJECT_SCOPE, obListener);    
        }
        
        // The timestamp stays -1 when there is no connections.xml; checkConnCtxReload then reloads
        // once the file exists.
        if (appCtx.isAdfConnFileExists()) {
          // set connection time stamp. Next time, when catalog is refreshed,
          // we check if this connection.xml is modified outside jdev ide.
          mConnTimeStamp = URLFileSystem.lastModified(mConnURL);        
        }        
      } catch (NamingException ne) {
          ResourceBundle resBundle = 
              ResourceBundle.getBundle(Bundle.class.getName());
          
          // If we catch XMLPARSE Exception, we throw CatalogException as xml is not valid.  
          Throwable t = ne.getRootCause();   
          // A root cause of XMLParseException means connections.xml itself is malformed, so it
          // gets its own INVALID_CONNECTION_XML error instead of the generic provider error.
          if (t != null && t instanceof XMLParseException) {
              CatalogException ce = 
                                  new CatalogException(
                                      "INVALID_CONNECTION_XML", //NOTRANS
                                      resBundle);
              throw ce;   
          }
          CatalogException cre =
            new CatalogException(ne,
                                 "CONNECTION_PROVIDER_ERROR", //NOTRANS 
                                 resBundle,
                                 new Object[] { SOURCE_CLASS });
            throw cre;
        }    
    } else {
       checkConnCtxReload(); 
    }
    return mConnContext;       
  }  
  
  private void checkConnCtxReload() {
    final String method = "checkConnCtxReload()"; //NOTRANS
    long newConnTimeStamp = -1l;
       
    // A timestamp of -1 means no file was present at creation, so a reload is attempted once it exists.
    if (mConnTimeStamp > 0 || URLFileSystem.exists(mConnURL)) {
      newConnTimeStamp = URLFileSystem.lastModified(mConnURL);
      // Any difference, not only a newer time, counts as an outside edit; the same file modified
      // twice within the file system's timestamp resolution goes unnoticed.
      if (newConnTimeStamp != mConnTimeStamp) {
        try {
          mConnContext.reload();
        } catch (NamingException ex) {
          if (mLogger == null) {
             mLogger = ConnectionLogger.getADFLogger();
          }
          // A failed reload is only logged; the old in-memory context stays in use and the
          // timestamp is still advanced, so the same change is not retried.
          mLogger.info(SOURCE_CLASS, method, ConnResBundle.getString(ConnResBundle.ERR_RELOAD_CONNECTION_CONTEXT));
        }      
        // and add new time stamp for the connection context.  
        mConnTimeStamp = URLFileSystem.lastModified(mConnURL);
      }  
    }    
  }      
  
  /**
   * Builds the JNDI context over <meta-inf>/connections.xml, backed by ConnectionBackingStore and
   * tied to a named ADF context for adf-config.xml, and returns it wrapped so callers cannot close
   * it.
   */
  private AdfJndiContext createConnectionContext() throws NamingException {
    long startTime = System.currentTimeMillis();
    final String method = "createConnectionContext()"; //NOTRANS
    
    Workspace ws = mContext.getWorkspace();
        
    // Without a workspace there is no META-INF directory from which to derive the file URL.
    if (ws == null) {
      ResourceBundle resBundle = ResourceBundle.getBundle(Bundle.class.getName());
      throw new CatalogException("WORKSPACE_NOT_SET", resBundle); //NOTRANS
    }      
        
    Hashtable env = new Hashtable();        
    env.put("java.naming.factory.initial", INITIAL_CONTEXT_FACTORY); //NOTRANS

    // Create URL of connection XML file!
    ApplicationContent content = ApplicationContent.getInstance(ws);
    URL dir = content.getMetaInfURL();
    mConnURL = URLFactory.newURL(dir, AppConnectionContextProvider.CONNECTION_FILE_NAME);

    String connFileURL = null;    
    // For file URLs only the path is passed as the provider URL; other protocols pass the full URL
    // string.
    if (mConnURL.getProtocol().equalsIgnoreCase("file")) { //NOTRANS
      connFileURL = mConnURL.getPath();
    }
    else {
      connFileURL = mConnURL.toString();
    }
    
    env.put("java.naming.provider.url", connFileURL); //NOTRANS        
    env.put("oracle.adf.share.jndi.documentstore", //NOTRANS
                                oracle.adf.share.dt.ConnectionBackingStore.class.getName());   
    
    // following code adds adf-config.xml to ADF Context
    // this is needed for ADF runtime. ADF context is provided to 
    // InitialContextfactoryImpl by using "named.adf.context property.
    // appConnName is unique to workspace of this connection.xml
    // context.
    String appConnName = null;
      // The name is the workspace registry key plus "_conn", so each workspace gets its own named
      // ADF context.
      RescatContextRegistry registry = RescatContextRegistry.getInstance();
      appConnName = registry.getRegistryKey(ws) + "_conn"; //NOTRANS
    try {  
      URL adfConfigURL = null;
      AppConnContext appCtx = AppConnContext.getInstance();
      
      boolean isCSFenabled = appCtx.checkEnableCSFSystemProperty();
      
      // Without CSF the workspace adf-config.xml is created or updated and then used; with CSF it
      // is used only if it already declares a credential store provider.
      if (!isCSFenabled) {
        adfConfigURL = URLFactory.newURL(dir, "adf-config.xml"); //NOTRANS
        appCtx.createOrUpdateADFConfigFile();
        
      } else {
        adfConfigURL = URLFactory.newURL(dir, "adf-config.xml"); //NOTRANS
        
        // in case, adf-config.xml is updated by user manually without removing the 
        // credential store provider elements, we do check to use template jar.
        boolean isCredStoreProviderExists = false;
        if (URLFileSystem.exists(adfConfigURL)) {
          isCredStoreProviderExists = isCredStoreProviderExists(ws);
        } 
        
        // With CSF on and no provider declared, the template inside the oracle.adf.share.dt
        // extension jar under the product home is registered instead.
        if (!isCredStoreProviderExists){
          // when csf system property is enabled and credential store provider does not exists,
          // we use adf-config.template file from extensions/oracle.adf.share.dt jar
          String oracleHome = Ide.getProductHomeDirectory();
          String adfShareExt = oracleHome + "extensions/oracle.adf.share.dt.jar";      
          URL adfShareDtJarUrl = URLFactory.newFileURL(adfShareExt);
          adfConfigURL = URLFactory.newJarURL(adfShareDtJarUrl, "META-INF/adf-config.template");      
        } 

      }
      // Unregistering first makes a re-registration replace any older binding, so a changed
      // adf-config.xml URL takes effect.
      ADFContext.unregisterNamedContext(appConnName);
      ADFContext.registerNamedContext(appConnName,adfConfigURL);                
      env.put("named.adf.context", appConnName); //NOTRANS
    } catch(NameAlreadyBoundException ex) {
      // the named context is already registered, so it can be used as is.
      env.put("named.adf.context", appConnName); //NOTRANS
      if (mLogger == null) {
         mLogger = ConnectionLogger.getADFLogger();
      }
      mLogger.info(SOURCE_CLASS, method, ConnResBundle.getString(ConnResBundle.NAMEDCONTEXT_ALREADY_REGISTERED));
    } catch(XmlReadOnlyException exe_xml) {
      // in case we ceate named context and open the connections.xml file, to edit the content 
      // NamedADFContext exe_xml exception will be thrown. We don't want to block the usage.
      if (mLogger == null) {
         mLogger = ConnectionLogger.getADFLogger();
      }
      mLogger.log(Level.INFO, ConnResBundle.getString(ConnResBundle.ERR_UPDATING_ADF_CONFIG));
      JDevIdeUtils.popUpErrorMsg(".adf/META-INF/adf-config.xml"); //NOTRANS
    } catch(ReadOnlyException ex) {
      // in case we ceate named context and open the connections.xml file, to edit the content  
      // NamedADFContext ReadOnly exception will be thrown. We don't want to block the usage.
     
     if (mLogger == null) {
       mLogger = ConnectionLogger.getADFLogger();
     }
     mLogger.log(Level.INFO, ConnResBundle.getString(ConnResBundle.ERR_UPDATING_ADF_CONFIG));
     JDevIdeUtils.popUpErrorMsg(".adf/META-INF/adf-config.xml"); //NOTRANS
    } catch (Exception e) {
     if (mLogger == null) {
       mLogger = ConnectionLogger.getADFLogger();
     }
     mLogger.throwing(Level.SEVERE, SOURCE_CLASS, method, e);
    }  
      
    AdfInitialContext adfCtx = new AdfInitialContext(env);
    
    long elapsedTime = System.currentTimeMillis() - startTime;  
    return UncloseableContextWrapper.wrapContext(adfCtx);    
  }  
  
  // we need to check whether credential store provider is in the adf-config.xml file.
  private boolean isCredStoreProviderExists(Workspace ws) {  
    ADFContext adfContext = null;
    
    // add adf-config.xml namedContext to ADFContext.
    ApplicationContent content = ApplicationContent.getInstance(ws);
    URL dir = content.getMetaInfURL();
    URL adfConfigURL = URLFactory.newURL(dir, "adf-config.xml"); //NOTRANS

    RescatContextRegistry registry = RescatContextRegistry.getInstance();
    String appName = registry.getRegistryKey(ws) + "_isCredStoreContextExists"; //NOTRANS

    try{
      // An older registration is dropped so the file is read again on each check.
      if (ADFContext.isNamedContextRegistered(appName)) {
        ADFContext.unregisterNamedContext(appName);
      }
      ADFContext.registerNamedContext(appName,adfConfigURL);    

      adfContext = ADFContext.get(appName);         
    } catch (Exception e) {
      // we do not need to catch. We can say credential store provider does not exists which is false.
      adfContext = null;
    } 
    
    if (adfContext == null) {
      return false;
    }

    try {
      ADFConfig cfg = adfContext.getADFConfig();
      Map env = cfg.getConfigObject("http://xmlns.oracle.com/adf/security/config");
      String providerClassName = env != null ? (String) env.get("oracle.adf.security.credentialstore") : null; //NOTRANS
      // A missing or empty provider class name counts as no provider, and so does any exception.
      if (providerClassName == null || providerClassName.length() == 0) {
        return false;
      }
    } catch (Exception e) {
      // exception generates false.
      return false;
    }  
    return true;       
  }  
  
  // member variables
  private Context mContext = null;
  private AdfJndiContext mConnContext = null;
  private long mConnTimeStamp = -1;
  private URL mConnURL = null;
  private ADFLogger mLogger = null;
}
