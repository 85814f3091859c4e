// Stand-in for the UI toolkit's transparent panel: a non-opaque JPanel.
package oracle.javatools.ui;

public class TransparentPanel extends javax.swing.JPanel {
  public TransparentPanel() {
    setOpaque(false);
  }
}
