package oracle.adf.share.dt.libmapping;

/**
 * Where a library is defined.
 */
public enum LibraryType
{
    /** Declared in an extension manifest. */
    EXTENSION
}
