/*
 * Writes credentials gathered by a JPS migration source into a destination credential store. The
 * constructor chooses the store once: the jps-config.xml named by the "dstJpsConfiguration"
 * parameter when that resolves to a file URL, otherwise the default JPS context's credential
 * store. migrateData then checks that a wallet-backed store can be written, optionally clears the
 * store when "dstClean" is "true", resets each credential and persists. The same parameter map
 * feeds both the constructor and migrateData.
 */
package oracle.adf.share.dt.migration.jps.utility;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import oracle.adf.share.dt.jps.JpsConfigUtils;
import oracle.adf.share.dt.res.ConnResBundle;
import oracle.adf.share.dt.util.ConnectionLogger;
import oracle.adf.share.dt.util.JDevIdeUtils;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.ADFSecurityRuntimeException;
import oracle.ide.net.URLFileSystem;
import oracle.security.jps.JpsContextFactory;
import oracle.security.jps.JpsException;
import oracle.security.jps.internal.credstore.ssp.SspCredentialStore;
import oracle.security.jps.internal.tools.utility.source.JpsAbstractSource;
import oracle.security.jps.internal.tools.utility.util.JpsUtilCredInfo;
import oracle.security.jps.service.credstore.CredStoreException;
import oracle.security.jps.service.credstore.CredentialAlreadyExistsException;
import oracle.security.jps.service.credstore.CredentialInvalidException;
import oracle.security.jps.service.credstore.CredentialStore;

public class JpsDstCredential {
    
    private static String SOURCE_CLASS = JpsDstCredential.class.getName();

    /**
     * Set once by the constructor and used by every later call; checkWallet also inspects its
     * concrete type.
     */
    private CredentialStore cdStore = null;

    /**
     * Kept from the constructor so that migrateData can read the "dstClean" entry later.
     */
    private Map<String, Object>  params = null;
    
    private ADFLogger mLogger = ConnectionLogger.getADFLogger();
    
    
    public JpsDstCredential(Map<String, Object> params) throws JpsException {
        
        this.params = params;     
        String strJpsFileDest = (String)params.get("dstJpsConfiguration");
        // A null, relative or non-file location yields null here, so the store falls back to the
        // default JPS context; a location inside an archive throws instead.
        URL jpsURL = getURLFromJPSConfigPath(strJpsFileDest);
        if(jpsURL != null) {
          cdStore = JpsConfigUtils.getCredentialStore(jpsURL);
        }
        else {
        // using JDev jps-config.xml
        cdStore =
                (CredentialStore)JpsContextFactory.getContextFactory().getContext().getServiceInstance(CredentialStore.class);
      }
    }
  
  public void migrateData(JpsAbstractSource src) throws JpsException{
      final String method = "migrateData";
      List lstCredInfo = src.getDataToMigrate();
      String strCleanDest = (String)params.get("dstClean");
      
      // if wallet is being used, and the wallet is read only
      // (in case not source controlled), then inform the user
      if (!checkWallet())
        return;
      
      // Matches "true" in any case, e.g. "TRUE"; null or any other value keeps the existing
      // credentials. Clearing only runs after checkWallet passed, so a read-only wallet leaves the
      // store untouched.
      if(strCleanDest != null && strCleanDest.equalsIgnoreCase(String.valueOf(true))){
          try {
              cdStore.deleteAllCredentials();
          } catch(CredStoreException ce){
              if(mLogger == null){
                  mLogger = ConnectionLogger.getADFLogger();
              }
              mLogger.throwing(Level.SEVERE, SOURCE_CLASS, method, ce);
              // A failed clear aborts the whole migration before any credential is written.
              throw ce;
          }
      }
      
      if(lstCredInfo != null) {
          Iterator itCredInfo = lstCredInfo.iterator();
          while (itCredInfo.hasNext()) {
              JpsUtilCredInfo credInfo = (JpsUtilCredInfo)itCredInfo.next();
              try {
                  // Each credential is written and persisted on its own, so a failure on one entry
                  // is logged and the loop moves on to the next, while entries already written
                  // stay saved.
                  cdStore.resetCredential(credInfo.getAlias(), credInfo.getKey(), credInfo.getCred());
                  cdStore.persist();
              } catch(CredentialInvalidException cie){
                  if(mLogger == null){
                      mLogger = ConnectionLogger.getADFLogger();
                  }
                  mLogger.throwing(Level.SEVERE, SOURCE_CLASS, method, cie);
              } catch(CredentialAlreadyExistsException caee){
                  if(mLogger == null){
                      mLogger = ConnectionLogger.getADFLogger();
                  }
                  mLogger.throwing(Level.SEVERE, SOURCE_CLASS, method, caee);
              } catch (CredStoreException cse){
                  if (mLogger == null){
                      mLogger = ConnectionLogger.getADFLogger();
                  }
                  mLogger.throwing(Level.SEVERE, SOURCE_CLASS, method, cse);
              }
          }
      }
      
      // Persists once more after the loop, which also saves a cleared store when the source
      // returned no list.
      cdStore.persist();
  }
  
