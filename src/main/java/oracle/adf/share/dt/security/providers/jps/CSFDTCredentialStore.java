/*
 * Design-time credential store that locates a JPS CredentialStore through a jps-config file URL
 * and hands the actual storing, removing and fetching to the CSFCredentialStore superclass. Every
 * public operation first calls checkInitCSFStore, which loads the credential properties once,
 * resolves the jps-config location to an absolute file URL, and takes the store from a static
 * cache keyed by that URL string, or from JpsConfigUtils on a miss. Store and remove calls also
 * pass through checkWallet, which skips the superclass call when an existing wallet file cannot be
 * made writable. Fetch calls go straight to the superclass once the store is initialized. The
 * single-key overloads pass null for the map name and ADF key, and
 * removeCachedCredStore(Workspace) drops a workspace's cached store.
 */
package oracle.adf.share.dt.security.providers.jps;

import java.io.File;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.Principal;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;

import oracle.adf.share.dt.jps.JpsConfigUtils;
import oracle.adf.share.dt.util.JDevIdeUtils;
import oracle.adf.share.security.ADFSecurityRuntimeException;
import oracle.adf.share.security.ADFSecurityUtil;
import oracle.adf.share.security.CredentialNotFoundException;
import oracle.adf.share.security.credentialstore.Credential;
import oracle.adf.share.security.providers.jps.CSFCredentialStore;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;
import oracle.security.jps.JpsException;
import oracle.security.jps.internal.credstore.ssp.SspCredentialStoreProvider;
import oracle.security.jps.service.credstore.CredentialStore;

public class CSFDTCredentialStore extends CSFCredentialStore
{
    /**
     * Used as the source-class argument on every sLogger.throwing call in this class.
     */
    private static final String CLASS_NAME = CSFDTCredentialStore.class.getName();
    
    /**
     * Credential stores obtained from JpsConfigUtils, keyed by the jps-config URL string.
     */
    private static Map<String, CredentialStore> sCSCache = new HashMap<String, CredentialStore>();
    
    /**
     * String that represents the JPS configuration location, as passed in the
     * credential store properties.
    */
    private String mJpsConfig = "";
    
    public CSFDTCredentialStore() 
    {
    }

    /**
     * The context name goes to the superclass; checkInitCSFStore later reads _contextName to look
     * up the credential properties.
     */
    public CSFDTCredentialStore(String adfContextName) 
    {
      super(adfContextName);
    }

    /**
     * Only valid at design time; at runtime it always throws. A null props leaves a location already
     * set unchanged, and a missing location property falls back to the design-time default.
     */
    public void initialize(Map props)
    {
        final String METHOD_NAME = "initialize";
        if (mADFContext.isDesignTime())
        {
            if (props != null)
            {
                // Overwrites any earlier location outright, so a map without the key sets
                // mJpsConfig to null before the default is applied below. A non-String value under
                // the key fails this cast with ClassCastException.
                mJpsConfig =
                        (String)props.get("oracle.adf.security.credentialstore.location");
                logFiner(METHOD_NAME, 
                        "oracle.adf.security.credentialstore.location" + "=" + mJpsConfig);
            }
            // Reached when the property is absent, since get returns null for a missing key, or
            // when no location was ever set.
            if (mJpsConfig == null || mJpsConfig.length() == 0)
            {
                mJpsConfig = DEFAULT_JPS_LOCATION_DT;
            }
        }
        else
        {
            // The exception carries a message key rather than text, and it is logged through
            // throwing at FINER before it is raised, so nothing is initialized when this runs
            // outside design time.
            ADFSecurityRuntimeException ue =
                new ADFSecurityRuntimeException("EXC_UNSUPPORTED_CREDENTIAL_STORE_DT");   
            if (sLogger.isFiner())
            {
                sLogger.throwing(Level.FINER, CLASS_NAME, METHOD_NAME, ue);   
            }                
            throw ue;
        }        
    }

    public void initialize(Hashtable props)
    {
        // Hashtable implements Map, so the cast only selects the Map overload; without it this
        // call would resolve to this same method and recurse.
        this.initialize((Map)props);
    }

