// Stand-in for the view of a log page; its owner is the log window (none here).
package oracle.ide.log;

public class LogPageView {
  public Object owner() { return null; }
}
