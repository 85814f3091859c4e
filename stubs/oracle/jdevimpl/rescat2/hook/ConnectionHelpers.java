// Stand-in for the list of connection helpers that extension manifests declare (none unless added).
package oracle.jdevimpl.rescat2.hook;

import java.util.ArrayList;
import java.util.List;

public class ConnectionHelpers {
  private final List<ConnectionHelperInfo> mHelpers = new ArrayList<>();

  public List<ConnectionHelperInfo> getHelpers() {
    return mHelpers;
  }
}
