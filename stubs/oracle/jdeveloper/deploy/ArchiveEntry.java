// Stand-in for the IDE's archive entry: a name in the archive and the URL of the file it is copied from.
package oracle.jdeveloper.deploy;

import java.net.URL;

public class ArchiveEntry {
  private final String name;
  private final URL url;

  public ArchiveEntry(String name, URL url) {
    this.name = name;
    this.url = url;
  }

  public String getName() {
    return name;
  }

  public URL getURL() {
    return url;
  }
}
