// Stand-in for the IDE's file-system event: type 2 means a file's contents changed.
package oracle.ide.net;

import java.net.URL;

public class URLFileSystemEvent {
  public static final int CONTENTS_CHANGED = 2;
  private final int type;
  private final URL url;

  public URLFileSystemEvent(int type, URL url) {
    this.type = type;
    this.url = url;
  }

  public int getEventType() {
    return type;
  }

  public URL getURL() {
    return url;
  }
}
