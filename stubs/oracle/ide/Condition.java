// Stand-in for the IDE's condition contract: a test on an action context.
package oracle.ide;

public interface Condition {
  boolean evaluate(Context context);
}
