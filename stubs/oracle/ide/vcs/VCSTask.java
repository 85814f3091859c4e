// Stand-in for a version-control task over some URLs.
package oracle.ide.vcs;

import java.net.URL;

public abstract class VCSTask {
  protected VCSTask(URL[] urls) {
  }
}
