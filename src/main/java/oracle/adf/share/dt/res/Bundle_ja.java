/*
 * Provides Japanese text for the same message keys that Bundle defines, as a separate
 * ListResourceBundle. It is not called directly: ResourceBundle.getBundle picks it by its _ja
 * suffix when the default locale is Japanese and links the base Bundle table as its parent. Any
 * key missing here would then still resolve to the English text, and Bundle.get and Bundle.format
 * read from it unchanged.
 */
package oracle.adf.share.dt.res;

import java.util.ListResourceBundle;

/**
 * Class to hold i18n translatable strings.
 */
public class Bundle_ja extends ListResourceBundle {
  
  /**
   * Must stay public and return the table below, because ListResourceBundle reads it to build its
   * key lookup on first use.
   */
  public Object[][] getContents() {
    return contents;
  }

	/**
	 * Holds all twelve keys of the base Bundle, with values written as Unicode escapes so the
	 * source file stays ASCII. The {0} placeholders in the four parameterised messages must be
	 * kept in translation, or Bundle.format silently ignores the argument.
	 */
	static final Object[][] contents = {
        { "EXTENSION_NAME", "adf-share-dt" },
        { "EXTENSION_OWNER", "Oracle" },
        { "WORKSPACE_NOT_SET", "IDE\u30b3\u30f3\u30c6\u30ad\u30b9\u30c8\u306f\u30ef\u30fc\u30af\u30b9\u30da\u30fc\u30b9\u3092\u6307\u5b9a\u3057\u3066\u3044\u307e\u305b\u3093"},
        { "CONNECTION_PROVIDER_ERROR", "\u63a5\u7d9a\u30b3\u30f3\u30c6\u30ad\u30b9\u30c8\u306e\u53d6\u5f97\u4e2d\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002ConnectionContextProvider=[{0}] " },
        { "INVALID_CONNECTION_XML", "connections.xml\u304c\u7121\u52b9\u3067\u3059\u3002"},
        { "CONNECTION_CREATION_ERROR", "\u63a5\u7d9a\u30a4\u30f3\u30b9\u30bf\u30f3\u30b9\u306e\u4f5c\u6210\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002\u63a5\u7d9aID=[{0}]" },
        { "MDS_SESSION_PROVIDER_ERROR", "MDS\u30bb\u30c3\u30b7\u30e7\u30f3\u306e\u53d6\u5f97\u4e2d\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002MDSSessionProvider=[{0}]"},
        { "ADF_CONFIG_READ_ONLY_MSG", ".adf/META-INF\u30c7\u30a3\u30ec\u30af\u30c8\u30ea\u306b\u3042\u308badf-config.xml\u306f\u8aad\u53d6\u308a\u5c02\u7528\u306e\u305f\u3081\u79fb\u884c\u3067\u304d\u307e\u305b\u3093\u3002\u66f8\u8fbc\u307f\u53ef\u80fd\u306b\u3059\u308b\u304b\u3001\u30bd\u30fc\u30b9\u30fb\u30b3\u30f3\u30c8\u30ed\u30fc\u30eb\u3092\u4f7f\u7528\u3057\u3066\u66f8\u8fbc\u307f\u3092\u8a31\u53ef\u3057\u3066\u304b\u3089\u79fb\u884c\u3092\u518d\u8a66\u884c\u3057\u3066\u304f\u3060\u3055\u3044\u3002"},
        { "READONLY_TITLE", "\u8aad\u53d6\u308a\u5c02\u7528\u30d5\u30a1\u30a4\u30eb" },
        { "CONNECTION_SAVE_ERROR_TITLE", "\u63a5\u7d9a\u4fdd\u5b58\u30a8\u30e9\u30fc" },
        { "READ_ONLY_FILE_MSG", "\u3053\u308c\u306f\u8aad\u53d6\u308a\u5c02\u7528\u30d5\u30a1\u30a4\u30eb\u3067\u3059\u3002" },
        { "READ_ONLY_FILE_MSG2", "\u8aad\u53d6\u308a\u5c02\u7528\u306e\u305f\u3081{0}\u306b\u66f8\u8fbc\u307f\u3067\u304d\u307e\u305b\u3093\u3002\u66f8\u8fbc\u307f\u53ef\u80fd\u306b\u3059\u308b\u304b\u3001\u30bd\u30fc\u30b9\u30fb\u30b3\u30f3\u30c8\u30ed\u30fc\u30eb\u3092\u4f7f\u7528\u3057\u3066\u66f8\u8fbc\u307f\u3092\u8a31\u53ef\u3057\u3066\u304f\u3060\u3055\u3044\u3002" } };
		
	// ID's
	public static final String EXTENSION_NAME                       = "EXTENSION_NAME";
	/**
	 * These are the same key constants as in Bundle, with identical values, so a key taken from
	 * either class finds the same row.
	 */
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
