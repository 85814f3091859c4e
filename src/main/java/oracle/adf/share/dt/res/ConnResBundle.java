/*
 * Holds the connection-related messages as a positional array bundle, where each int constant is
 * the index of its text in contents. When the class is initialised it loads one shared
 * ArrayResourceBundle through BundleLoader. Its static getString, getChar, getInteger and format
 * methods all forward the index to that shared instance. Callers therefore pass a constant such as
 * INVALID_MDS_PATH to a static method instead of working with the bundle object.
 */
package oracle.adf.share.dt.res;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class ConnResBundle extends ArrayResourceBundle {
    /**
     * Resolved once during class initialisation, using the class's own name and class loader. The
     * cast requires the returned bundle to be an ArrayResourceBundle, and any exception here
     * surfaces as an ExceptionInInitializerError on first use of the class.
     */
    private static final ArrayResourceBundle resources =
        (ArrayResourceBundle)BundleLoader.getBundle(ConnResBundle.class.getName(), ConnResBundle.class.getClassLoader());
    /**
     * Indices start at 0 and run without gaps to 33, matching the 34 entries of contents.
     * Inserting a string anywhere but the end shifts every later index, and ConnResBundle_en uses
     * the same numbering, so both must change together.
     */
    public static final int CONNECTION_FOLDER_NAME = 0;
    public static final int APPLICATION_CONNECTION_TITLE = 1;
    public static final int CONNECTION_EMPTY_TIP_TEXT = 2;
    public static final int CONFIRM_REPLACE_TITLE = 3;
    public static final int CONFIRM_REPLACE_MESSAGE = 4;
    public static final int CONFIRM_DELETE_CONNECTION_MESSAGE = 5;
    public static final int CONFIRM_DELETE_MESSAGE = 6;
    public static final int CONFIRM_DELETE_TITLE = 7;
    public static final int INVALID_MDS_PATH = 8;
    public static final int XML_NODE_NULL = 9;
    public static final int SAVE_ADF_CONFIG = 10;
    public static final int ERR_UPDATING_ADF_CONFIG = 11;
    public static final int ERR_WRITING_ADF_CONFIG_EXC = 12;
    public static final int ERR_MDS_SCHEMA_EXC = 13;
    public static final int JPS_CONFIG_NODE_NULL = 14;
    public static final int ERR_WRITING_JPS_CONFIG_EXC = 15;
    public static final int ADDED_SEC_CONFIG = 16;
    public static final int ADDED_MODEL_CONFIG = 17;
    public static final int SAVE_CREDENTIAL_STORE_CONFIG = 18;
    public static final int ERR_JAZN_ROOT_NOT_FOUND_EXC = 19;
    public static final int ERR_WRITING_JAZN_CONFIG_EXC = 20;
    public static final int MENU_NEW_REPOSITORY_CONNECTION = 21;
    public static final int ACTION_NEW_REPOSITORY_CONNECTION = 22;
    public static final int NEW_CONNECTION_ID = 23;
  public static final int ERR_CONNECTION_CONTEXT = 24;
  public static final int ERR_RELOAD_CONNECTION_CONTEXT = 25;
  public static final int NAMEDCONTEXT_ALREADY_REGISTERED = 26;
  public static final int ERR_ADD_CONNECTION_TO_APP = 27;
  public static final int ERR_USER_NOT_FOUND = 28;
  public static final int ERR_INDIRECT_PASSWD = 29;
  public static final int INVALID_JPS_LOCATION = 30;
  public static final int WRONG_CLASS_TYPE = 31;
  public static final int ADF_CONFIG_NODE_DESCRIPTION = 32;
  public static final int ADF_SETTINGS_NODE_DESCRIPTION = 33;

    public static final ArrayResourceBundle getInstance() {
        return resources;
    }

    protected Object[] getContents() {
        return contents;
    }

    /**
     * Reads by position: for example, getString(INVALID_MDS_PATH) reads index 8, the MDS path
     * message.
     */
    public static String getString(int id) {
        return resources.getStringImpl(id);
    }

    public static char getChar(int id) {
        return resources.getCharImpl(id);
    }

    public static Integer getInteger(int id) {
        return resources.getIntegerImpl(id);
    }

    /**
     * Entries from index 27 onward carry no trailing name comment. Counting from the top, "Failed
     * to drop {0} to the application." is 27 (ERR_ADD_CONNECTION_TO_APP) and "ADF Settings Node"
     * is 33 (ADF_SETTINGS_NODE_DESCRIPTION). The trailing comma after the last entry is allowed by
     * Java and adds no element.
     */
    private static final Object[] contents = {
        "Connections", // CONNECTION_FOLDER_NAME
        "Application Connections", // APPLICATION_CONNECTION_TITLE
        "No application connections yet. ", // CONNECTION_EMPTY_TIP_TEXT
        "Replace Confirmation", // CONFIRM_REPLACE_TITLE
        "Are you sure you want to replace \"{0}\"?", // CONFIRM_REPLACE_MESSAGE
        "Are you sure you want to delete connection \"{0}\"?", // CONFIRM_DELETE_CONNECTION_MESSAGE
        "Are you sure you want to delete \"{0}\"?", // CONFIRM_DELETE_MESSAGE
        "Delete Confirmation", // CONFIRM_DELETE_TITLE
        "MDS Path \"{0}\" does not contain any valid directories.", // INVALID_MDS_PATH
        "XMLSourceNode for adf-config.xml is null and so not reading/updating adf-config", // XML_NODE_NULL
        "Updated and saved adf-config.xml", // SAVE_ADF_CONFIG
        "adf-config.xml is read only and couldn't be updated.", // ERR_UPDATING_ADF_CONFIG
        "An exception occurred while trying to write adf-config: {0}", // ERR_WRITING_ADF_CONFIG_EXC
        "An exception occurred while trying to add schema for mds-config: {0} ", // ERR_MDS_SCHEMA_EXC
        "XMLSourceNode for jps-config.xml is null and so not reading/updating jps-config", // JPS_CONFIG_NODE_NULL
        "An exception occurred while trying to write jps-config: {0}", // ERR_WRITING_JPS_CONFIG_EXC
        "Added credential store-config to adf-config.xml", // ADDED_SEC_CONFIG
        "Added adf-adfm-config to adf-config.xml", // ADDED_MODEL_CONFIG
        "Updated and saved credential-store.xml", // SAVE_CREDENTIAL_STORE_CONFIG
        "The credential store credential-store.xml does not have the root jazn-data element. ", // ERR_JAZN_ROOT_NOT_FOUND_EXC
        "An exception occurred while trying to write credential-store: {0}", // ERR_WRITING_JAZN_CONFIG_EXC
        "New &Connection", // MENU_NEW_REPOSITORY_CONNECTION
        "Ne&w Connection", // ACTION_NEW_REPOSITORY_CONNECTION
        "New {0}...", // NEW_CONNECTION_ID
        "Failed to get connection context.", // ERR_CONNECTION_CONTEXT
        "Failed to reload connection context.", // ERR_RELOAD_CONNECTION_CONTEXT
        "NamedADFContext is already registered.", // NAMEDCONTEXT_ALREADY_REGISTERED
        "Failed to drop {0} to the application.",
        "User {0} is not found in realm {1}.",
        "The indirect password could not be converted to a valid credential.",
        "{0} is not a valid URL, using default jps config instead.",
        "Wrong class type found. Expected a class of type {0} , but found type {1}. ",
        "ADF Config Node",
        "ADF Settings Node",
    };

    /**
     * Each overload forwards to formatImpl with the same index. Pick the one whose argument count
     * matches the pattern; for example, ERR_USER_NOT_FOUND at index 28 has {0} and {1}, so it
     * takes the two-argument form.
     */
    public static String format(int id, Object[] args) {
        return resources.formatImpl(id, args);
    }

    public static String format(int id, Object arg0) {
        return resources.formatImpl(id, arg0);
    }

    public static String format(int id, Object arg0, Object arg1) {
        return resources.formatImpl(id, arg0, arg1);
    }

    public static String format(int id, Object arg0, Object arg1, Object arg2) {
        return resources.formatImpl(id, arg0, arg1, arg2);
    }
}
