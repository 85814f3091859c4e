// Stand-in for the runtime's holder of a credential string that is not a serialized object.
package oracle.adf.share.security.providers.jps;

import java.io.Serializable;

public class WrappedCredential implements Serializable
{
  private final String mCredential;

  public WrappedCredential(String credential)
  {
    mCredential = credential;
  }
}
