// Stand-in for the metadata session isolation levels.
package oracle.mds.core;

public enum IsolationLevel {
  READ_COMMITTED
}
