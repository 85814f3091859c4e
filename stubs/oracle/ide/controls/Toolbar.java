// Stand-in for the IDE's toolbar control: a plain Swing container.
package oracle.ide.controls;

public class Toolbar extends javax.swing.JPanel {
}
