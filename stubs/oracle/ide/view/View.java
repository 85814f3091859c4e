// Stand-in for the IDE's view (a window such as a navigator): its id.
package oracle.ide.view;

public class View {
  private final String id;

  public View(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }
}
