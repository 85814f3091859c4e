/*
 * Tests what happens when a library that carries connections is added to a project. Each test
 * opens an application whose connections.xml already holds a connection db of type TypeA. Firing
 * an ADF_Connections resource change runs the merge, which saves new connections into that file
 * and prints a report headed by TITLE to stdout, or to a log provider class named by a system
 * property. The last test asks the registered command listeners whether the add may go on,
 * covering events needing no dialog, answers remembered by the message dialog, and connections
 * found ahead of the add.
 */
package oracle.adf.share.dt.rc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.naming.Reference;
import javax.naming.StringRefAddr;

import oracle.adf.library.rc.connections.CAURLDescriptor;
import oracle.adf.share.dt.TestApps;
import oracle.adf.share.jndi.ConnectionReference;
import oracle.adfdt.library.event.ProjectCommandEvent;
import oracle.adfdt.library.event.ProjectCommandListenerRegistry;
import oracle.adfdt.library.event.ResourceChangeEvent;
import oracle.adfdt.library.event.ResourceChangeListenerRegistry;
import oracle.ide.Context;
import oracle.ide.model.Workspace;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.dialogs.MessageDialogPersistence;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** "Add to Project" of a library that carries connections: the merge into the application, and the confirm step. */
class ConnectionsMergeTest {
  /**
   * Report heading; the captured output must be this line followed by one line per connection
   * inside braces.
   */
  private static final String TITLE = "These connections were affected by the Add to Project operation";

  /** The application has db (TypeA); the library brings fresh (new) and db of another type (conflict). */
  @Test
  void mergeBindsNewConnectionsAndReportsConflicts(@TempDir Path dir) throws Exception {
    // fresh is new and carries a host address, so it is added; db of TypeB clashes with the
    // existing db of TypeA, is reported as an error and is not saved.
    Workspace ws = openWithDb(dir);
    URL entry = new URL("jar:" + dir.resolve("lib.jar").toUri() + "!/META-INF/connections.xml");
    Reference fresh = new Reference("test.TypeA", new StringRefAddr("host", "h1"));
    String out = captured(() -> fire(ws, new CAURLDescriptor("fresh", entry, fresh),
                                     new CAURLDescriptor("db", entry, new Reference("test.TypeB"))));
    assertEquals(TITLE + "\n{\n"
                 + "  INFO: fresh - new, fully configured TypeA connection will be added.\n"
                 + "  ERROR: db - conflicts with an existing application TypeA connection of the same name. "
                 + "Change the application connection definition to match the library's connection details.\n"
                 + "}\n", out);
    // The merge writes its result back to the application's .adf/META-INF/connections.xml.
    String saved = Files.readString(Path.of(ws.getBaseDirectory(), ".adf/META-INF/connections.xml"));
    assertTrue(saved.contains("\"fresh\"") && saved.contains("h1"), saved);
    assertFalse(saved.contains("test.TypeB"), saved);
  }

  /** Same name and type is reused; a partial one is added with a warning; one name twice in a library keeps the first type. */
  @Test
  void mergeReusesSameTypeAndWarnsOfPartialAndDuplicateNames(@TempDir Path dir) throws Exception {
    Workspace ws = openWithDb(dir);
    URL entry = new URL("jar:" + dir.resolve("lib.jar").toUri() + "!/META-INF/connections.xml");
    // db of the same type only warns. Of the two descriptors named part, the report keeps the
    // first one's TypeA, skips TypeC with an error, and adds part as an incomplete connection.
    String out = captured(() -> fire(ws, new CAURLDescriptor("db", entry, new Reference("test.TypeA")),
                                     new CAURLDescriptor("part", entry, new ConnectionReference("test.TypeA", true)),
                                     new CAURLDescriptor("part", entry, new Reference("test.TypeC"))));
    assertEquals(TITLE + "\n{\n"
                 + "  ERROR: part - Incompatible connection types (TypeC/TypeA) within jars being added. Skipping TypeC.\n"
                 + "  WARNING: db - existing application TypeA connection of the same name will be used for the "
                 + "dependency. Verify its configuration.\n"
                 + "  WARNING: part - new, incomplete TypeA connection will be added. Configure before use.\n"
                 + "}\n", out);
  }

  /** The log provider named by oracle.adf.ca.merge.log.provider gets the merge log instead of stdout. */
  @Test
  void mergeLogsToTheProviderNamedBySystemProperty(@TempDir Path dir) throws Exception {
    Workspace ws = openWithDb(dir);
    URL entry = new URL("jar:" + dir.resolve("conns.jar").toUri() + "!/META-INF/connections.xml");
    // The property names a class that receives the merge log; it is cleared in finally so that
    // other code prints to stdout again.
    System.setProperty("oracle.adf.ca.merge.log.provider", RecordingLog.class.getName());
    String out;
    try {
      out = captured(() -> fire(ws, new CAURLDescriptor("db", entry, new Reference("test.TypeA"))));
    } finally {
      System.clearProperty("oracle.adf.ca.merge.log.provider");
    }
    // With a provider set, nothing reaches stdout; the provider sees init with the jar file name
    // and project file, one warning, then destroy.
    assertEquals("", out);
    assertEquals("init conns.jar Proj.jpr|warn db - existing application TypeA connection of the same name will be "
                 + "used for the dependency. Verify its configuration.|destroy", String.join("|", RecordingLog.LINES));
  }

