// Stand-in for the UI toolkit's flat tab look: the basic tabbed-pane UI.
package oracle.javatools.ui.plaf;

public class FlatTabbedPaneUI extends javax.swing.plaf.basic.BasicTabbedPaneUI {
}
