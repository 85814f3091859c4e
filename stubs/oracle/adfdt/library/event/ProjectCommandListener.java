// Stand-in for the library support's listener asked before a project command (e.g. adding a
// library to a project) goes ahead.
package oracle.adfdt.library.event;

public interface ProjectCommandListener {
  boolean continueCommandAction(ProjectCommandEvent event);
}
