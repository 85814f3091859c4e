package oracle.adf.share.dt.migration.jps;

import java.io.File;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.util.Set;
import java.util.logging.Level;

import oracle.adf.share.ADFContext;
import oracle.adf.share.dt.config.ADFConfigFactory;
import oracle.adf.share.dt.config.ADFConfigNode;
import oracle.adf.share.dt.jps.JpsConfigUtils;
import oracle.adf.share.dt.migration.jps.utility.JpsUtility;
import oracle.adf.share.dt.util.JDevIdeUtils;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.ADFSecurityRuntimeException;
import oracle.adf.share.security.ADFSecurityUtil;
import oracle.adf.share.security.providers.jps.actions.RemoveCredentialMapAction;
import oracle.adf.share.security.providers.jps.actions.StoreCredentialAction;
import oracle.ide.migration.MigrationInfo;
import oracle.ide.migration.NodeMigratorHelper;
import oracle.ide.model.Node;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.TraversableContext;
import oracle.jdeveloper.model.ApplicationContent;
import oracle.security.jps.JpsException;
import oracle.security.jps.service.credstore.CredStoreException;
import oracle.security.jps.service.credstore.Credential;
import oracle.security.jps.service.credstore.CredentialInvalidException;
import oracle.security.jps.service.credstore.CredentialMap;
import oracle.security.jps.service.credstore.CredentialStore;
import oracle.security.jps.service.credstore.GenericCredential;

/**
 * Migrates credentials kept in the shared "ADF" map of an application's jps-config.xml store into
 * a map named after the application's adfAppUID. Only workspaces whose MigrationInfo is still
 * pending are processed.
 */
public class JPSCredStoreMigratorHelper extends NodeMigratorHelper {

  private static final String ADF_MAP_NAME = "ADF";

  /*
   * Name of the named ADF context used to read the adf-config.xml.
   */
  private static final String CTX_NAME = "jps adf";

  /*
   * The ADF configuration file name of the source.
   */
  private static final String ADF_CONFIG_XML = "adf-config.xml";

  /*
   * The JPS configuration file name of the source.
   */
  private static final String JPS_CONFIG_XML = "jps-config.xml";

  protected static ADFLogger sLogger = ADFSecurityUtil.getADFLogger();

  private static final String CLASS_NAME =
    JPSCredStoreMigratorHelper.class.getName();

