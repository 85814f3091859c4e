// Stand-in for the runtime's privileged action that deletes a credential map.
package oracle.adf.share.security.providers.jps.actions;

import java.security.PrivilegedExceptionAction;

import oracle.security.jps.service.credstore.CredentialStore;

public class RemoveCredentialMapAction implements PrivilegedExceptionAction
{
  private final CredentialStore mStore;
  private final String mMap;

  public RemoveCredentialMapAction(CredentialStore store, String map)
  {
    mStore = store;
    mMap = map;
  }

  public Object run() throws Exception
  {
    mStore.deleteCredentialMap(mMap);
    return null;
  }
}
