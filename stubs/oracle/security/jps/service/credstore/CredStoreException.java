// Stand-in for the security platform's credential store's exception CredStoreException.
package oracle.security.jps.service.credstore;

import oracle.security.jps.JpsException;

public class CredStoreException extends JpsException
{
  public CredStoreException(String message)
  {
    super(message);
  }
}
