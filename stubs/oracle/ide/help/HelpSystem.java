// Stand-in for the IDE's help system: opens no window, records the topic last asked for.
package oracle.ide.help;

public class HelpSystem {
  private static final HelpSystem INSTANCE = new HelpSystem();
  private HelpInfo shown;

  public static HelpSystem getHelpSystem() {
    return INSTANCE;
  }

  public void showHelp(HelpInfo info) {
    shown = info;
  }

  /** The help last shown, for a test to read. */
  public HelpInfo getShownHelp() {
    return shown;
  }
}