  /** Before a library is added: a headless command's answer, no project, remembered answers, conflicts of a dry run. */
  @Test
  void confirmBeforeAddingUsesTheRememberedAnswer(@TempDir Path dir) throws Exception {
    Workspace ws = openWithDb(dir);
    Context ctx = new Context();
    ctx.setWorkspace(ws);
    ctx.setProject(ws.getProjects().get(0));
    URL jar = dir.resolve("lib.jar").toUri().toURL();
    // The first three events are settled without any dialog: one is refused and one with an empty
    // context is let through, while the third, also without a project, is refused and prints a
    // prompt to select one.
    assertFalse(ask(new ProjectCommandEvent(ctx, jar, true, null, true, false)));
    assertTrue(ask(new ProjectCommandEvent(new Context(), jar, false, null, false, false)));
    String out = captured(() -> assertFalse(ask(new ProjectCommandEvent(new Context(), jar, true, null, false, true))));
    assertTrue(out.startsWith("You must select a project"), out);

    // Remembered answers are keyed by the listener's class name followed by whether conflicts were
    // found, so plainId ends in "false" and conflictId ends in "true".
    String plainId = CAResourceChangeListener.class.getName() + false;
    String conflictId = CAResourceChangeListener.class.getName() + true;
    MessageDialogPersistence answers = MessageDialog.getPersistence();
    // With only the conflict answer stored, a conflict-free add goes ahead, and the plain answer
    // is then found stored as true.
    answers.setConfirmed(conflictId, true);
    assertTrue(ask(new ProjectCommandEvent(ctx, jar, true, null, false, false)));
    assertEquals(Boolean.TRUE, answers.getConfirmed(plainId));
    // Storing false as the plain answer makes the same add stop.
    answers.setConfirmed(plainId, false);
    assertFalse(ask(new ProjectCommandEvent(ctx, jar, true, null, false, false)));
    CAURLDescriptor picked = new CAURLDescriptor("db", jar, new Reference("test.TypeA"));
    // db of the same type raises no conflict, so the stored false plain answer applies and the add
    // is refused.
    assertFalse(ask(new ProjectCommandEvent(ctx, jar, true, picked, false, false, picked)));
    // A clashing db makes the stored true conflict answer apply, so the add goes on, yet fresh is
    // not written to connections.xml at this step.
    assertTrue(ask(new ProjectCommandEvent(ctx, jar, true, null, false, false,
                                           new CAURLDescriptor("db", jar, new Reference("test.TypeB")),
                                           new CAURLDescriptor("fresh", jar, new Reference("test.TypeA")))));
    assertFalse(Files.readString(Path.of(ws.getBaseDirectory(), ".adf/META-INF/connections.xml")).contains("fresh"));
  }

  /**
   * Receives the merge log in place of stdout and appends each call, prefixed by its kind, to a
   * static list that the test joins with "|".
   */
  public static class RecordingLog implements CALogProvider {
    static final List<String> LINES = new java.util.ArrayList<>();

    public void initLog(String bundleFileName, String projectName) {
      LINES.add("init " + bundleFileName + " " + projectName);
    }

    public void destroyLog() {
      LINES.add("destroy");
    }

    public void logOkMsg(String msg) {
      LINES.add("ok " + msg);
    }

    public void logWarningMsg(String msg) {
      LINES.add("warn " + msg);
    }

    public void logErrorMsg(String msg) {
      LINES.add("error " + msg);
    }
  }

  /**
   * Every test starts from one existing db connection of TypeA, so each merge has something to
   * match against.
   */
  private static Workspace openWithDb(Path dir) throws Exception {
    TestApps.write(dir, "App/.adf/META-INF/connections.xml",
                   "<References xmlns=\"http://xmlns.oracle.com/adf/jndi\"><Reference name=\"db\" className=\"test.TypeA\""
                   + " xmlns=\"\"><Factory className=\"test.Factory\"/><RefAddresses/></Reference></References>");
    return TestApps.open(dir);
  }

  private static void fire(Workspace ws, CAURLDescriptor... descriptors) {
    // The descriptors go in as the first list of an ADF_Connections event for the workspace's
    // first project, with an empty second list.
    ResourceChangeListenerRegistry.getGlobalRegistry().fireResourcesChanged(
        new ResourceChangeEvent(ws, ws.getProjects().get(0), "ADF_Connections", true, Arrays.asList(descriptors),
                                Collections.emptyList()));
  }

  private static boolean ask(ProjectCommandEvent event) {
    return ProjectCommandListenerRegistry.continueCommandAction(event);
  }

  /**
   * System.out is swapped for a UTF-8 buffer only while the action runs and is always restored;
   * line separators become \n so that the expected text is the same on every platform.
   */
  private static String captured(Runnable action) {
    PrintStream old = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
    try {
      action.run();
    } finally {
      System.setOut(old);
    }
    return buf.toString(StandardCharsets.UTF_8).replace(System.lineSeparator(), "\n");
  }
}
