// Stand-in for the IDE's message helpers: a message above a "don't ask again" check box.
package oracle.javatools.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MessageUtil {
  public static Component createOptionalMessage(Object message, JCheckBox checkBox) {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(message instanceof Component ? (Component) message : new JLabel(String.valueOf(message)),
              BorderLayout.CENTER);
    checkBox.setText("Always do this");
    panel.add(checkBox, BorderLayout.SOUTH);
    return panel;
  }
}
