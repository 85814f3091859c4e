// Stand-in for the IDE's URL path: an ordered list of class-path entries.
package oracle.ide.net;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class URLPath {
  private final List<URL> entries = new ArrayList<>();

  public void add(URL url) {
    if (url != null && !entries.contains(url)) {
      entries.add(url);
    }
  }

  public void add(URLPath path) {
    if (path != null) {
      path.entries.forEach(this::add);
    }
  }

  public URL[] getEntries() {
    return entries.toArray(new URL[0]);
  }

  public void setEntries(URL[] urls) {
    entries.clear();
    entries.addAll(Arrays.asList(urls));
  }

  public List<URL> asList() {
    return new ArrayList<>(entries);
  }

  public int size() {
    return entries.size();
  }
}
