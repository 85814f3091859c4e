// Stand-in for the catalog's utilities: creates the metadata instance of an application.
package oracle.adf.rc.util;

import java.util.Locale;

import oracle.adf.rc.exception.CatalogException;
import oracle.mds.core.MDSInstance;

public class CatalogUtils {
  public static MDSInstance createMdsInstance(String name, String rootPath, Locale locale) throws CatalogException {
    return MDSInstance.getOrCreateInstance(name);
  }
}
