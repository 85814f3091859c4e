// Stand-in for the IDE's library definition: a named class path handed in by its maker.
package oracle.jdeveloper.library;

import oracle.ide.net.URLPath;

public class JLibrary {
  private final String name;
  private final Object id;
  private final URLPath classPath;
  private final boolean locked;
  private final boolean deployedByDefault;

  public JLibrary(String name, Object id, URLPath classPath, boolean locked,
                  boolean deployedByDefault) {
    this.name = name;
    this.id = id;
    this.classPath = classPath;
    this.locked = locked;
    this.deployedByDefault = deployedByDefault;
  }

  public String getName() { return name; }
  public Object getID() { return id; }
  public URLPath getClassPath() { return classPath; }
  public boolean isLocked() { return locked; }
  public boolean getDeployedByDefault() { return deployedByDefault; }
}
