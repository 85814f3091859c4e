// Stand-in for a metadata session of an MDSInstance.
package oracle.mds.core;

public class MDSSession {
  MDSSession() {
  }
}
