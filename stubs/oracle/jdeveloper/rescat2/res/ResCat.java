// Stand-in for the catalog's message bundle; the one message used names a failing connection helper.
package oracle.jdeveloper.rescat2.res;

public class ResCat {
  public static String getString(int id) {
    // The id is ignored here, so every message is this one text; the real bundle looks up its own
    // message for each id.
    return "Connection helper {0} failed.";
  }
}
