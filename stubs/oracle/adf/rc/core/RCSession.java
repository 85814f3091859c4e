// Stand-in for a catalog session: belongs to its RCInstance.
package oracle.adf.rc.core;

public class RCSession {
  private final RCInstance mInstance;

  RCSession(RCInstance instance) {
    mInstance = instance;
  }

  public RCInstance getRCInstance() {
    return mInstance;
  }
}
