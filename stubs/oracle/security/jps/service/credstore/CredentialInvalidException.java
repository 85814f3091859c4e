// Stand-in for the security platform's credential store's exception CredentialInvalidException.
package oracle.security.jps.service.credstore;

public class CredentialInvalidException extends CredStoreException
{
  public CredentialInvalidException(String message)
  {
    super(message);
  }
}
