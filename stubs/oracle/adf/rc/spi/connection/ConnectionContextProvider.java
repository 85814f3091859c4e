// Stand-in for the catalog's provider contract: gives the connections context of an application.
package oracle.adf.rc.spi.connection;

import oracle.adf.rc.exception.CatalogException;
import oracle.adf.share.jndi.AdfJndiContext;

public interface ConnectionContextProvider {
  AdfJndiContext getConnectionContext() throws CatalogException;
}
