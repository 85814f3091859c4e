/*
 * Design-time ADF configuration that can be reloaded in place. refreshFromNode releases the cached
 * MDS instance, if one was stored, along with other resources, then runs the inherited init again.
 */
package oracle.adf.share.dt.jdev;

import java.net.URL;

import oracle.adf.share.config.ADFConfigImpl;
import oracle.adf.share.logging.ADFLogger;
import oracle.mds.core.MDSInstance;

public class JDevADFConfigImpl extends ADFConfigImpl {
  
  private static final ADFLogger _logger = ADFLogger.createADFLogger(JDevADFConfigImpl.class.getName());
  
  public JDevADFConfigImpl(String namedConfig, URL url) {
    super(namedConfig, url);
  }
  
  public void refreshFromNode() {
    reset();
  }
    
  protected void reset() {
    // Cached objects are released first, so init starts without the previous load's MDS instance
    // and resources.
    releaseConfigObjects();
    init();
  }
    
  private boolean isMDSInstanceCached() {
    // An MDS instance counts as cached when the inherited results map holds a non-null entry under
    // the MDS config namespace key.
    return _storedResults.get("http://xmlns.oracle.com/adf/mds/config") != null;
    }
  
  private void releaseConfigObjects() {
    if (isMDSInstanceCached()) {
      MDSInstance mdsInstance = (MDSInstance)getMDSInstance(false);
      if (mdsInstance!=null) {
        MDSInstance.releaseInstance(mdsInstance.getName());
      }
    }
    releaseResources();
  }
}
