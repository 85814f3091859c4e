// Stand-in for the IDE's content set: files under root folders, named by their path relative to a root.
package oracle.ide.model;

import java.net.URI;
import java.net.URL;

public class ContentSet {
  private final URL[] roots;

  public ContentSet(URL... roots) {
    this.roots = roots;
  }

  /** The path of url below one of the roots, or null when it lies outside them. */
  public String toRelativePath(URL url) {
    for (URL root : roots) {
      String r = root.toString();
      if (url.toString().startsWith(r)) {
        // decoded, as a file name: the URL's path less the root's
        return URI.create(url.toString()).getPath().substring(URI.create(r).getPath().length());
      }
    }
    return null;
  }
}
