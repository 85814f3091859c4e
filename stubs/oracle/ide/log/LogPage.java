// Stand-in for a page of the IDE's log window: keeps the text logged to it.
package oracle.ide.log;

public class LogPage {
  private final StringBuilder text = new StringBuilder();
  private final LogPageView view = new LogPageView();

  public synchronized void log(String msg) { text.append(msg); }

  public LogPageView getLogPageView() { return view; }
}
