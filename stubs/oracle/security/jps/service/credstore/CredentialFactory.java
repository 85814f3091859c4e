// Stand-in for the security platform's credential factory. A credential must be serializable to be kept in the wallet.
package oracle.security.jps.service.credstore;

import java.io.Serializable;

public class CredentialFactory
{
  public static GenericCredential newGenericCredential(Object credential)
    throws CredentialInvalidException
  {
    if (!(credential instanceof Serializable))
      throw new CredentialInvalidException("Not a serializable credential: " + credential);
    return new GenericCredential(credential);
  }

  public static PasswordCredential newPasswordCredential(String name, char[] password)
    throws CredentialInvalidException
  {
    if (name == null || password == null)
      throw new CredentialInvalidException("A password credential needs a name and a password");
    return new PasswordCredential(name, password);
  }
}
