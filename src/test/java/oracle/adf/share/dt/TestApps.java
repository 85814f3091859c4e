package oracle.adf.share.dt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import launcher.Start;
import oracle.ide.model.Workspace;

/** Loads the extension once per test run, as the start does, and makes application folders to open. */
public final class TestApps {
  /**
   * Static, so the extension is loaded once per JVM. load() is synchronized so that concurrent
   * callers still load only once.
   */
  private static boolean loaded;

  private TestApps() {
  }

  /** Loads the extension under a product home whose extensions/ holds the jar with adf-config.template. */
  public static synchronized void load() throws IOException {
    if (!loaded) {
      Path home = Files.createTempDirectory("ide-home");
      // The product home holds one jar under extensions/, containing adf-config.template.
      Path jar = Files.createDirectories(home.resolve("extensions")).resolve("oracle.adf.share.dt.jar");
      try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(jar));
           InputStream in = TestApps.class.getResourceAsStream("/META-INF/adf-config.template")) {
        zip.putNextEntry(new ZipEntry("META-INF/adf-config.template"));
        in.transferTo(zip);
      }
      Start.load(home.toString());
      // Set only after Start.load returns, so a failed load is tried again on the next call.
      loaded = true;
    }
  }

  /** Makes <dir>/App/App.jws with a project Proj/Proj.jpr and opens it as the active workspace. */
  public static Workspace open(Path dir) throws IOException {
    load();
    Path app = Files.createDirectories(dir.resolve("App"));
    // Empty workspace and project files are enough to open them.
    Files.write(app.resolve("App.jws"), new byte[0]);
    Files.write(Files.createDirectories(app.resolve("Proj")).resolve("Proj.jpr"), new byte[0]);
    // The application folder is always <dir>/App, so calling open twice with the same dir reopens
    // the same application.
    return Start.open(app.toFile());
  }

  /** Writes text to a file under dir, making its folders. */
  public static Path write(Path dir, String relative, String text) throws IOException {
    Path file = dir.resolve(relative);
    Files.createDirectories(file.getParent());
    try (OutputStream out = Files.newOutputStream(file)) {
      out.write(text.getBytes("UTF-8"));
    }
    return file;
  }
}
