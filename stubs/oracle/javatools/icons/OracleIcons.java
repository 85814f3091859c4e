// Stand-in for the UI toolkit's icon set: an empty image icon per name.
package oracle.javatools.icons;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class OracleIcons {
  public static Icon getIcon(String name) {
    return new ImageIcon();
  }
}
