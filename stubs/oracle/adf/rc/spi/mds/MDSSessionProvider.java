// Stand-in for the catalog's metadata session provider contract.
package oracle.adf.rc.spi.mds;

import java.util.Locale;

import oracle.mds.config.CustConfig;
import oracle.mds.core.MDSSession;

public interface MDSSessionProvider {
  MDSSession createMDSSession(Locale locale, CustConfig custConfig);
}
