// Stand-in for the IDE's exception dialog: records the message with the other dialogs (see MessageDialog).
package oracle.javatools.dialogs;

import java.awt.Component;

public class ExceptionDialog {
  public static void showExceptionDialog(Component parent, Throwable t, String message) {
    MessageDialog.error(parent, message + " " + t, "Exception", null);
  }
}
