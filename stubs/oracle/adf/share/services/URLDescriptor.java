// Stand-in for the ADF services' descriptor of a named resource found at a URL (typically inside
// a library jar: jar:<jar>!/<entry>).
package oracle.adf.share.services;

import java.net.URL;

public class URLDescriptor {
  private final String name;
  private final URL url;

  public URLDescriptor(String name, URL url) {
    this.name = name;
    this.url = url;
  }

  public String getName() { return name; }

  public URL getURL() { return url; }
}
