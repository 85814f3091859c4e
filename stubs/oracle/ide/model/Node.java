// Stand-in for the IDE's document node: one per URL (see NodeFactory), with observers.
package oracle.ide.model;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import oracle.ide.net.URLFileSystem;

public class Node implements Element {
  private URL url;
  private final List<Observer> observers = new CopyOnWriteArrayList<>();

  public URL getURL() {
    return url;
  }

  public void setURL(URL url) {
    this.url = url;
  }

  public String getShortLabel() {
    return url == null ? "" : URLFileSystem.getFileName(url);
  }

  public String getLongLabel() {
    return url == null ? "" : URLFileSystem.getPlatformPathName(url);
  }

  public String getToolTipText() {
    return getLongLabel();
  }

  public boolean isReadOnly() {
    return url != null && URLFileSystem.isReadOnly(url);
  }

  /** Writes the node's content back to its URL; a plain node holds none. */
  public void save() throws IOException {
  }

  /** Drops what the node holds in memory, so the file is read again. */
  public void revert() throws IOException {
  }

  public void attach(Observer observer) {
    observers.add(observer);
  }

  public void detach(Observer observer) {
    observers.remove(observer);
  }

  public void notifyObservers(Object observed, UpdateMessage msg) {
    for (Observer o : observers) {
      o.update(observed, msg);
    }
  }
}
