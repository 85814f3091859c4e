// Stand-in for a security-platform credential of a name and a password.
package oracle.security.jps.service.credstore;

public class PasswordCredential implements Credential
{
  private final String mName;
  private final char[] mPassword;

  /**
   * Unlike the platform class, which has getName and getPassword, this stub has no getters.
   */
  PasswordCredential(String name, char[] password)
  {
    mName = name;
    mPassword = password;
  }
}
