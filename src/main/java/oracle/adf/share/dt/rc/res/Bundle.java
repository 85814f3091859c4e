/*
 * Holds the default Add to Project dialog and log strings and gives static helpers to look them
 * up. getBundle loads the family by base name once and caches it, so lookups resolve against the
 * locale that was default on the first call; a Japanese locale picks Bundle_ja, and the parent
 * chain falls back to these entries for keys it lacks. get, res and format all read through that
 * cache, and the public key constants must match the keys in contents.
 */
package oracle.adf.share.dt.rc.res;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * UI and log message strings for Add to Project.
 */
public class Bundle
  extends ListResourceBundle
{
  /**
   * Null until the first getBundle call; afterwards every lookup reuses it and it is never
   * reloaded.
   */
  private static ResourceBundle instance;
  
  public static final ResourceBundle getBundle() {
    if (instance == null) {
      instance = 
          ResourceBundle.getBundle("oracle.adf.share.dt.rc.res.Bundle");
    }
    return instance;
  }
  
  /**
   * An unknown key makes ResourceBundle.getString throw MissingResourceException rather than
   * return null.
   */
  public static String get(String key) {
    return getBundle().getString(key);
  }

  /**
   * Alias for {@link #get(String)}.
   */
  public static String res(String key) {
    return get(key);
  }
  
  /**
   * For example format(MERGE_DIALOG_QUESTION, "libA", "projB") gives "Do you want to add library
   * libA to project projB?"; an argument left out keeps its placeholder as written.
   */
  public static String format(String key, Object ...arguments) {
    return MessageFormat.format(get(key), arguments);
  }
  
  @Override
  public Object[][] getContents() {
    return contents; 
  }

  /**
   * Key to text pairs; texts fetched through format pass through MessageFormat, so a literal
   * apostrophe is doubled, as in library''s, and {n} marks the nth argument.
   * PRE_MERGE_CONFLICT_MSG with ("conn", "A", "B") reads "conn - Incompatible connection types
   * (A/B) within jars being added. Skipping A."
   */
  static final Object[][] contents =
  { { "NO_ACTIVE_PROJECT_MSG", 
      "You must select a project before invoking the Add to Project command for library {0}." },
    { "MERGE_DIALOG_TITLE", "Confirm Add ADF Library" }, //$NON-NLS-1$
    { "MERGE_DIALOG_QUESTION", "Do you want to add library {0} to project {1}?" }, //$NON-NLS-1$
    { "MERGE_DIALOG_EXPLAIN", //$NON-NLS-1$
      "You have selected a resource that is contained in an ADF Library. To use this resource, the entire library will be added to your project." },
    { "MERGE_DIALOG_EXPLAINCONN", 
      "Additionally, the following dependent connections will be added to, or satisfied by, the application:" },
    { "MERGE_DIALOG_ADD_BUTTON", "Add Library" }, //$NON-NLS-1$
    { "MERGE_DIALOG_CANCEL_BUTTON", "Cancel" }, //$NON-NLS-1$ //$NON-NLS-2$
    { "LOG_MSG_PREFIX", "INFO:" }, //$NON-NLS-1$ //$NON-NLS-2$
    { "LOG_MSG_WARN_PREFIX", "WARNING:" }, //$NON-NLS-1$
    { "LOG_MSG_CONFLICT_PREFIX", "ERROR:" }, //$NON-NLS-1$ //$NON-NLS-2$
    { "MERGE_LOG_TITLE", //$NON-NLS-1$
      "These connections were affected by the Add to Project operation" }, //$NON-NLS-1$
    { "MERGE_ADDED_MSG",  //$NON-NLS-1$
      "{0} - new, fully configured {1} connection will be added." }, //$NON-NLS-1$
    { "MERGE_PARTIAL_ADDED_MSG",  //$NON-NLS-1$
      "{0} - new, incomplete {1} connection will be added. Configure before use." }, //$NON-NLS-1$
    { "MERGE_REUSED_MSG",  //$NON-NLS-1$
      "{0} - existing application {1} connection of the same name will be used for the dependency. Verify its configuration." }, //$NON-NLS-1$
    { "MERGE_CONFLICT_MSG",  //$NON-NLS-1$
      "{0} - conflicts with an existing application {1} connection of the same name. Change the application connection definition to match the library''s connection details." }, //$NON-NLS-1$
    { "PRE_MERGE_CONFLICT_MSG", //$NON-NLS-1$
      "{0} - Incompatible connection types ({1}/{2}) within jars being added. Skipping {1}." }, //$NON-NLS-1$
    };

  /**
   * Each constant equals its key string, so callers pass these to get or format instead of
   * literals.
   */
  public static final String NO_ACTIVE_PROJECT_MSG = "NO_ACTIVE_PROJECT_MSG";
  public static final String MERGE_DIALOG_TITLE = "MERGE_DIALOG_TITLE";
  public static final String MERGE_DIALOG_QUESTION = "MERGE_DIALOG_QUESTION";
  public static final String MERGE_DIALOG_EXPLAIN = "MERGE_DIALOG_EXPLAIN";
  public static final String MERGE_DIALOG_EXPLAINCONN = "MERGE_DIALOG_EXPLAINCONN";
  public static final String MERGE_DIALOG_ADD_BUTTON = "MERGE_DIALOG_ADD_BUTTON";
  public static final String MERGE_DIALOG_CANCEL_BUTTON = "MERGE_DIALOG_CANCEL_BUTTON";
  public static final String LOG_MSG_PREFIX = "LOG_MSG_PREFIX";
  public static final String LOG_MSG_WARN_PREFIX = "LOG_MSG_WARN_PREFIX";
  public static final String LOG_MSG_CONFLICT_PREFIX = "LOG_MSG_CONFLICT_PREFIX";
  public static final String MERGE_LOG_TITLE = "MERGE_LOG_TITLE";
  public static final String MERGE_ADDED_MSG = "MERGE_ADDED_MSG";
  public static final String MERGE_PARTIAL_ADDED_MSG = "MERGE_PARTIAL_ADDED_MSG";
  public static final String MERGE_REUSED_MSG = "MERGE_REUSED_MSG";
  public static final String MERGE_CONFLICT_MSG = "MERGE_CONFLICT_MSG";
  public static final String PRE_MERGE_CONFLICT_MSG = "PRE_MERGE_CONFLICT_MSG";
}