    /**
     * Converts the jps-config location to a URL; only file URLs are accepted.
     * 
     * @param jpsConfigLocation
     * @return the jps-config URL
     */
    private URL getURLFromJPSConfigPath(String jpsConfigLocation)
    {
        final String METHOD_NAME = "getFileFromJPSConfigPath";
        URL jpsConfigURL = null;
        try 
        {
            // Building the URL first rejects strings that have no recognizable protocol, which the
            // catch below turns into EXC_CREDSTORE_INVALID_JPS.
            jpsConfigURL = new URL(jpsConfigLocation);
            if (!jpsConfigLocation.startsWith("file"))
            {
                if (jpsConfigLocation.indexOf("!/") != -1)
                {
                    ADFSecurityRuntimeException sre =
                        new ADFSecurityRuntimeException("EXC_UNSUPPORTED_CREDENTIAL_STORE_FILE",
                            new String[]{jpsConfigLocation});
                    if (sLogger.isFiner())
                    {
                        sLogger.throwing(Level.FINER, CLASS_NAME, METHOD_NAME, sre);
                    }
                    throw sre;                
                }
                else
                {
                    sLogger.warning(jpsConfigLocation + " is not a valid file URL");
                    ADFSecurityRuntimeException e =
                        new ADFSecurityRuntimeException("EXC_CREDSTORE_INVALID_JPS",
                            new String[]{jpsConfigLocation});
                    if (sLogger.isFiner())
                    {
                        sLogger.throwing(Level.FINER, CLASS_NAME, METHOD_NAME, e);
                    }
                    throw e;
                }
            }
        } 
        catch (MalformedURLException e) 
        {
            sLogger.warning(jpsConfigLocation + " is not a valid URL -" + e.getMessage());
            // Keeps the MalformedURLException as the cause so its detail survives in the runtime
            // exception.
            ADFSecurityRuntimeException ex = new ADFSecurityRuntimeException
                (e, "EXC_CREDSTORE_INVALID_JPS",
                 new String[]{jpsConfigLocation});
            if (sLogger.isFiner())
            {
                sLogger.throwing(Level.FINER, CLASS_NAME, METHOD_NAME, ex);
            }
            throw ex;
        }
        return jpsConfigURL;
    }        
    
    /**
     * Ensures that CSFCredentialStore is initialized
     */
    protected void checkInitCSFStore()
    {
        final String METHOD_NAME = "checkInitCSFStore";
        // Lazy, once-per-instance setup: after mCSFCredStore is assigned, later calls return here
        // and never re-read the properties or the location.
        if( mCSFCredStore != null )
        {
          return;
        }

        try
        {
          // initialize must run before the absolute-location lookup because it sets mJpsConfig,
          // which that lookup reads. It also throws outside design time, so no store is resolved
          // at runtime.
          Map env = obtainCredentialProperties(_contextName);
          initialize(env);
          mJpsConfigLocation = getCredStoreAbsoluteLocation(mJpsConfig, _contextName);
          // A location that cannot be made absolute stops setup here, before any URL conversion or
          // cache access.
          if (mJpsConfigLocation == null)
          {
              sLogger.warning("Could not determine absolute jps config location for " +
                              mJpsConfig);
              ADFSecurityRuntimeException ex = new ADFSecurityRuntimeException
                  ("EXC_CREDSTORE_INVALID_JPS",
                   new String[]{mJpsConfig});
              if (sLogger.isFiner())
              {
                  sLogger.throwing(Level.FINER, CLASS_NAME, METHOD_NAME, ex);
              }
              throw ex;
          }
          URL jpsURL = getURLFromJPSConfigPath(mJpsConfigLocation);                  
          logFine(METHOD_NAME, "JPS URL:" + jpsURL);
          // The cache is static, so every instance resolving to the same URL string shares one
          // CredentialStore object.
          if (sCSCache.containsKey(jpsURL.toString()))
          {
              mCSFCredStore = sCSCache.get(jpsURL.toString());
              
          }
          else
          {
              // obtains a credstore instance for jpsURL
              mCSFCredStore = JpsConfigUtils.getCredentialStore(jpsURL);
              // On a null store, nothing is cached and mCSFCredStore stays null, so the next
              // operation retries the whole setup.
              if( mCSFCredStore == null )
              {
                  ADFSecurityRuntimeException e = new ADFSecurityRuntimeException
                  ("EXC_CREDENTIAL_STORE_INIT_JPS",
                   new String[]{mJpsConfigLocation});
                   if (sLogger.isFiner())
                   {
                       sLogger.throwing(Level.FINER, CLASS_NAME, METHOD_NAME, e);
                   }
                   throw e;
               }
               logFine(METHOD_NAME, "Obtained credstore from JpsConfigUtils for " + jpsURL);
               // The entry is cached only after the null check, so the cache never maps a URL to
               // null.
               sCSCache.put(jpsURL.toString(), mCSFCredStore);
          }
          logFine(METHOD_NAME, "Credential store location: " +
              (String)mCSFCredStore.getProperties().get("location"));
          // mJps_store is the directory from which checkWallet builds the wallet file path.
          mJps_store = (String)mCSFCredStore.getProperties().get("location");
        }
        catch( JpsException e )
        {
            // JPS failures are rethrown unchecked with the resolved location as the message
            // argument, matching the null-store case above.
            ADFSecurityRuntimeException sre =
            new ADFSecurityRuntimeException(e, "EXC_CREDENTIAL_STORE_INIT_JPS",
            new String[]{mJpsConfigLocation});
            if (sLogger.isFiner())
            {
                sLogger.throwing(Level.FINER, CLASS_NAME, METHOD_NAME, sre);
            }
            throw sre;
         }
    }
    
