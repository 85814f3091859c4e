// Stand-in for the library support's descriptor helpers.
package oracle.adf.library.rc.util;

import java.net.MalformedURLException;
import java.net.URL;

import oracle.adf.share.services.URLDescriptor;

public class DescriptorUtil {
  /** The jar (or folder) a descriptor was found in: <jar> of jar:<jar>!/entry, else the URL. */
  public static URL getBaseUrl(URLDescriptor descriptor) {
    URL url = descriptor.getURL();
    if (url == null || !"jar".equals(url.getProtocol())) {
      return url;
    }
    String spec = url.getFile();
    int bang = spec.indexOf("!/");
    try {
      return new URL(bang < 0 ? spec : spec.substring(0, bang));
    } catch (MalformedURLException e) {
      return url;
    }
  }
}
