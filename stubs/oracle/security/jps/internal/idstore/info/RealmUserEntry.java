// Stand-in for the security platform's view of a realm user: name and stored credentials (null when it has none).
package oracle.security.jps.internal.idstore.info;

public class RealmUserEntry
{
  private final String mName;
  private final char[] mCredentials;

  public RealmUserEntry(String name, char[] credentials)
  {
    mName = name;
    mCredentials = credentials;
  }

  public String getPrincipalName()
  {
    return mName;
  }

  public char[] getCredentials()
  {
    return mCredentials;
  }
}
