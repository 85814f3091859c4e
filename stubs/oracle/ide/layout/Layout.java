// Stand-in for the IDE's window layout: a set of named properties.
package oracle.ide.layout;

import java.util.HashMap;
import java.util.Map;

public class Layout {
  private final Map<String, String> properties = new HashMap<>();

  public void setProperty(String name, String value) {
    properties.put(name, value);
  }

  public String getProperty(String name) {
    return properties.get(name);
  }
}
