/*
 * Serves the extension's translatable messages as a ListResourceBundle and gives static helpers to
 * read them. getBundle loads the bundle once through ResourceBundle.getBundle and caches it. get
 * looks a key up in that cached bundle, res is an alias for get, and format fills {0}-style
 * placeholders with MessageFormat. The string constants repeat each key so callers can pass a
 * named constant rather than a literal.
 */
package oracle.adf.share.dt.res;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Class to hold i18n translatable strings.
 *
 * If you add a new string be sure to :
 * 1. Add an ID constant for it
 * 2. Add it and the value to the contents Object Array
 * 3. Edit the Bundle_ja strings to include a Japanese translation of the string
 */
public class Bundle extends ListResourceBundle {

	/**
	 * Null until the first getBundle call, then kept for the life of the class, so a later change
	 * of the default locale does not change which translation is served.
	 */
	private static ResourceBundle instance = null;
	
	/**
	 * Uses the default locale at the moment of the first call, so with a Japanese default the
	 * Bundle_ja table is chosen.
	 */
	public static final ResourceBundle getBundle() {
		if (instance == null) {
			instance = ResourceBundle.getBundle("oracle.adf.share.dt.res.Bundle");
		}
		return instance;
	}
	
	/**
	 * Throws MissingResourceException when the key is in neither the chosen table nor its parents,
	 * so pass one of the ID constants below.
	 */
	public static String get(String i18nKey) {
		return getBundle().getString(i18nKey);
	}
	
	public static String res(String i18nKey) {
		return get(i18nKey);
	}
		
	/**
	 * For example, format(CONNECTION_CREATION_ERROR, "db1") turns "Connection Id=[{0}]" into
	 * "Connection Id=[db1]". MessageFormat treats a single quote as an escape, so a text
	 * containing an apostrophe would need it doubled.
	 */
	public static String format(String i18nKey, Object... arguments) {
		return MessageFormat.format(get(i18nKey), arguments);
	}
	

	@Override
	public Object[][] getContents() {
		return contents;	
	}

  /**
   * Each row is a key followed by its English text. A key must appear only once and match one ID
   * constant, and Bundle_ja must carry the same keys and the same {n} placeholders.
   */
  static final Object[][] contents = {
        { "EXTENSION_NAME",                       "adf-share-dt" },
        { "EXTENSION_OWNER",                      "Oracle" },
        { "WORKSPACE_NOT_SET",                    "The IDE Context does not specify a Workspace" },
        { "CONNECTION_PROVIDER_ERROR",            "An Error occurred obtaining a connection context. ConnectionContextProvider=[{0}] " },
        { "INVALID_CONNECTION_XML",            		"Invalid connections.xml." },
        { "CONNECTION_CREATION_ERROR",            "Failed to create connection instance. Connection Id=[{0}]" },
        { "MDS_SESSION_PROVIDER_ERROR",           "An Error occurred obtaining an MDS Session. MDSSessionProvider=[{0}]" },
        { "ADF_CONFIG_READ_ONLY_MSG",             "The adf-config.xml present in .adf/META-INF directory cannot be migrated because it is read only. Either make it writable or allow it to be made writable through source control and then attempt the migration again." },
        { "READONLY_TITLE",                       "Read-only file" },
        { "CONNECTION_SAVE_ERROR_TITLE",          "Save Connection Error" },
        { "READ_ONLY_FILE_MSG",                   "THIS IS A READ-ONLY FILE." },
        { "READ_ONLY_FILE_MSG2",                  "Unable to write to {0} because it is a read-only. Either make it writable or allow it to be made writable through source control." } };
	
		
	// ID's
	public static final String EXTENSION_NAME                       = "EXTENSION_NAME";
	public static final String EXTENSION_OWNER                      = "EXTENSION_OWNER";
	public static final String WORKSPACE_NOT_SET                    = "WORKSPACE_NOT_SET";
	public static final String CONNECTION_PROVIDER_ERROR            = "CONNECTION_PROVIDER_ERROR";
	public static final String INVALID_CONNECTION_XML               = "INVALID_CONNECTION_XML";
	public static final String CONNECTION_CREATION_ERROR            = "CONNECTION_CREATION_ERROR";
	public static final String MDS_SESSION_PROVIDER_ERROR						= "MDS_SESSION_PROVIDER_ERROR";
	public static final String ADF_CONFIG_READ_ONLY_MSG						  = "ADF_CONFIG_READ_ONLY_MSG";
	public static final String READONLY_TITLE             					  = "READONLY_TITLE";
	public static final String CONNECTION_SAVE_ERROR_TITLE						= "CONNECTION_SAVE_ERROR_TITLE";
	public static final String READ_ONLY_FILE_MSG                     = "READ_ONLY_FILE_MSG";
	public static final String READ_ONLY_FILE_MSG2                    = "READ_ONLY_FILE_MSG2";
	
}
