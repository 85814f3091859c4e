/*
 * Tests the library-mapping add-in and its jar scanner. A helper builds fake extension jars under
 * home/modules, some with a manifest that declares libraries whose classpath points at other jars.
 * The first test checks that the Tools menu item is installed only when the ADFLibMapping property
 * is set, then switches the IDE to the fake home and checks the table the item opens, which maps
 * each jar to the libraries that list it. The second test runs the scanner directly over nested
 * folders.
 */
package oracle.adf.share.dt.libmapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import oracle.adf.share.dt.TestApps;
import oracle.adf.share.dt.libmapping.nodes.JarLibNode;
import oracle.adf.share.dt.libmapping.ui.JarLibView;
import oracle.ide.Ide;
import oracle.ide.controller.MenuManager;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The first test changes a system property and the IDE's product home, and restores both in its
 * finally block.
 */
class JarLibMappingTest {
  @Test
  void toolsMenuItemOpensTheMappingTableOfTheHome(@TempDir Path home) throws Exception {
    // Per the table asserted below, ${ide.extension.install.home} resolves to the folder named
    // after the extension id beside its jar, so Lib A is expected against ext.a/a.jar.
    jar(home, "ext.a.jar", "ext.a", library("Lib A", "${ide.extension.install.home}/a.jar"));
    jar(home, "ext.a/a.jar", null, null);
    jar(home, "ext.b.jar", "ext.b",
        library("Lib B", "${ide.extension.install.home}/b.jar", "ext.a/a.jar", "missing.jar"));
    jar(home, "ext.b/b.jar", null, null);

    TestApps.load();
    String productHome = Ide.getProductHomeDirectory();
    JMenu tools = MenuManager.getJMenu("Tools");
    try {
      // Cleared first so that a value left from elsewhere cannot add the item; the item count must
      // stay unchanged.
      System.clearProperty("ADFLibMapping");
      int items = tools.getItemCount();
      new JarLibMappingAddin().initialize();
      assertEquals(items, tools.getItemCount(), "no menu item without the property");

      System.setProperty("ADFLibMapping", "TRUE");
      new JarLibMappingAddin().initialize();
      // The new item is expected to be appended as the last entry of the Tools menu.
      JMenuItem item = tools.getItem(tools.getItemCount() - 1);
      assertEquals("ADF Library Mapping", item.getText());

      // Starting the IDE on the temp home makes the scan see the fake modules folder; the finally
      // block restarts it on the real home.
      Ide.startup(home.toString());
      item.doClick();
      Editor editor = EditorManager.getEditorManager().getCurrentEditor();
      assertInstanceOf(JarLibView.class, editor);
      assertInstanceOf(JarLibNode.class, editor.getContext().getNode());
      JTable table = (JTable) ((JScrollPane) ((JarLibView) editor).getGUI()).getViewport().getView();
      assertEquals(List.of("Jar", "Libraries"), List.of(table.getColumnName(0), table.getColumnName(1)));
      // One row per jar, four in all; the two extension jars that only declare libraries belong to
      // none, so their cells are empty.
      assertEquals(4, table.getRowCount());
      assertRow(table, 0, "ext.a.jar");
      assertRow(table, 1, "ext.a/a.jar", "Lib A", "Lib B");
      assertRow(table, 2, "ext.b.jar");
      assertRow(table, 3, "ext.b/b.jar", "Lib B");
    } finally {
      System.clearProperty("ADFLibMapping");
      Ide.startup(productHome);
    }
  }

  @Test
  void scannerWalksNestedFoldersAndSkipsJarsWithoutManifest(@TempDir Path dir) throws Exception {
    // "modules" also appears higher up in the home's path
    Path home = dir.resolve("old-modules").resolve("oh");
    jar(home, "top.jar", "top",
        library("Twice", "one.jar") + library("Other", "top.jar") + library("Twice", "a/b/deep.jar"));
    jar(home, "a/b/deep.jar", null, null);
    // A plain file in the tree must be left out of the jar list; the modules/a folder already
    // exists because deep.jar was written under it.
    Files.write(home.resolve("modules/a/notes.txt"), new byte[0]);

    JarScanner scanner = new JarScanner(home.toFile());
    // findJars lists both jars, including deep.jar, which has no manifest, relative to modules and
    // with the platform separator, and leaves out notes.txt.
    assertEquals(Set.of("top.jar", "a/b/deep.jar".replace('/', File.separatorChar)),
                 new HashSet<>(scanner.findJars()));
    // Classpath entries are resolved against the declaring jar's folder and normalized, so
    // "a/b/deep.jar" in top.jar becomes home/modules/a/b/deep.jar.
    Map<String, Library> libraries = scanner.findLibraries();
    assertEquals(Set.of("Twice", "Other"), libraries.keySet());
    // the later declaration of a name replaces the earlier one
    assertEquals(List.of(Util.normalize(home.resolve("modules/a/b/deep.jar").toFile())),
                 libraries.get("Twice").classpath());
    // A home without a modules folder yields an empty list rather than an error.
    assertTrue(new JarScanner(dir.resolve("none").toFile()).findJars().isEmpty());
  }

  /**
   * Column 0 holds the jar path with platform separators; column 1 holds library names joined by
   * ", ", which are compared as a set so that order does not matter, and an empty cell stands for
   * no libraries.
   */
  private static void assertRow(JTable table, int row, String jar, String... libraries) {
    assertEquals(jar.replace('/', File.separatorChar), table.getValueAt(row, 0));
    String cell = (String) table.getValueAt(row, 1);
    Set<String> found = cell.isEmpty() ? Set.of() : new HashSet<>(List.of(cell.split(", ")));
    assertEquals(Set.of(libraries), found, jar);
  }

  /** A jar at home/modules/relative; with an id, its META-INF/extension.xml declares the libraries. */
  private static void jar(Path home, String relative, String id, String libraries) throws IOException {
    Path jar = home.resolve("modules").resolve(relative);
    Files.createDirectories(jar.getParent());
    try (OutputStream file = Files.newOutputStream(jar); ZipOutputStream zip = new ZipOutputStream(file)) {
      // A jar without an id gets a single dummy entry, so the zip is valid but has no manifest.
      zip.putNextEntry(new ZipEntry(id == null ? "x.txt" : "META-INF/extension.xml"));
      if (id != null) {
        zip.write(("<extension xmlns=\"http://jcp.org/jsr/198/extension-manifest\" id=\"" + id + "\">"
                   + "<libraries xmlns=\"http://xmlns.oracle.com/jdeveloper/1013/jdev-libraries\">"
                   + libraries + "</libraries></extension>").getBytes(StandardCharsets.UTF_8));
      }
    }
  }

  /** A library whose classpath entries are relative to the extension jar's folder. */
  private static String library(String name, String... classpath) {
    StringBuilder s = new StringBuilder("<library name=\"" + name + "\">");
    for (String entry : classpath) {
      s.append("<classpath>").append(entry).append("</classpath>");
    }
    return s.append("</library>").toString();
  }
}
