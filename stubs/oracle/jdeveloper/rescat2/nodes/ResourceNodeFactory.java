// Stand-in for the catalog's node URL codec; the stand-in catalog has no node URLs.
package oracle.jdeveloper.rescat2.nodes;

import java.net.URL;

public class ResourceNodeFactory {
  private static final ResourceNodeFactory INSTANCE = new ResourceNodeFactory();

  public static ResourceNodeFactory getInstance() {
    return INSTANCE;
  }

  public String[] decodeURL(URL url) {
    return null;
  }
}
