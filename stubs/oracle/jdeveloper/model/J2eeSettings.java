// Stand-in for the IDE's web settings of a project: its web root is <project>/public_html/.
package oracle.jdeveloper.model;

import java.net.URL;
import oracle.ide.model.ContentSet;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;

public class J2eeSettings {
  private final URL htmlRoot;

  private J2eeSettings(Project project) {
    htmlRoot = URLFactory.newDirURL(URLFileSystem.getParent(project.getURL()), "public_html");
  }

  public static J2eeSettings getInstance(Project project) {
    return new J2eeSettings(project);
  }

  public URL getHtmlRootDirectory() {
    return htmlRoot;
  }

  public ContentSet getHtmlContentSet() {
    return new ContentSet(htmlRoot);
  }
}
