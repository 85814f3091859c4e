// Stand-in for the resource catalog's manifest hook: the connection helpers declared.
package oracle.jdevimpl.rescat2.hook;

public class ResourceCatalogHook {
  public static final String NAME = "resource-catalog-hook";
  private final ConnectionHelpers mHelpers = new ConnectionHelpers();

  public ConnectionHelpers getConnectionHelpers() {
    return mHelpers;
  }
}
