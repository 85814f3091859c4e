// Stand-in for a security-platform credential that holds any serializable object.
package oracle.security.jps.service.credstore;

public class GenericCredential implements Credential
{
  private final Object mCredential;

  GenericCredential(Object credential)
  {
    mCredential = credential;
  }

  public Object getCredential()
  {
    return mCredential;
  }
}
