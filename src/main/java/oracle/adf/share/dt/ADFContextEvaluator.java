package oracle.adf.share.dt;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.ide.Condition;
import oracle.ide.Context;

/**
 * Singleton evaluates Conditions against specified Contexts.
 * Contains a list of unnamed Conditions, and a map of named
 * Conditions. Anyone may add or remove Conditions to this
 * evaluator in either form. The main evaluate() routine first
 * tries the unnamed Conditions, and then tries the named
 * Conditions. You may also evaluate a single Condition in
 * this object.
 */
public final class ADFContextEvaluator implements Condition {

  /**
   * Created eagerly when the class loads, so getInstance never returns null and needs no locking.
   */
  private static final ADFContextEvaluator INSTANCE = new ADFContextEvaluator();

  public static ADFContextEvaluator getInstance() {
    return INSTANCE;
  }
  
  private ADFContextEvaluator() {
  }

  /**
   * Duplicates are kept; adding the same Condition twice makes it run twice, and one remove call
   * drops only the first copy.
   */
  public void addCondition(Condition condition) {
    mUnnamedConditions.add(condition);
  }

  /**
   * A second Condition under an existing name replaces the first. A null name or Condition throws,
   * since ConcurrentHashMap rejects nulls.
   */
  public void addCondition(String conditionName, Condition condition) {
    mNamedConditions.put(conditionName, condition);
  }

  public void removeCondition(Condition condition) {
    mUnnamedConditions.remove(condition);
  }

  public void removeCondition(String conditionName) {
    mNamedConditions.remove(conditionName);
  }

  /**
   * Evaluates specified Context against unnamed Conditions first, and
   * then named Conditions. As soon as one Condition returns true, this
   * method returns true. If all Conditions return false, this method
   * returns false.
   * @param context Context to test.
   *
   * @return true if any Condition returns true, false otherwise.
   */
  public boolean evaluate(Context context) {
    // A null context always yields false and no Condition is consulted.
    if (context != null) {
      for (Condition condition : mUnnamedConditions) {
        if (condition.evaluate(context)) {
          return true;
        }
      }
      // Named Conditions run in map iteration order, which is not the order they were added.
      for (Condition condition : mNamedConditions.values()) {
        if (condition.evaluate(context)) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Returns false when the context is null or no Condition is registered under the name. A null
   * name throws from ConcurrentHashMap.
   */
  public boolean evaluate(Context context, String conditionName) {
    if (context != null) {
      Condition condition = mNamedConditions.get(conditionName);
      if (condition != null) {
        return condition.evaluate(context);
      }
    }
  
    return false;
  }

  /**
   * Copy-on-write list and concurrent map let Conditions be added or removed while another thread
   * is evaluating, with no ConcurrentModificationException.
   */
  private List<Condition> mUnnamedConditions = new CopyOnWriteArrayList<Condition>();
  private Map<String, Condition> mNamedConditions = new ConcurrentHashMap<String, Condition>();
  
}
