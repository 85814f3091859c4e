// Stand-in for the IDE's menu entry description (label, bundle, icon index); nothing here reads it.
package oracle.ide.util;

public class MenuSpec {
  public MenuSpec(String label, String mnemonic, ArrayResourceBundle bundle, int iconIndex) {
  }
}
