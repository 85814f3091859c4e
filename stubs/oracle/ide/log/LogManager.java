// Stand-in for the IDE's log window manager: one Messages page; showing the log only records it.
package oracle.ide.log;

public class LogManager {
  private static final LogManager INSTANCE = new LogManager();
  private final DefaultLogPage msgPage = new DefaultLogPage();
  private boolean visible;

  public static LogManager getLogManager() { return INSTANCE; }

  public LogPage getMsgPage() { return msgPage; }

  public boolean isLogVisible() { return visible; }

  public void showLog() { visible = true; }
}
