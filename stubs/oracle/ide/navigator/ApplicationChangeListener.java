// Stand-in for the IDE's contract for hearing that an application was selected or deselected.
package oracle.ide.navigator;

public interface ApplicationChangeListener {
  void applicationChanged(ApplicationChangeEvent event);
}
