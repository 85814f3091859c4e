// Stand-in for the ADF runtime's jar utilities.
package oracle.adf.share.common.util;

import java.net.URL;

public class ADFJarUtil {
  public static boolean isJarProtocol(URL url) {
    return "jar".equals(url.getProtocol());
  }
}
