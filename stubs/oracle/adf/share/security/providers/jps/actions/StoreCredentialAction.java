// Stand-in for the runtime's privileged action that stores an object under map and key.
package oracle.adf.share.security.providers.jps.actions;

import java.security.PrivilegedExceptionAction;

import oracle.security.jps.service.credstore.CredentialFactory;
import oracle.security.jps.service.credstore.CredentialStore;

public class StoreCredentialAction implements PrivilegedExceptionAction
{
  private final CredentialStore mStore;
  private final String mMap, mKey;
  private final Object mCredential;

  public StoreCredentialAction(CredentialStore store, String map, String key, Object credential)
  {
    mStore = store;
    mMap = map;
    mKey = key;
    mCredential = credential;
  }

  public Object run() throws Exception
  {
    mStore.resetCredential(mMap, mKey, CredentialFactory.newGenericCredential(mCredential));
    return null;
  }
}
