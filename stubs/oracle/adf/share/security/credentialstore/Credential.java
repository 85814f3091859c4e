// Stand-in for the runtime's credential: named properties (e.g. username, password).
package oracle.adf.share.security.credentialstore;

import java.util.Hashtable;

public class Credential
{
  private final Hashtable mProperties = new Hashtable();

  public void put(String name, Object value)
  {
    mProperties.put(name, value);
  }

  public Hashtable getProperties()
  {
    return mProperties;
  }
}
