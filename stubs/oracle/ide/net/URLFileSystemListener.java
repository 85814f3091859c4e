// Stand-in for the IDE's file-system listener contract.
package oracle.ide.net;

public interface URLFileSystemListener {
  void notifyEvent(URLFileSystemEvent event);
}
