// Stand-in for the security platform's credential store's exception CredentialAlreadyExistsException.
package oracle.security.jps.service.credstore;

public class CredentialAlreadyExistsException extends CredStoreException
{
  public CredentialAlreadyExistsException(String message)
  {
    super(message);
  }
}
