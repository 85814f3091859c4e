// Stand-in for the runtime's "no such credential" exception.
package oracle.adf.share.security;

public class CredentialNotFoundException extends Exception
{
  public CredentialNotFoundException(String key)
  {
    super(key);
  }
}
