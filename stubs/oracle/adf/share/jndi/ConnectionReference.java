// Stand-in for the runtime's connection Reference, which may be partial (lacking some addresses).
package oracle.adf.share.jndi;

import javax.naming.Reference;

public class ConnectionReference extends Reference {
  private final boolean mPartial;

  public ConnectionReference(String className, boolean partial) {
    super(className);
    mPartial = partial;
  }

  public boolean isPartial() {
    return mPartial;
  }
}