  /**
   * @param infos
   * @param context
   */
  public void migrate(MigrationInfo[] infos, TraversableContext context) {
    final String method = "migrate";
    for (int i = 0; i < infos.length; ++i) {
      // Entries that are not pending are skipped, so a second run does not migrate the same
      // workspace twice.
      if (infos[i].getMigrationStatus() != MigrationInfo.MIGRATION_PENDING) {
        continue;
      }

      final Node node = infos[i].getNode();
      if (node instanceof Workspace) {
        Workspace workspace = (Workspace)node;
        ApplicationContent content = ApplicationContent.getInstance(workspace);

        //first checking the META-INF/adf-config.xml file
        URL adfConfigURL = getADFConfigURLForFileName(content, ADF_CONFIG_XML);
        // first check whether jps-config.xml is available in the Application 
        // in src/META-INF directory
        URL jpsConfigURL = getJPSConfigURIForFileName(content, JPS_CONFIG_XML);


        // saveAppUID stays true only when the UID is newly generated and must be written back to
        // adf-config.xml. When the UID already exists in the file, nothing is saved.
        CredentialStore mCSFCredStore = null;
        boolean saveAppUID = true;


        if (jpsConfigURL != null && URLFileSystem.exists(jpsConfigURL)) {
          //jps-config.xml is available therefore get a Credential Store to the corresponding
          //wallet location
          try {
            mCSFCredStore = JpsConfigUtils.getCredentialStore(jpsConfigURL);
            // Nothing to migrate unless the store exists, holds the "ADF" map and an
            // adf-config.xml is present. Any missing piece skips this workspace.
            if (mCSFCredStore == null ||
                !mCSFCredStore.containsMap(ADF_MAP_NAME) ||
                adfConfigURL == null) {
              continue;
            }
          } catch (JpsException e) {
            sLogger.throwing(Level.FINE, CLASS_NAME, method, e);
        /* if the credential store cannot be obtained
         then skip this workspace.*/
            continue;
          }
          if (URLFileSystem.exists(adfConfigURL)){
              String newMapName = getNewJPSMapName(adfConfigURL);
              if (newMapName == null) {
                // it means no adfAppUID in adf-config
                newMapName = createAppUIDForADFConfig(workspace, adfConfigURL, mCSFCredStore);
                if (newMapName == null) {
                  //could not create a unique adfAppUID
                  continue;
                }                  
              } else {
                try {
                  // An existing map with the UID's name means the migration already happened, so
                  // the workspace is skipped rather than overwritten.
                  if (mCSFCredStore.containsMap(newMapName)) {
                    continue;
                } else {
                  saveAppUID = false;
                }
                
                } catch (CredStoreException e) {
                  sLogger.log(Level.INFO, "Could not check JPS map against the name " 
                                                              + newMapName);
                  continue;
                }
              }
              try{
                boolean migrateDone = doMigrateProcess(jpsConfigURL, mCSFCredStore, 
                                                   newMapName);
                // The new map is kept only if the UID naming it can be persisted. Otherwise the
                // map is removed so the store does not hold a map that no adf-config.xml refers
                // to.
                if (migrateDone && saveAppUID) {
                  ADFConfigNode adfnode = JpsUtility.getADFConfigNodeFromURL(adfConfigURL);
                  boolean success = saveADFAppUID(adfConfigURL, adfnode, newMapName);
                  if (!success) {
                    sLogger.log(Level.INFO, "Could not save adfAppUID, remove the new map " 
                                                              + newMapName);
                    removeJPSMap(mCSFCredStore, newMapName);
                  }
                }
              } 
                catch (JpsException pe) {
                        // A failure skips this workspace; the ones after it are still migrated.
                        sLogger.throwing(Level.SEVERE, CLASS_NAME, method, pe);
                        continue;

                }catch (Exception e) {
                  sLogger.throwing(Level.SEVERE, CLASS_NAME, method, e);
                  continue;
                } 
              }
            }
          }
        }


    
  }



  /**
   * Writes the appId as the adfAppUID property and saves adf-config.xml. Returns false on a null
   * node, a file that stays read only after checkout, or any exception.
   */
  public boolean saveADFAppUID(URL adfConfigURL, ADFConfigNode mAdfConfigNode, 
                               final String appId) {
    if (mAdfConfigNode == null) {
      return false;
    }
    try {
      if (URLFileSystem.isReadOnly(adfConfigURL)) {
        // Check out the adf-config.xml file
        boolean success = JDevIdeUtils.checkoutFile(adfConfigURL);
        if (!success) {
          // A failed checkout is accepted as long as the file has become writable anyway. Only a
          // file that is still read only aborts the save.
          if (URLFileSystem.isReadOnly(adfConfigURL)) {
            sLogger.log(Level.INFO, 
                        "Could not check out the adf-config.xml writtable to save adfAppUID!");
            return false;
          }
        }
      }
      URLFileSystem.setReadOnly(adfConfigURL, false);
      mAdfConfigNode.addADFProperty("adfAppUID", appId);
      mAdfConfigNode.save();

      return true;
    } catch (Exception e) {
      sLogger.fine(e);
      return false;
    }
  }

  /**
   * Requires the cwallet.sso next to jps-config.xml to be writable before copying. On a failed
   * copy, any partly filled target map is removed so a rerun starts from an empty map.
   */
  public boolean doMigrateProcess(URL jpsConfigURL, CredentialStore credStore,
                                  String newMapName) throws Exception {
    boolean writtable = checkCwalletFileWrittable(jpsConfigURL);
    if (!writtable) {
      return false;
    }
    boolean copyDone = copyADFMap2NewMap(credStore, newMapName);
    if (!copyDone) {
      removeJPSMap(credStore, newMapName);
    }
    return copyDone;
   
  }

