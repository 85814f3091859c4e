// Stand-in for the IDE's library manager: keeps the dynamic library providers and runs them
// when a project's class path is asked for.
package oracle.jdeveloper.library;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.ide.model.Project;
import oracle.ide.net.URLPath;
import oracle.jdeveloper.model.JProjectLibraries;

public class JLibraryManager {
  private static final JLibraryManager INSTANCE = new JLibraryManager();
  private final List<DynamicLibraryProvider> providers = new CopyOnWriteArrayList<>();

  public static JLibraryManager getInstance() { return INSTANCE; }

  public void registerDynamicLibraryProvider(DynamicLibraryProvider provider) {
    providers.add(provider);
  }

  public Iterable<DynamicLibraryProvider> getDynamicLibraryProviders() { return providers; }

  /** The project's class path: its libraries' class paths, then each provider updates it. */
  public URLPath getClassPath(Project project) {
    URLPath path = new URLPath();
    for (JLibrary lib : JProjectLibraries.getInstance(project).getLibraries()) {
      path.add(lib.getClassPath());
    }
    for (DynamicLibraryProvider p : providers) {
      p.updateClassPath(project, path);
    }
    return path;
  }

  /** The user's library folder (<user.home>/libraries/). */
  public static UserLibraries getUserLibraries() { return new UserLibraries(); }

  public static class UserLibraries {
    public URL getURL() {
      try {
        return new URL(new File(System.getProperty("user.home")).toURI().toURL(), "libraries/");
      } catch (MalformedURLException e) {
        throw new IllegalStateException(e);
      }
    }
  }
}
