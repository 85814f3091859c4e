// Stand-in for the UI kit's table cell renderer: the plain Swing one.
package oracle.javatools.controls.nicetable;

import javax.swing.table.DefaultTableCellRenderer;

public class NiceTableCellRenderer extends DefaultTableCellRenderer {
}