  /**
   * This method checks that the cwallet.sso file next to the jps-config.xml
   * file is writable, checking it out if it is read only.
   * @param jpsConfigURL
   * @return true if the wallet file could be made writable
   */
  private boolean checkCwalletFileWrittable(URL jpsConfigURL) {
    try {
      // jpsConfigURL must be a file: URL, otherwise toURI/File throws and the wallet is reported
      // as not writable.
      File jpsFile = new File(jpsConfigURL.toURI());
      File walletFile = new File(jpsFile.getParentFile(), "cwallet.sso");
      URL walletURL = URLFactory.newFileURL(walletFile);
      if (URLFileSystem.isReadOnly(walletURL)) {
          // Check out the cwallet.sso file
          boolean success = JDevIdeUtils.checkoutFile(walletURL);
          if (!success) {
              if (URLFileSystem.isReadOnly(walletURL)) {
                  sLogger.log(Level.INFO, 
                              "Could not check out the cwallet.sso writtable to save adfAppUID!");
                  return false;
              }
          }
      }
    URLFileSystem.setReadOnly(walletURL, false);
    return true;
    }catch(Exception e) {
   return false;
   }
  }

  /**
   * Deletes the named map under AccessController.doPrivileged. Failures are rethrown as
   * ADFSecurityRuntimeException, unwrapping credential-store causes so the original store error is
   * preserved.
   */
  public boolean removeJPSMap(CredentialStore credStore, String newMapName) throws Exception{                                      
     final RemoveCredentialMapAction rcma = new RemoveCredentialMapAction(credStore, newMapName);
        try {
            AccessController.doPrivileged(rcma);
            return true;
        } catch (PrivilegedActionException e) {
            Throwable cause = e;
            if (e.getException() instanceof CredentialInvalidException ||
                e.getException() instanceof CredStoreException) {
                cause = e.getException();
            }
            ADFSecurityRuntimeException sre = 
                new ADFSecurityRuntimeException(cause, 
                                                "EXC_STORE_CREDENTIAL",
                                                new String[]{newMapName});
            throw sre;
           }
    }
  
  /**
   * This method will copy the contents of the present ADF map to the 
   * newMapName map. The boolean return will be
   * returned depending on whether the map contents were successfully
   * copied.
   *
   * @param mCSFCredStore
   * @param newMapName
   * @return
   * @throws Exception
   */
  private boolean copyADFMap2NewMap(CredentialStore mCSFCredStore,
                                        final String newMapName) throws Exception {

      boolean dupOK = true;
      final String method = "duplicateADFMap2NewMap";
      try {
          sLogger.finer(JpsUtility.printCredentialStoreToString(mCSFCredStore));
          // An absent "ADF" map copies nothing and still returns true.
          if (mCSFCredStore.containsMap(ADF_MAP_NAME)) {
              CredentialMap cMap = mCSFCredStore.getCredentialMap(ADF_MAP_NAME);
              Set<String> keys = cMap.keySet();
              for (final String key: keys) {
                  Object cred = null;
                  GenericCredential genCred = null;
                  //copy the keys and credentials to new map        	
                  Credential credobj =
                      mCSFCredStore.getCredential(ADF_MAP_NAME, key);

                  if (credobj instanceof GenericCredential) {
                      genCred =
                              (GenericCredential)mCSFCredStore.getCredential(ADF_MAP_NAME,
                                                                             key);
                  } else {
                      // we should not get here as the CSF credential objects
                      //will be instances of GenericCredential only
                      return false;
                  }
                  if (genCred != null) {
                      cred = genCred.getCredential();
                      StoreCredentialAction sca =
                          new StoreCredentialAction(mCSFCredStore, newMapName,
                                                    key, cred);
                      try {
                          AccessController.doPrivileged(sca);
                      } catch (PrivilegedActionException e) {
                          Throwable cause = e;
                          if (e.getException() instanceof CredentialInvalidException ||
                              e.getException() instanceof CredStoreException) {
                              cause = e.getException();
                          }
                          ADFSecurityRuntimeException sre =
                              new ADFSecurityRuntimeException(cause,
                                                              "EXC_STORE_CREDENTIAL",
                                                              new String[] { key });
                          // This runtime exception is caught by the outer catch below, turning a
                          // store failure for one key into a false return.
                          throw sre;
                      }
                  }

              }

          }
      } catch(Exception e){
          sLogger.throwing(ADFLogger.ERROR, CLASS_NAME,
                           method, e);
          dupOK = false;
      }

      return dupOK;

  }
  
