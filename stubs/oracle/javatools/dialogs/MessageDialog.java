// Stand-in for the IDE's message dialogs: no window opens; each message is recorded, and confirm() returns the
// answer a caller set (yes by default), ticking the check box of the message as the caller set (not by default).
package oracle.javatools.dialogs;

import java.awt.Component;
import java.awt.Container;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JCheckBox;

public class MessageDialog {
  private static final List<String> SHOWN = new CopyOnWriteArrayList<>();
  private static volatile boolean sAnswer = true;
  private static volatile boolean sAlways;
  private static final MessageDialogPersistence PERSISTENCE = new MessageDialogPersistence();

  /** The messages shown so far, as "title: message". */
  public static List<String> getShown() {
    return SHOWN;
  }

  /** The answer the user gives to the confirmations that follow. */
  public static void setAnswer(boolean yes) {
    setAnswer(yes, false);
  }

  /** The answer, and whether the user also ticks the check box that a confirmation shows ("always"). */
  public static void setAnswer(boolean yes, boolean always) {
    sAnswer = yes;
    sAlways = always;
  }

  public static boolean confirm(Component parent, String message, String title, String helpTopic, boolean yesDefault) {
    SHOWN.add(title + ": " + message);
    return sAnswer;
  }

  /** Asks with custom button texts; the message may be a component. */
  public static boolean confirm(Component parent, Object message, String title, String helpTopic,
                                boolean isDestructive, String yesText, String noText) {
    SHOWN.add(title + ": " + message);
    if (message instanceof Container) {
      for (Component c : ((Container) message).getComponents()) {
        if (c instanceof JCheckBox) {
          ((JCheckBox) c).setSelected(sAlways);
        }
      }
    }
    return sAnswer;
  }

  /** The remembered answers of optional confirmations. */
  public static MessageDialogPersistence getPersistence() {
    return PERSISTENCE;
  }

  public static void error(Component parent, String message, String title, String helpTopic) {
    SHOWN.add(title + ": " + message);
  }

  public static void information(Component parent, String message, String title, String helpTopic) {
    SHOWN.add(title + ": " + message);
  }
}
