// Stand-in for the IDE's main window: a plain component that dialogs are parented on; no window opens.
package oracle.ide;

public class IdeMainWindow extends java.awt.Component {
  public static final String ACTION_CATEGORY_VIEW = "View";
}
