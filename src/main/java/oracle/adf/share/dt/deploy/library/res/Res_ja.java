/*
 * Holds Japanese-locale values for the same keys as Res, which ResourceBundle.getBundle chooses
 * when Res.getBundle loads the bundle under a Japanese locale.
 */
package oracle.adf.share.dt.deploy.library.res;

import java.util.ListResourceBundle;

/**
 * Extends ListResourceBundle directly rather than Res, so lookups still go through Res.get; each
 * key here overrides the base bundle's value for this locale.
 */
public class Res_ja extends ListResourceBundle {

    @Override
  public Object[][] getContents() {
        return contents;
    }

    /**
     * Keys must match the names in Res exactly, since a key missing here falls back to the base
     * value. The values keep the {0}, {1} and {2} placeholders, and several put {1} before {0};
     * this works because MessageFormat fills placeholders by index, not by position, so the
     * validators pass their arguments in one order for every locale.
     */
    static final Object[][] contents = new Object[][]{
        {"INVALID_BOOLEAN", "\u30D1\u30C3\u30B1\u30FC\u30B8: {1}\u306E{0}\u306B\u306F\u6709\u52B9\u306A\u30D6\u30FC\u30EB\u6587\u5B57\u5217\u304C\u5FC5\u8981\u3067\u3059\u3002\u5024: \"{2}\"\u304C\u898B\u3064\u304B\u308A\u307E\u3057\u305F\u3002"},
        {"INVALID_CLASSNAME", "\u30D1\u30C3\u30B1\u30FC\u30B8: {1}\u306E{0}\u306B\u306F\u7A7A\u767D\u3067\u533A\u5207\u3089\u308C\u305F\u30AF\u30E9\u30B9\u540D\u306E\u6709\u52B9\u306A\u30EA\u30B9\u30C8\u304C\u5FC5\u8981\u3067\u3059\u3002\u30AF\u30E9\u30B9\u306F\u898B\u3064\u304B\u308A\u307E\u305B\u3093\u3067\u3057\u305F: {2}"},
        {"INVALID_CLASSNAMES", "\u30D1\u30C3\u30B1\u30FC\u30B8: {1}\u306E{0}\u306B\u306F\u7A7A\u767D\u3067\u533A\u5207\u3089\u308C\u305F\u30AF\u30E9\u30B9\u540D\u306E\u6709\u52B9\u306A\u30EA\u30B9\u30C8\u304C\u5FC5\u8981\u3067\u3059"},
        {"INVALID_STRING", "\u30D1\u30C3\u30B1\u30FC\u30B8: {1}\u306E{0}\u306B\u306F\u7A7A\u3067\u306A\u3044\u6587\u5B57\u5217\u304C\u5FC5\u8981\u3067\u3059"},
        {"INVALID_TRIM_STRING", "\u30D1\u30C3\u30B1\u30FC\u30B8: {1}\u306E{0}\u306B\u306F\u7A7A\u3067\u306A\u304F\u7A7A\u767D\u3067\u7D42\u308F\u3089\u306A\u3044\u6587\u5B57\u5217\u304C\u5FC5\u8981\u3067\u3059"},
        {"MAIN_MANIFEST_NAME", "\"\u30E1\u30A4\u30F3\u5C5E\u6027\""},
        {"FAILED_PRELIM_LOG_MESSAGE", "ADF\u30E9\u30A4\u30D6\u30E9\u30EA\u8FFD\u52A0manifest\u691C\u8A3C\u30A8\u30E9\u30FC:"},
        {"FAILED_LOG_MESSAGE", "1\u3064\u4EE5\u4E0A\u306Emanifest\u691C\u8A3C\u30A8\u30E9\u30FC\u304C\u767A\u751F\u3057\u307E\u3057\u305F\u3002\u8A73\u7D30\u306F\u30ED\u30B0\u3092\u78BA\u8A8D\u3057\u3066\u304F\u3060\u3055\u3044\u3002"},
        {"PRECONDITION_FAILURE", "ADF\u30E9\u30A4\u30D6\u30E9\u30EA\u30FB\u30AF\u30E9\u30B9\u30D1\u30B9\u4F9D\u5B58\u6027\u30A2\u30CA\u30E9\u30A4\u30B6\u306E\u4E8B\u524D\u6761\u4EF6\u3067\u5931\u6557\u3057\u307E\u3057\u305F\u3002"},
    };

    /**
     * These constants repeat the key names from Res; the bundle lookup itself reads only the
     * contents array.
     */
    public static final String INVALID_BOOLEAN = "INVALID_BOOLEAN";
    public static final String INVALID_CLASSNAME = "INVALID_CLASSNAME";
    public static final String INVALID_CLASSNAMES = "INVALID_CLASSNAMES";
    public static final String INVALID_STRING = "INVALID_STRING";
    public static final String INVALID_TRIM_STRING = "INVALID_TRIM_STRING";
    public static final String MAIN_MANIFEST_NAME = "MAIN_MANIFEST_NAME";
    public static final String FAILED_PRELIM_LOG_MESSAGE = "FAILED_PRELIM_LOG_MESSAGE";
    public static final String FAILED_LOG_MESSAGE = "FAILED_LOG_MESSAGE";
    public static final String PRECONDITION_FAILURE = "PRECONDITION_FAILURE";
}
