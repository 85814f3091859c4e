package oracle.adf.share.dt.rc;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JCheckBox;

import oracle.javatools.dialogs.MessageDialogPersistence;
import oracle.javatools.dialogs.MessageUtil;

/**
 * Confirmation dialog whose answer can be remembered.
 */
class MessageDialog {
  /** helper class, no public constructor */
  private MessageDialog() {
  }

  /**
   * Returns the persistence store for the confirmation dialogs.
   * Call getConfirmed() on the persistence store to find out if a dialog
   * is answered automatically.
   * @return Confirmation persistence store
   */
  public static MessageDialogPersistence getPersistence() {
    return oracle.javatools.dialogs.MessageDialog.getPersistence();
  }

  /**
   * Displays an optional confirmation dialog. A remembered answer is returned
   * without showing the dialog; in a headless environment the answer is true.
   * @param id the ID under which the answer is remembered
   * @param parent parent component or <code>null</code> for a global dialog
   * @param message message object
   * @param title title or <code>null</code>
   * @param helptopic help topic ID to enable the Help button, or <code>null</code>
   * @param isDestructive <code>true</code> if a destructive operation is to be performed
   * @param yesText Custom text for the "yes"-button, or <code>null</code> for default
   * @param noText Custom text for the "no"-button, or <code>null</code> for default
   * @return <code>true</code> for button "Yes" 
   * @see oracle.javatools.dialogs.MessageDialogPersistence
   */
  public static boolean optionalConfirm(String id, Component parent, Object message,
                                        String title, String helptopic, boolean isDestructive,
                                        String yesText, String noText) {

    // A remembered answer, true or false, is returned before any headless check or dialog.
    Boolean confirmed = getPersistence().getConfirmed(id);
    if (confirmed != null)
      return confirmed;
    // Headless with nothing remembered means the operation goes ahead.
    if (GraphicsEnvironment.isHeadless()) {
      return Boolean.TRUE;
    }      
    JCheckBox optionalCheckBox = new JCheckBox();
    Component component = MessageUtil.createOptionalMessage(message, optionalCheckBox);

    boolean response =
      oracle.javatools.dialogs.MessageDialog.confirm(parent, component, title, helptopic,
                                                            isDestructive, yesText, noText);

    // The answer is remembered only when the user ticks the checkbox, whichever button was
    // pressed.
    if (optionalCheckBox.isSelected()) {
      getPersistence().setConfirmed(id, response);
    }

    return response;
  }
}
