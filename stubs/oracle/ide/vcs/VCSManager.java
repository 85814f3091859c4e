// Stand-in for the IDE's version-control manager: nothing is under version control, so nothing can be checked out.
package oracle.ide.vcs;

import java.net.URL;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

public class VCSManager {
  private static final VCSManager INSTANCE = new VCSManager();
  private final List<String> mArtifacts = new CopyOnWriteArrayList<>();

  public static VCSManager getVCSManager() {
    return INSTANCE;
  }

  public void registerWorkspaceArtifact(String relativePath) {
    mArtifacts.add(relativePath);
  }

  /**
   * The stub always returns false; the IDE's manager asks the active version-control system.
   */
  public boolean isVersioned(URL url) {
    return false;
  }

  public boolean canCheckOut(URL url) {
    return false;
  }

  public boolean checkOut(URL[] urls) {
    return false;
  }

  public boolean setReadWrite(URL[] urls) {
    return false;
  }

  public Future<Boolean> checkOutUsingUI(VCSTask task) {
    return CompletableFuture.completedFuture(Boolean.FALSE);
  }
}
