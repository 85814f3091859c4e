// Stand-in for the runtime's security exception: a message id with its parameters.
package oracle.adf.share.security;

import java.util.Arrays;

public class ADFSecurityRuntimeException extends RuntimeException
{
  public ADFSecurityRuntimeException(String id)
  {
    super(id);
  }

  public ADFSecurityRuntimeException(String id, String[] params)
  {
    super(id + " " + Arrays.toString(params));
  }

  public ADFSecurityRuntimeException(Throwable cause, String id, String[] params)
  {
    super(id + " " + Arrays.toString(params), cause);
  }
}
