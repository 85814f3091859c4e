// Stand-in for the catalog's wrapper around a catalog context; the stand-in catalog makes none.
package oracle.adfinternal.rc.jndi;

import oracle.adf.rc.core.CatalogContext;

public class CatalogContextWrapper {
  public CatalogContext getWrappedContext() {
    return null;
  }
}
