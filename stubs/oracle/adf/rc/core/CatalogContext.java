// Stand-in for a catalog naming context.
package oracle.adf.rc.core;

import javax.naming.NamingException;

public interface CatalogContext {
  Object lookup(String name) throws NamingException;

  void close() throws NamingException;
}