    protected String getMapName()
    {
        String appUid = mADFContext.getADFApplicationUID();
        // An application without a UID uses the fixed map name "ADF"; for example, a null UID
        // gives "ADF".
        return (appUid == null) ? "ADF" : appUid; 
    }
    
    public void storeCredential(Credential credential,
                                String credentialKey)
    {        
        // Null map name and ADF key mean only credentialKey identifies the entry.
        storeCredential(credential, null, null, credentialKey);
    }

    @Override
    public void storeCredential(Credential credential, 
                                String mapName, 
                                String adfCredKey, 
                                String credentialKey)
    {
        final String METHOD_NAME = "storeCredential";
        ADFSecurityUtil.checkNotNull(CLASS_NAME, METHOD_NAME, "credential", credential);
        // The key checked is adfCredKey when present, otherwise credentialKey. For example, (null,
        // "db") checks "db", and (null, null) is reported as a null credential key.
        ADFSecurityUtil.checkNotNull(CLASS_NAME, METHOD_NAME, "credential key",
            adfCredKey == null ? credentialKey : adfCredKey);
        // Initialization must come first because checkWallet dereferences mCSFCredStore and reads
        // mJps_store.
        checkInitCSFStore();
        // When checkWallet returns false, the credential is silently not stored and no exception
        // reaches the caller.
        if (checkWallet())
        {
            super.storeCredential(credential, mapName, adfCredKey, credentialKey);
        }
    }

    public void storeCredential(Credential credential,
                                String credentialKey, Principal principal)
    {
        storeCredential(credential, null, null, credentialKey, principal);
    }

    @Override
    public void storeCredential(Credential credential, 
                                String mapName, 
                                String adfCredKey, 
                                String credentialKey, 
                                Principal principal)
    {
        final String METHOD_NAME = "storeCredential";
        ADFSecurityUtil.checkNotNull(CLASS_NAME, METHOD_NAME, "credential", credential);
        ADFSecurityUtil.checkNotNull(CLASS_NAME, METHOD_NAME, "credential key",
            adfCredKey == null ? credentialKey : adfCredKey);
        // Same ordering as the four-argument store: argument checks, then setup, then the wallet
        // gate, before the principal-scoped superclass call.
        checkInitCSFStore();
        if (checkWallet())
        {
            super.storeCredential(credential, mapName, adfCredKey, credentialKey, principal);
        }
    }

    public void storeSerializableCredential(Serializable credential, 
                                            String credentialKey, Principal principal)
    {
        storeSerializableCredential(credential, null, null, credentialKey, principal);
    }

