// Stand-in for the IDE's message dialog: records the message with the other dialogs (see javatools MessageDialog).
package oracle.ide.dialogs;

import java.awt.Component;

public class MessageDialog {
  public static void error(Component parent, String message, String title, String helpTopic) {
    oracle.javatools.dialogs.MessageDialog.error(parent, message, title, helpTopic);
  }
}
