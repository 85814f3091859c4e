// Stand-in for the IDE's preferred-layout event: names the layout being set up.
package oracle.ide.layout;

public class PreferredLayoutEvent {
  private final Layout layout;

  public PreferredLayoutEvent(Layout layout) {
    this.layout = layout;
  }

  public Layout getLayout() {
    return layout;
  }
}
