// Stand-in for the ADF Library design-time locator utilities: a class loader over a class path.
package oracle.adfdtinternal.library.util;

import java.net.URL;
import java.net.URLClassLoader;

public class LocatorUtils {
  public static ClassLoader newJRLClassLoader(URL[] urls, ClassLoader parent) {
    return new URLClassLoader(urls, parent);
  }
}