  /**
   * It will create an application UID that does not clash with an
   * existing map name in the credential store.
   * @param workspace
   * @param adfConfigURL
   * @param credStore
   * @return the new application UID, or null if none could be created
   */
  private String createAppUIDForADFConfig(Workspace workspace, URL adfConfigURL,
                                          CredentialStore credStore) {
    // Generates UIDs until one does not clash with an existing map name, with at most 10 attempts.
    // After 10 clashes null is returned and the workspace is not migrated.
    String appId;
    //get the adf-config.xml node 
    ADFConfigNode mAdfConfigNode =
        JpsUtility.getADFConfigNodeFromURL(adfConfigURL);
    if (mAdfConfigNode == null) {
      //migration cannot take place
      return null;
    }
    appId = ADFConfigFactory.createADFAppUID(workspace);
        final int MAX_TRY_COUNTER = 10;
        int i = 0;
        while (i < MAX_TRY_COUNTER){
          i++;
          if (JpsUtility.checkMapNameUnique(credStore, appId)) 
          {
            break;
          }
          else if (i == MAX_TRY_COUNTER) {
            return null;
          }
          appId = ADFConfigFactory.createADFAppUID(workspace);
         }

    return appId;
  }

  /**
   * Reads adfAppUID through a temporary named ADF context. A blank or whitespace-only value, or
   * any exception, gives null. The finally block always unregisters the context so the shared name
   * can be reused by the next workspace.
   */
  public String getNewJPSMapName(URL adfConfig) {

    ADFContext ctx;
    try {
      ADFContext.registerNamedContext(CTX_NAME, adfConfig);
      ctx = ADFContext.get(CTX_NAME);
      String appUID = ctx.getADFApplicationUID();
      if (appUID == null || appUID.trim().length() == 0) {
        return null;
      }
      return appUID;
    } catch (Exception e) {
      // no application UID could be read
    } finally {
      // unregister the named context
      ADFContext.unregisterNamedContext(CTX_NAME);
    }
    return null;
  }

  /**
   * Returns null when the file is absent, so callers must null-check before use.
   */
  private URL getADFConfigURLForFileName(ApplicationContent content,
                                         String filename) {
    URL adfConfigURL = URLFactory.newURL(content.getADFMetaInfURL(), filename);
    if (URLFileSystem.exists(adfConfigURL)) {
      return adfConfigURL;
    }
    return null;
  }

  /**
   * This method will first create a JPS configuration url, then check the 
   * existence of the jps-config.xml file. If the file exists
   * it will return the URL for it, otherwise null.
   * @param content
   * @param fileName
   * @return
   */

  private URL getJPSConfigURIForFileName(ApplicationContent content,
                                         String fileName) {
    // jps-config.xml is looked up under the source root's META-INF, not the ADF META-INF used for
    // adf-config.xml.
    URL jpsConfigURL =
      URLFactory.newURL(content.getSourceURL(), "./META-INF/" + fileName);

    if (URLFileSystem.exists(jpsConfigURL)) {
      return jpsConfigURL;
    } else {
      return null;
    }
  }


}
