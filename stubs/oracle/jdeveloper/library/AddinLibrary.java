// Stand-in for the IDE's library defined by an extension (an addin): a JLibrary subtype.
package oracle.jdeveloper.library;

import oracle.ide.net.URLPath;

public class AddinLibrary extends JLibrary {
  public AddinLibrary(String name, Object id, URLPath classPath) {
    super(name, id, classPath, true, false);
  }
}
