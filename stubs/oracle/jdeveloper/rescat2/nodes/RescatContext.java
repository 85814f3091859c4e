// Stand-in for a catalog context: the catalog instance of an application and its session.
package oracle.jdeveloper.rescat2.nodes;

import oracle.adf.rc.core.RCInstance;
import oracle.adf.rc.core.RCSession;

public class RescatContext {
  private final RCInstance mInstance;

  public RescatContext(RCInstance instance) {
    mInstance = instance;
  }

  public RCInstance getRcInstance() {
    return mInstance;
  }

  public RCSession getRcSession() {
    return mInstance.getSession();
  }
}