    @Override
    public void storeSerializableCredential(Serializable credential, 
                                            String mapName, 
                                            String adfCredKey, 
                                            String credentialKey, 
                                            Principal principal)
    {
        final String METHOD_NAME = "storeSerializableCredential";
        ADFSecurityUtil.checkNotNull(CLASS_NAME, METHOD_NAME, "credential", credential);
        ADFSecurityUtil.checkNotNull(CLASS_NAME, METHOD_NAME, "credential key",
            adfCredKey == null ? credentialKey : adfCredKey);
        // Serializable payloads follow the same init-then-wallet path as Credential objects.
        checkInitCSFStore();
        if (checkWallet())
        {
            super.storeSerializableCredential(credential, mapName, adfCredKey, credentialKey, principal);
        }
    }

    public void removeCredential(String credentialKey)
        throws CredentialNotFoundException
    {
        // Delegates with a null map name and ADF key, leaving credentialKey as the lookup key.
        removeCredential(null, null, credentialKey);
    }

    @Override
    public void removeCredential(String mapName, 
                                 String adfCredKey, 
                                 String credentialKey)
        throws CredentialNotFoundException
    {
        final String METHOD_NAME = "removeCredential";
        ADFSecurityUtil.checkNotNull(CLASS_NAME, METHOD_NAME, "credential key",
            adfCredKey == null ? credentialKey : adfCredKey);
        checkInitCSFStore();
        // If the wallet gate fails, nothing is removed and CredentialNotFoundException is never
        // raised, even for an absent key.
        if (checkWallet())
        {
            super.removeCredential(mapName, adfCredKey, credentialKey);
        }
    }

    public void removeCredential(String credentialKey, 
                                 Principal principal)
        throws CredentialNotFoundException
    {
        removeCredential(null, null, credentialKey, principal);
    }

    @Override
    public void removeCredential(String mapName, 
                                 String adfCredKey, 
                                 String credentialKey, 
                                 Principal principal)
        throws CredentialNotFoundException
    {
        final String METHOD_NAME = "removeCredential";
        ADFSecurityUtil.checkNotNull(CLASS_NAME, METHOD_NAME, "credential key",
            adfCredKey == null ? credentialKey : adfCredKey);
        checkInitCSFStore();
        // Same gate as the three-argument remove; only the principal is added to the superclass
        // call.
        if (checkWallet())
        {
            super.removeCredential(mapName, adfCredKey, credentialKey, principal);
        }
    }

    public Credential fetchCredential(String credentialKey)
        throws CredentialNotFoundException
    {
        return fetchCredential(null, null, credentialKey); 
    }

    @Override
    public Credential fetchCredential(String mapName, 
                                      String adfCredKey, 
                                      String credentialKey)
        throws CredentialNotFoundException
    {        
        // Reads skip checkWallet because they never modify the wallet; only the store must be
        // initialized.
        checkInitCSFStore();
        return super.fetchCredential(mapName, adfCredKey, credentialKey);
    }

    public Serializable fetchSerializableCredentialForCurrentUser(String credentialKey)
        throws CredentialNotFoundException
    {
        return fetchSerializableCredentialForCurrentUser(null, null, credentialKey);
    }

    @Override
    public Serializable fetchSerializableCredentialForCurrentUser(String mapName, 
                                                                  String adfCredKey, 
                                                                  String credentialKey)
        throws CredentialNotFoundException
    {        
        checkInitCSFStore();
        // Same as fetchSerializableCredential, but the superclass resolves the entry for the
        // current user.
        return super.fetchSerializableCredentialForCurrentUser(mapName, adfCredKey, credentialKey);
    }

    public Serializable fetchSerializableCredential(String credentialKey)
        throws CredentialNotFoundException
    {
        return fetchSerializableCredential(null, null, credentialKey);
    }

    @Override
    public Serializable fetchSerializableCredential(String mapName, 
                                                    String adfCredKey, 
                                                    String credentialKey)
        throws CredentialNotFoundException
    {        
        // Lazy setup runs here as well, so a fetch can be the first call on a new instance.
        checkInitCSFStore();
        return super.fetchSerializableCredential(mapName, adfCredKey, credentialKey);
    }
    
