// Stand-in for the IDE's log window that holds the log pages.
package oracle.ide.log;

public interface LogOwner {
  void selectPage(LogPage page);
}
