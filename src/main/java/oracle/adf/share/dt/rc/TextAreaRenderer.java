/*
 * Renders a table cell as word-wrapped, transparent text, reusing this one component for every
 * cell; a null value shows as empty text.
 */
package oracle.adf.share.dt.rc;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the message column of the merge dialog as wrapped text.
 */
class TextAreaRenderer extends JTextArea implements TableCellRenderer {
  TextAreaRenderer() {
    setLineWrap(true);
    setWrapStyleWord(true);
    // Transparent so the table's background shows through; isSelected and hasFocus are ignored.
    setOpaque(false);
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                 boolean hasFocus, int row, int column) {
    setText(value == null ? "" : value.toString());
    return this;
  }
}
