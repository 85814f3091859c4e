// Stand-in for the IDE's application content: the folders of an application <app>/ (see README).
package oracle.jdeveloper.model;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;

public class ApplicationContent {
  private static final Map<String, String> PACKAGE_PREFIXES = new ConcurrentHashMap<>();
  private final URL appDir;

  private ApplicationContent(Workspace workspace) {
    appDir = URLFileSystem.getParent(workspace.getURL());
  }

  public static ApplicationContent getInstance(Workspace workspace) {
    return new ApplicationContent(workspace);
  }

  /** The application's package prefix; none until set. */
  public String getAppPackagePrefix() {
    return PACKAGE_PREFIXES.get(appDir.toString());
  }

  public void setAppPackagePrefix(String prefix) {
    PACKAGE_PREFIXES.put(appDir.toString(), prefix);
  }

  /** <app>/.adf/ */
  public URL getADFSourceURL() {
    return URLFactory.newDirURL(appDir, ".adf/");
  }

  /** <app>/.adf/META-INF/ */
  public URL getADFMetaInfURL() {
    return URLFactory.newDirURL(appDir, ".adf/META-INF/");
  }

  /** The same folder as getADFMetaInfURL(). */
  public URL getMetaInfURL() {
    return getADFMetaInfURL();
  }

  /** <app>/src/ */
  public URL getSourceURL() {
    return URLFactory.newDirURL(appDir, "src/");
  }

  /** <app>/src/META-INF/ */
  public URL getApplicationMetaInfURL() {
    return URLFactory.newDirURL(getSourceURL(), "META-INF/");
  }
}