  /**
   * This method takes the jps configuration file path
   * and converts into a URL to the location. It'll throw
   * a runtime exception if the URL points inside an archive ("!/").
   * Any location that is not a file URL results in null.
   * If pass in null for the jpsConfigLocation, it will return null back
   * @param jpsConfigLocation jps configuration file path, can be null
   * @return URL to the jps-config.xml, or null
   * @throws oracle.adf.share.security.ADFSecurityRuntimeException if the
   * location points inside an archive.
   */
  private URL getURLFromJPSConfigPath(String jpsConfigLocation) {
    final String METHOD_NAME = "getFileFromJPSConfigPath";
    boolean isJpsURL = true;
    URL jpsConfigURL = null;
    try
    {
        // Throws MalformedURLException for null or for a string without a protocol, e.g.
        // "/tmp/jps-config.xml"; the catch below turns that into a null result.
        jpsConfigURL = new URL(jpsConfigLocation);
        // The prefix test is on the raw string and is case-sensitive; "file:/tmp/jps-config.xml"
        // is returned as parsed.
        if(jpsConfigLocation.startsWith("file"))
        {                    
          return jpsConfigURL;
        }
        else {
            // A location such as "jar:file:/app.ear!/META-INF/jps-config.xml" parses as a URL but
            // points into an archive, so it raises an exception instead of falling back to the
            // default store.
            if(jpsConfigLocation.indexOf("!/") != -1){
          ADFSecurityRuntimeException sre = 
            new ADFSecurityRuntimeException("EXC_UNSUPPORTED_CREDENTIAL_STORE_FILE",
                                            new String[]{jpsConfigLocation});
          mLogger.throwing(ADFLogger.ERROR, SOURCE_CLASS, METHOD_NAME, sre);
          throw sre;
          }
            // Other protocols, such as http, are logged and give null.
            isJpsURL = false;
          
        }
    }
    catch (java.net.MalformedURLException e) {
        String message = 
          MessageFormat.format(ConnResBundle.getString(ConnResBundle.INVALID_JPS_LOCATION), jpsConfigLocation);
        mLogger.finest(SOURCE_CLASS, METHOD_NAME, message);
        isJpsURL = false;
    }
    if(isJpsURL) {
          return jpsConfigURL;
      }
      else{
      String message = 
        MessageFormat.format(ConnResBundle.getString(ConnResBundle.INVALID_JPS_LOCATION), jpsConfigLocation);
      mLogger.finest(SOURCE_CLASS, METHOD_NAME, message);
      return null;
      }
  }

    // check if wallet is used and if it is, check the
    // wallet is writeable.
    private boolean checkWallet(){
        final String METHOD_NAME = "checkWallet";

        try {
            // Only a wallet-based store depends on a writable file; other store types pass
            // straight through.
            if (!(cdStore instanceof SspCredentialStore)) {
                mLogger.fine(METHOD_NAME, "Credential Store being used is not wallet");
                return true;
            }

            // The store's "location" property is taken as the wallet directory, and cwallet.sso
            // inside it is the file that gets checked.
            String jps_store = (String)cdStore.getProperties().get("location");
            File walletFile = new File(jps_store + File.separator + "cwallet.sso");
            URL walletURL = walletFile.toURL();
            if (URLFileSystem.exists(walletURL)) {
                // For a source-controlled wallet the result of clearing the read-only flag
                // decides; otherwise the file's own write permission decides. Either failure shows
                // an error popup with the wallet path.
                if (JDevIdeUtils.isSourceControlled(walletURL)) {
                    if (URLFileSystem.setReadOnly(walletURL, false)) {
                        return true;
                    } else {
                        JDevIdeUtils.popUpErrorMsg(walletURL.getPath());
                        mLogger.fine(METHOD_NAME,
                              "could not check out the wallet in src/META-INF directory");
                        return false;
                    }
                } else {
                    if (walletFile.canWrite()) {
                        return true;
                    } else {
                        JDevIdeUtils.popUpErrorMsg(walletURL.getPath());
                        mLogger.fine(METHOD_NAME,
                              "can't update wallet in src/META-INF directory because wallet is read only");
                        return false;
                    }
                }
            } else {
                // A wallet file that does not exist yet does not block the migration.
                return true;
            }
        } catch (MalformedURLException e) {
            // A wallet path that cannot become a URL counts as not writable, so migrateData stops
            // before changing anything.
            return false;
        }
    }
  
}
