package oracle.adf.share.dt.libmapping;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Description of a named library or library group.
 * 
 */

public final class Library
{

    /**
     * The name.
     */
    private final String name;

    /**
     * The classpath.
     */
    private final List<File> classpath;

    /**
     * The sourcepath.
     */
    private final List<File> sourcepath;

    /**
     * Whether the library is exported.
     */
    private final boolean exported;

    /**
     * The library type.  Default is {@link LibraryType#EXTENSION}.
     */
    private final LibraryType type;


    /**
     * Constructs a new instance.
     * 
     * @param builder
     */
    private Library(Builder builder)
    {
        name = builder.name;
        // The lists are wrapped, not copied, so later changes to the builder's list show through.
        classpath = Collections.unmodifiableList(builder.classpath);
        sourcepath = Collections.unmodifiableList(builder.sourcepath);
        exported = builder.exported;
        type = builder.type;
    }

    /**
     * Gets the name.
     *
     * @return the name.
     */
    public String name()
    {
        return name;
    }

    /**
     * Gets the classpath.
     *
     * @return the classpath.
     */
    public List<File> classpath()
    {
        return classpath;
    }

    /**
     * Gets the sourcepath.
     *
     * @return the sourcepath.
     */
    public List<File> sourcepath()
    {
        return sourcepath;
    }

    /**
     * Gets whether the library is exported.
     *
     * @return whether the library is exported.
     */
    public boolean exported()
    {
        return exported;
    }

    /**
     * Gets the library type.
     *
     * @return the library type.
     */
    public LibraryType type()
    {
        return type;
    }

    /**
     * @see Object#toString()
     */
    public String toString()
    {
        return String.format("Library[ name=%s, classpath=%s, sourcepath=%s, type=%s ]",
                             name, classpath, sourcepath, type);
    }


    /**
     * Name and classpath are required. By default there is no sourcepath, the library is not
     * exported, and the type is EXTENSION.
     */
    public static class Builder
    {

        /**
         * The name.
         */
        private final String name;

        /**
         * The classpath.
         */
        private final List<File> classpath;

        /**
         * The sourcepath.
         */
        private List<File> sourcepath = Collections.emptyList();

        /**
         * Whether the library is exported.
         */
        private boolean exported = false;

        /**
         * The library type.  Default is {@link LibraryType#EXTENSION}.
         */
        private LibraryType type = LibraryType.EXTENSION;


        /**
         * Constructs a new instance.
         * 
         * @param name       the name.
         * @param classpath
         */
        public Builder(String name, List<File> classpath)
        {
            this.name = name;
            // The list passed in is kept by reference, so the caller must not change it after
            // build.
            this.classpath = classpath;
        }

        
        public Builder exported(boolean exported) {
          this.exported = exported;
          return this;
        }
        
        public Builder sourcepath(List<File> sourcepath) {
          this.sourcepath = sourcepath;
          return this;
        }
        
        public Builder type(LibraryType type) {
          this.type = type;
          return this;
        }
        
        public Library build() {
          return new Library(this);
        }
    }

}
