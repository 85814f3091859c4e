// Stand-in for the IDE's plain log page; show() only records that it was shown.
package oracle.ide.log;

public class DefaultLogPage extends LogPage {
  private boolean shown;

  public void show() { shown = true; }
}
