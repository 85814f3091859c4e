// Stand-in for the navigator's menu helpers; the stand-in context menu starts without the generic New item.
package oracle.ide.navigator;

import oracle.ide.controller.ContextMenu;

public class NavigatorConstants {
  public static void removeNewMenuItem(ContextMenu menu) {
  }
}
