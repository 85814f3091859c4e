/*
 * Mutable record of one jar's name, the names of the libraries it belongs to, and two sharing
 * flags that start as false. library() returns the live list, so a caller that adds to it changes
 * this mapping. addLibrary appends names without checking for duplicates.
 */
package oracle.adf.share.dt.libmapping;

import java.util.ArrayList;
import java.util.List;

/**
 * A wrapper around a jar and the libraries it belongs to.
 */
public final class JarMapping {
    private final String name;
    private List<String> m_libraryList;
    private boolean m_isDomainSharedJar;
    private boolean m_isWebappSharedJar;
    
    public JarMapping(String jarName) {
        this.m_libraryList = new ArrayList<String>();
        this.m_isDomainSharedJar = false;
        this.m_isWebappSharedJar = false;
        
        // The name is fixed at construction, and the library list starts empty.
        name = jarName;
    }
    
    public String name() {
        return name;
    }
    
    public List<String> library() {
        return this.m_libraryList;
    }
    
    public boolean isDomainShared() {
        return this.m_isDomainSharedJar;
    }
    
    public boolean isWebappShared() {
        return this.m_isWebappSharedJar;
    }
    
    public void setDomainShared(boolean isDomainSharedJar) {
      this.m_isDomainSharedJar = isDomainSharedJar;
    }
    
    public void setWebappShared(boolean isWebappSharedJar) {
        this.m_isWebappSharedJar = isWebappSharedJar;
    }
    
    public void addLibrary(String libName) {
        this.m_libraryList.add(libName);
    }
    
}
