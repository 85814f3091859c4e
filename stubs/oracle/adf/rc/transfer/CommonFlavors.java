// Stand-in for the catalog's drag-and-drop data flavors.
package oracle.adf.rc.transfer;

import java.awt.datatransfer.DataFlavor;

public class CommonFlavors {
  public static final DataFlavor CONNECTION_TYPE_FLAVOR = flavor("ConnectionType");
  public static final DataFlavor REPOSITORY_REFERENCE_FLAVOR = flavor("RepositoryReference");
  public static final DataFlavor CONNECTION_CONTEXT_FLAVOR = flavor("ConnectionContext");

  private static DataFlavor flavor(String name) {
    return new DataFlavor("application/x-rc-" + name.toLowerCase() + ";class=java.lang.Object", name);
  }
}