    /**
     * Checks whether the currently opened credential store is wallet.
     * If it is wallet, then it checks out the wallet file when it is source controlled.
     * @return true if the credential store may be updated
     */
    private boolean checkWallet()
    {
        final String METHOD_NAME = "checkWallet";
        // check if the credentialStore is wallet
        try
        {
            // Any provider other than the SSP (wallet) provider is treated as always writable,
            // with no file checks.
            if (!(mCSFCredStore.getServiceProvider() 
                    instanceof SspCredentialStoreProvider))
            {
                logFine(METHOD_NAME, "Credential Store being used is not wallet");
                return true;
            }  
            // The wallet path is the store location plus "cwallet.sso"; for example, location
            // "/ws/src/META-INF" gives "/ws/src/META-INF/cwallet.sso".
            File walletFile = new File(mJps_store+File.separator+"cwallet.sso");
            URL walletURL = walletFile.toURL();
            // A missing wallet counts as writable, so the superclass call can create it.
            if (!URLFileSystem.exists(walletURL))
            {
                // if wallet file does not exist, return true, so that a new wallet
                // file is created!
                return true;
            }
            if (JDevIdeUtils.isSourceControlled(walletURL))
            {
                // A source-controlled wallet is made writable by clearing its read-only flag. If
                // that fails, the user sees an error naming the path and the update is skipped.
                if (URLFileSystem.setReadOnly(walletURL, false))
                {
                    return true;
                }
                else
                {
                    JDevIdeUtils.popUpErrorMsg(walletURL.getPath());
                    logFine(METHOD_NAME, "could not check out the wallet in src/META-INF directory");
                    return false;
                }
            }
            else if (walletFile.canWrite())
            {
                return true;
            }

            // Reached only when the wallet exists, is not source-controlled and cannot be written.
            JDevIdeUtils.popUpErrorMsg(walletURL.getPath());
            logFine(METHOD_NAME, 
                "can't update wallet in src/META-INF directory because wallet is read only");
            return false;
        } 
        catch (MalformedURLException e)
        {
          // A path that cannot become a URL skips the update without any popup or log entry.
          return false;
        } 
    }
        
    /**
     * Remove the cached CredStore object corresponding to jpsConfigURL string
     * 
     * @param jpsConfigURL
    */
    private static void removeCachedCredStore(String jpsConfigURL)
    {
        // The containsKey test only limits the log message to cases where an entry was actually
        // removed.
        if (sCSCache.containsKey(jpsConfigURL))
        {
            sCSCache.remove(jpsConfigURL);
            logFiner("removeCachedCredStore",
                     "Removed cached credstore for " + jpsConfigURL);
        }
    }

    /**
     * Remove the cached CredStore object corresponding to the jps-config.xml inside
     * this Workspace
     * 
     * @param ws
     */
    public static void removeCachedCredStore(Workspace ws)
    {
        // A null workspace leaves the cache unchanged.
        if (ws == null)
        {
            return ;
        }
        String jpsConfigURL = null;
        try
        {
            ws.getURL().toString();  
            String baseDir = ws.getBaseDirectory();
            // Builds the fixed suffix /src/META-INF/jps-config.xml using the platform separator.
            String jpsPath =
                new StringBuilder(File.separator).
                         append("src").
                         append(File.separator).
                         append("META-INF").
                         append(File.separator).
                         append("jps-config.xml").
                         toString();
            File jpsConfig = new File(baseDir + jpsPath);
            // For example, base directory "/home/ws" gives
            // "file:/home/ws/src/META-INF/jps-config.xml". Only a cache key with an identical
            // string is removed.
            jpsConfigURL = jpsConfig.toURI().toURL().toString();
            removeCachedCredStore(jpsConfigURL);
        }
        catch (MalformedURLException e)
        {
            // On failure, the cache is left as is and the miss is logged only at FINER.
            logFiner("removeCachedCredStore", 
                     "Could not determine jpsconfig URL to clear cache for " +
                     ws.getShortLabel());
        }
    }

}
