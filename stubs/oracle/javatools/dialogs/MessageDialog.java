// Stand-in for the IDE's message dialogs: no window opens; each message is recorded, and confirm() returns the
// answer a caller set (yes by default).
package oracle.javatools.dialogs;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageDialog {
  private static final List<String> SHOWN = new CopyOnWriteArrayList<>();
  private static volatile boolean sAnswer = true;

  /** The messages shown so far, as "title: message". */
  public static List<String> getShown() {
    return SHOWN;
  }

  /** The answer the user gives to the confirmations that follow. */
  public static void setAnswer(boolean yes) {
    sAnswer = yes;
  }

  public static boolean confirm(Component parent, String message, String title, String helpTopic, boolean yesDefault) {
    SHOWN.add(title + ": " + message);
    return sAnswer;
  }

  public static void error(Component parent, String message, String title, String helpTopic) {
    SHOWN.add(title + ": " + message);
  }

  public static void information(Component parent, String message, String title, String helpTopic) {
    SHOWN.add(title + ": " + message);
  }
}
