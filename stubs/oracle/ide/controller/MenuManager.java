// Stand-in for the IDE's menu registry: the main menus by name, each made when first asked for.
package oracle.ide.controller;

import java.util.HashMap;
import java.util.Map;
import javax.swing.JMenu;

public class MenuManager {
  private static final Map<String, JMenu> MENUS = new HashMap<>();

  public static synchronized JMenu getJMenu(String name) {
    return MENUS.computeIfAbsent(name, JMenu::new);
  }
}
