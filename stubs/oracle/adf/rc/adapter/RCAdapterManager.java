// Stand-in for the catalog's adapter manager: the connection types are those registered with ConnectionTypeManager.
package oracle.adf.rc.adapter;

import java.util.Collection;

import javax.naming.NamingException;

import oracle.adf.rc.core.CatalogContext;
import oracle.adf.rc.core.RCSession;
import oracle.adf.share.connection.ConnectionType;
import oracle.adf.share.connection.ConnectionTypeManager;

public class RCAdapterManager {
  public Collection<ConnectionType> getConnectionTypes() {
    return ConnectionTypeManager.getInstance().getConnectionTypes();
  }

  /** No repository adapters are installed. */
  public CatalogContext getInitialContext(RCSession session, String repositoryId, Object env) throws NamingException {
    throw new javax.naming.NameNotFoundException(repositoryId);
  }
}
