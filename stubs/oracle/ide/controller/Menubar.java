// Stand-in for the IDE's menu bar: builds plain Swing menu items and puts them in the menus (no window).
package oracle.ide.controller;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class Menubar {
  /** The item runs the action, and so its controllers, when clicked. */
  public JMenuItem createMenuItem(IdeAction action) {
    return new JMenuItem(action);
  }

  public JMenu createSubMenu(String label, int mnemonic) {
    JMenu menu = new JMenu(label);
    menu.setMnemonic(mnemonic);
    return menu;
  }

  /** The section is not kept: items are listed in the order they are added. */
  public void add(JMenuItem item, JMenu menu, float section) {
    menu.add(item);
  }
}
