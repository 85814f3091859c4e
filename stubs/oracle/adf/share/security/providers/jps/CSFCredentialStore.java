// Stand-in for the runtime's credential store over the security platform: the location comes from
// the CredentialStoreContext of the context's adf-config.xml (relative to that file), and store,
// fetch and remove work on a map of the platform's credential store a subclass opens (mCSFCredStore).
// A credential's properties, or a serializable object, are kept as a generic credential.
// At design time there is one user, so the Principal variants use the same keys.
package oracle.adf.share.security.providers.jps;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.security.Principal;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import oracle.adf.share.ADFConfig;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.ADFSecurityRuntimeException;
import oracle.adf.share.security.ADFSecurityUtil;
import oracle.adf.share.security.CredentialNotFoundException;
import oracle.adf.share.security.credentialstore.Credential;
import oracle.security.jps.JpsException;
import oracle.security.jps.service.credstore.CredentialFactory;
import oracle.security.jps.service.credstore.CredentialStore;
import oracle.security.jps.service.credstore.GenericCredential;

public class CSFCredentialStore
{
  /** Where the design-time jps-config.xml is, relative to .adf/META-INF/adf-config.xml. */
  public static final String DEFAULT_JPS_LOCATION_DT = "../../src/META-INF/jps-config.xml";
  private static final String SEC_NS = "http://xmlns.oracle.com/adf/security/config";
  protected static ADFLogger sLogger = ADFSecurityUtil.getADFLogger();

  protected ADFContext mADFContext;
  protected String _contextName;
  protected CredentialStore mCSFCredStore;
  protected String mJpsConfigLocation;
  protected String mJps_store;

  public CSFCredentialStore()
  {
    this(null);
  }

  public CSFCredentialStore(String adfContextName)
  {
    _contextName = adfContextName;
    mADFContext = adfContextName != null && ADFContext.isNamedContextRegistered(adfContextName)
      ? ADFContext.get(adfContextName) : ADFContext.getCurrent();
  }

  protected static void logFine(String method, String msg)
  {
    sLogger.logp(Level.FINE, CSFCredentialStore.class.getName(), method, msg);
  }

  protected static void logFiner(String method, String msg)
  {
    sLogger.logp(Level.FINER, CSFCredentialStore.class.getName(), method, msg);
  }

  /** The credential store properties of the context's adf-config; null when it names none. */
  protected Map obtainCredentialProperties(String contextName)
  {
    try
    {
      ADFConfig cfg = mADFContext.getADFConfig();
      Map sec = cfg == null ? null : cfg.getConfigObject(SEC_NS);
      if (sec == null || !sec.containsKey("CredentialStoreContext.credentialStoreLocation"))
        return null;
      Map props = new HashMap();
      props.put("oracle.adf.security.credentialstore.location",
                sec.get("CredentialStoreContext.credentialStoreLocation"));
      return props;
    }
    catch (Exception e)
    {
      throw new ADFSecurityRuntimeException(e, "EXC_CREDSTORE_INVALID_JPS", new String[] { contextName });
    }
  }

  /** The location as a URL string, resolved against the context's adf-config (else the working directory). */
  protected String getCredStoreAbsoluteLocation(String location, String contextName)
  {
    try
    {
      URL base = mADFContext.getADFConfigURL();
      return new URL(base != null ? base : new File(".").getAbsoluteFile().toURI().toURL(), location).toString();
    }
    catch (Exception e)
    {
      return null;
    }
  }

  protected String getMapName()
  {
    return "ADF";
  }

  private String map(String mapName)
  {
    return mapName != null ? mapName : getMapName();
  }

  private static String key(String adfCredKey, String credentialKey)
  {
    return adfCredKey != null ? adfCredKey : credentialKey;
  }

  private void put(String mapName, String adfCredKey, String credentialKey, Object value)
  {
    try
    {
      mCSFCredStore.resetCredential(map(mapName), key(adfCredKey, credentialKey),
                                    CredentialFactory.newGenericCredential(value));
    }
    catch (JpsException e)
    {
      throw new ADFSecurityRuntimeException(e, "EXC_STORE_CREDENTIAL",
                                            new String[] { key(adfCredKey, credentialKey) });
    }
  }

  private Object get(String mapName, String adfCredKey, String credentialKey)
    throws CredentialNotFoundException
  {
    String key = key(adfCredKey, credentialKey);
    try
    {
      Object cred = mCSFCredStore.getCredential(map(mapName), key);
      if (!(cred instanceof GenericCredential))
        throw new CredentialNotFoundException(key);
      return ((GenericCredential)cred).getCredential();
    }
    catch (JpsException e)
    {
      throw new ADFSecurityRuntimeException(e, "EXC_FETCH_CREDENTIAL", new String[] { key });
    }
  }

  public void storeCredential(Credential credential, String mapName, String adfCredKey,
                              String credentialKey)
  {
    put(mapName, adfCredKey, credentialKey, credential.getProperties());
  }

  public void storeCredential(Credential credential, String mapName, String adfCredKey,
                              String credentialKey, Principal principal)
  {
    storeCredential(credential, mapName, adfCredKey, credentialKey);
  }

  public void storeSerializableCredential(Serializable credential, String mapName,
                                          String adfCredKey, String credentialKey,
                                          Principal principal)
  {
    put(mapName, adfCredKey, credentialKey, credential);
  }

  public void removeCredential(String mapName, String adfCredKey, String credentialKey)
    throws CredentialNotFoundException
  {
    get(mapName, adfCredKey, credentialKey);
    try
    {
      mCSFCredStore.deleteCredential(map(mapName), key(adfCredKey, credentialKey));
    }
    catch (JpsException e)
    {
      throw new ADFSecurityRuntimeException(e, "EXC_STORE_CREDENTIAL",
                                            new String[] { key(adfCredKey, credentialKey) });
    }
  }

  public void removeCredential(String mapName, String adfCredKey, String credentialKey,
                               Principal principal)
    throws CredentialNotFoundException
  {
    removeCredential(mapName, adfCredKey, credentialKey);
  }

  /** The stored properties as a Credential; a stored object that is not a Map is not one. */
  public Credential fetchCredential(String mapName, String adfCredKey, String credentialKey)
    throws CredentialNotFoundException
  {
    Object value = get(mapName, adfCredKey, credentialKey);
    if (!(value instanceof Map))
      throw new CredentialNotFoundException(key(adfCredKey, credentialKey));
    Credential credential = new Credential();
    for (Object e : ((Map)value).entrySet())
      credential.put((String)((Map.Entry)e).getKey(), ((Map.Entry)e).getValue());
    return credential;
  }

  public Serializable fetchSerializableCredential(String mapName, String adfCredKey,
                                                  String credentialKey)
    throws CredentialNotFoundException
  {
    return (Serializable)get(mapName, adfCredKey, credentialKey);
  }

  public Serializable fetchSerializableCredentialForCurrentUser(String mapName, String adfCredKey,
                                                                String credentialKey)
    throws CredentialNotFoundException
  {
    return fetchSerializableCredential(mapName, adfCredKey, credentialKey);
  }
}
