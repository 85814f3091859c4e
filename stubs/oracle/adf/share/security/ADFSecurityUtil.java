// Stand-in for the runtime's security helpers: argument check and the security logger.
package oracle.adf.share.security;

import oracle.adf.share.logging.ADFLogger;

public class ADFSecurityUtil
{
  public static void checkNotNull(String cls, String method, String name, Object value)
  {
    if (value == null)
      throw new IllegalArgumentException(cls + "." + method + ": " + name + " must not be null");
  }

  public static ADFLogger getADFLogger()
  {
    return ADFLogger.createADFLogger("oracle.adf.share.security");
  }
}
