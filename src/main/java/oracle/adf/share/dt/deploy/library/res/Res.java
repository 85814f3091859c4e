package oracle.adf.share.dt.deploy.library.res;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class Res extends ListResourceBundle {
    
    /**
     * Cached on first use; the check is not synchronized, so two threads may each load the bundle
     * once.
     */
    private static ResourceBundle instance;

    public static final ResourceBundle getBundle(){
        if (instance == null)
            instance = ResourceBundle.getBundle("oracle.adf.share.dt.deploy.library.res.Res");
        return instance;
    }

    /**
     * Returns a string from the resource bundle for the specified key.
     * @param key Key in the resource bundle whose value needs to be returned
     * @return String corresponding to the specified key.
     */
    public static String get(String key) {
        // Throws MissingResourceException when the key has no entry in the bundle for the current
        // locale or its parents.
        return getBundle().getString(key);
    }

    public static String res(String key){
        return get(key);
    }

    /**
     * Returns a message from the resource bundle for the specified
     * key, with arguments.
     * @param key Key in the resource bundle whose value needs to be returned
     * @param arguments Arguments to be substituted into the string
     * @return String corresponding to the specified key.
     */
    public static String format(String key, Object... arguments) {
        // Arguments fill the {0}, {1} placeholders in the looked-up pattern.
        return MessageFormat.format(get(key), arguments);
    }

    /// START RESOURCES

    @Override
  public Object[][] getContents() {
        return contents;
    }

    /**
     * Every key constant below needs a row here; a key with no row fails at lookup.
     */
    static final Object[][] contents = new Object[][]{
        {"INVALID_BOOLEAN", "A valid boolean string is required for, {0}, in package: {1}, found value: \"{2}\"."},
        {"INVALID_CLASSNAME", "A valid list of space separated class names is required for, {0}, in package: {1}, class not found: {2}"},
        {"INVALID_CLASSNAMES", "A valid list of space separated class names is required for, {0}, in package: {1}"},
        {"INVALID_STRING", "A non-empty string is required for, {0}, in package: {1}"},
        {"INVALID_TRIM_STRING", "A non-empty, non-space terminated string is required for, {0}, in package: {1}"},
        {"MAIN_MANIFEST_NAME", "\"main attributes\""},
        {"FAILED_PRELIM_LOG_MESSAGE", "ADF Library Additional Manifest validation errors:"},
        {"FAILED_LOG_MESSAGE", "One or more manifest validation errors occurred. See log for details."},
        {"PRECONDITION_FAILURE", "Precondition failure in ADF Library classpath dependency analyzer."},
    };

    public static final String INVALID_BOOLEAN = "INVALID_BOOLEAN";
    public static final String INVALID_CLASSNAME = "INVALID_CLASSNAME";
    public static final String INVALID_CLASSNAMES = "INVALID_CLASSNAMES";
    public static final String INVALID_STRING = "INVALID_STRING";
    public static final String INVALID_TRIM_STRING = "INVALID_TRIM_STRING";
    public static final String MAIN_MANIFEST_NAME = "MAIN_MANIFEST_NAME";
    public static final String FAILED_PRELIM_LOG_MESSAGE = "FAILED_PRELIM_LOG_MESSAGE";
    public static final String FAILED_LOG_MESSAGE = "FAILED_LOG_MESSAGE";
    public static final String PRECONDITION_FAILURE = "PRECONDITION_FAILURE";

    /// END RESOURCES
}
