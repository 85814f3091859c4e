// Stand-in for the security platform's file-based (wallet) credential store: maps of credentials kept in
// <location>/cwallet.sso, in a format of this stand-in's own (the Java serialization of the maps),
// read when the store is opened and written on every change and on persist().
package oracle.security.jps.internal.credstore.ssp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import oracle.security.jps.service.credstore.CredStoreException;
import oracle.security.jps.service.credstore.Credential;
import oracle.security.jps.service.credstore.CredentialInvalidException;
import oracle.security.jps.service.credstore.CredentialMap;
import oracle.security.jps.service.credstore.CredentialStore;

public class SspCredentialStore implements CredentialStore
{
  private final File mDir;
  private final SspCredentialStoreProvider mProvider;
  private TreeMap<String, TreeMap<String, Credential>> mMaps =
    new TreeMap<String, TreeMap<String, Credential>>();

  public SspCredentialStore(SspCredentialStoreProvider provider, String location)
    throws CredStoreException
  {
    mProvider = provider;
    mDir = new File(location).getAbsoluteFile();
    File wallet = new File(mDir, "cwallet.sso");
    if (wallet.exists())
    {
      try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(wallet)))
      {
        mMaps = (TreeMap<String, TreeMap<String, Credential>>)in.readObject();
      }
      catch (Exception e)
      {
        throw (CredStoreException)new CredStoreException("Cannot read " + wallet).initCause(e);
      }
    }
  }

  public boolean containsMap(String map)
  {
    return mMaps.containsKey(map);
  }

  public Set<String> getMapNames()
  {
    return new TreeSet<String>(mMaps.keySet());
  }

  public CredentialMap getCredentialMap(String map)
  {
    final Map<String, Credential> creds = mMaps.get(map);
    return new CredentialMap()
    {
      public Set<String> keySet()
      {
        return creds == null ? Collections.<String>emptySet() : new TreeSet<String>(creds.keySet());
      }
    };
  }

  public Credential getCredential(String map, String key)
  {
    Map<String, Credential> creds = mMaps.get(map);
    return creds == null ? null : creds.get(key);
  }

  public void resetCredential(String map, String key, Credential credential)
    throws CredStoreException
  {
    if (map == null || key == null || credential == null)
      throw new CredentialInvalidException("Map, key and credential must be given");
    if (!mMaps.containsKey(map))
      mMaps.put(map, new TreeMap<String, Credential>());
    mMaps.get(map).put(key, credential);
    persist();
  }

  public void deleteCredential(String map, String key) throws CredStoreException
  {
    Map<String, Credential> creds = mMaps.get(map);
    if (creds != null && creds.remove(key) != null)
      persist();
  }

  public void deleteCredentialMap(String map) throws CredStoreException
  {
    if (mMaps.remove(map) != null)
      persist();
  }

  public void deleteAllCredentials() throws CredStoreException
  {
    mMaps.clear();
    persist();
  }

  public void persist() throws CredStoreException
  {
    File wallet = new File(mDir, "cwallet.sso");
    mDir.mkdirs();
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(wallet)))
    {
      out.writeObject(mMaps);
    }
    catch (Exception e)
    {
      throw (CredStoreException)new CredStoreException("Cannot write " + wallet).initCause(e);
    }
  }

  public Map getProperties()
  {
    Map<String, String> props = new HashMap<String, String>();
    props.put("location", mDir.getPath());
    return props;
  }

  public Object getServiceProvider()
  {
    return mProvider;
  }
}
