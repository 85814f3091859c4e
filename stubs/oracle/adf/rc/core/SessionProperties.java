// Stand-in for the catalog's session properties; the stand-in catalog holds connections only.
package oracle.adf.rc.core;

public class SessionProperties {
  public void setConnectionsOnlyMode(boolean connectionsOnly) {
  }
}
