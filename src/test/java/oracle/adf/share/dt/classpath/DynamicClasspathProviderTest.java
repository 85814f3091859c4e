/*
 * Tests that a project's class path starts with its application's .adf folder, ahead of the
 * library entries. For the active application the folder comes first even though opening does not
 * create it, and a copy already on a library's path is moved to the front rather than repeated.
 * For a project in another application, its own ../.adf folder is added only once that folder
 * exists.
 */
package oracle.adf.share.dt.classpath;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import oracle.adf.share.dt.TestApps;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLPath;
import oracle.jdeveloper.library.JLibrary;
import oracle.jdeveloper.library.JLibraryManager;
import oracle.jdeveloper.model.JProjectLibraries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A project's class path gets its application's .adf/ folder first. */
class DynamicClasspathProviderTest {
  @Test
  void projectClassPathStartsWithDotAdf(@TempDir Path dir) throws Exception {
    Workspace ws = TestApps.open(dir);
    Project proj = ws.getProjects().get(0);
    URL lib = dir.resolve("lib.jar").toUri().toURL();
    JProjectLibraries.getInstance(proj).addLibrary(library(lib), false);
    // App/.adf was never created, yet it is listed before lib.jar.
    assertEquals(List.of(dirURL(dir.resolve("App/.adf")), lib), classPath(proj));
  }

  @Test
  void dotAdfAlreadyOnThePathIsMovedToTheFront(@TempDir Path dir) throws Exception {
    Workspace ws = TestApps.open(dir);
    Project proj = ws.getProjects().get(0);
    URL a = dir.resolve("a.jar").toUri().toURL();
    URL b = dir.resolve("b.jar").toUri().toURL();
    URL adf = dirURL(dir.resolve("App/.adf"));
    JProjectLibraries.getInstance(proj).addLibrary(library(a, adf, b), false);
    // The library order a, adf, b becomes adf, a, b, with adf appearing only once.
    assertEquals(List.of(adf, a, b), classPath(proj));
  }

  /** Outside the active application the project's ../.adf/ is used, and only when that folder exists. */
  @Test
  void projectOutsideTheActiveApplicationUsesItsOwnDotAdfFolder(@TempDir Path dir) throws Exception {
    TestApps.open(dir);
    Project other = project(dir, "Other");
    // Other/.adf does not exist yet, so the class path is empty.
    assertEquals(List.of(), classPath(other));
    Files.createDirectories(dir.resolve("Other/.adf"));
    // Once the folder exists, it becomes the only entry.
    assertEquals(List.of(dirURL(dir.resolve("Other/.adf"))), classPath(project(dir, "Other")));
  }

  private static Project project(Path dir, String app) throws Exception {
    Path jpr = TestApps.write(dir, app + "/P/P.jpr", "");
    return (Project) NodeFactory.findOrCreate(Project.class, jpr.toUri().toURL());
  }

  /**
   * One library named L, holding the given URLs in order.
   */
  private static JLibrary library(URL... entries) {
    URLPath path = new URLPath();
    Arrays.stream(entries).forEach(path::add);
    return new JLibrary("L", "L", path, false, false);
  }

  private static List<URL> classPath(Project proj) {
    return JLibraryManager.getInstance().getClassPath(proj).asList();
  }

  /**
   * Path.toUri adds a trailing slash only for a directory that exists, and App/.adf does not; the
   * slash is added here so the expected value matches the directory entry.
   */
  private static URL dirURL(Path dir) throws Exception {
    String s = dir.toUri().toURL().toString();
    return new URL(s.endsWith("/") ? s : s + "/");
  }
}
