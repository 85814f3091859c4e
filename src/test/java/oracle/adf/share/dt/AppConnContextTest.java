/*
 * Tests the per-workspace connections context. It reads .adf/META-INF/connections.xml and sees
 * later outside edits. On the first bind it writes that file along with adf-config.xml and
 * jps-config.xml, and later renames, rebinds and unbinds are kept in the file. Each test opens a
 * fresh application in a JUnit temp folder through TestApps and gets the context from the
 * AppConnContext singleton, pointed at that workspace. The error-path tests cover malformed XML, a
 * missing workspace, a failed save that is logged without a dialog when headless, and a read-only
 * file that is reported in a dialog while the in-memory binding stays.
 */
package oracle.adf.share.dt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.naming.NameNotFoundException;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.swing.SwingUtilities;
import oracle.adf.rc.exception.CatalogException;
import oracle.adf.share.dt.jps.JpsConfigUtils;
import oracle.adf.share.dt.util.ConnectionLogger;
import oracle.adf.share.jndi.AdfJndiContext;
import launcher.Start;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.javatools.dialogs.MessageDialog;
import oracle.security.jps.v11_1.config.jaxb.JpsConfig;
import oracle.security.jps.v11_1.config.jaxb.JpsContextType;
import oracle.security.jps.v11_1.config.jaxb.ObjectFactory;
import oracle.security.jps.v11_1.config.jaxb.ServiceType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The application's connections context (J6), its saves (J7, J8) and their error paths. */
class AppConnContextTest {
  /**
   * Path of the connections file relative to the application folder; the other tests in this
   * package import it along with read and references.
   */
  static final String CONNS = ".adf/META-INF/connections.xml";
  static final String PROVIDER = "oracle.security.jps.internal.credstore.ssp.SspCredentialStoreProvider";

  /**
   * Points the singleton at ws before asking for the context, so the result belongs to the
   * workspace passed; the tests rely on repeated calls returning the same object while the
   * workspace is unchanged.
   */
  static AdfJndiContext context(Workspace ws) {
    AppConnContext appCtx = AppConnContext.getInstance();
    appCtx.setCurrentWorkspace(ws);
    return appCtx.getConnectionContext();
  }

  static Path app(Workspace ws) {
    return Path.of(ws.getBaseDirectory());
  }

  static String read(Workspace ws, String file) throws Exception {
    return Files.readString(app(ws).resolve(file));
  }

  /**
   * Builds a connections.xml body from name, class name and url triples read three at a time, so a
   * count not divisible by three throws ArrayIndexOutOfBoundsException; references("db1",
   * "test.Db", "jdbc:one") yields one Reference whose url StringRefAddr holds jdbc:one. Each
   * Reference resets the default namespace with xmlns="".
   */
  static String references(String... nameClassUrl) {
    StringBuilder sb = new StringBuilder("<References xmlns=\"http://xmlns.oracle.com/adf/jndi\">");
    for (int i = 0; i < nameClassUrl.length; i += 3) {
      sb.append("<Reference name=\"").append(nameClassUrl[i]).append("\" className=\"").append(nameClassUrl[i + 1])
        .append("\" xmlns=\"\"><RefAddresses><StringRefAddr addrType=\"url\"><Contents>").append(nameClassUrl[i + 2])
        .append("</Contents></StringRefAddr></RefAddresses></Reference>");
    }
    return sb.append("</References>").toString();
  }

  /**
   * Counts outside edits so that each one gets a later time stamp than the one before.
   */
  private static int edits;

  /** Writes connections.xml as an outside tool would, with a new time stamp. */
  static void writeOutside(Workspace ws, String text) throws Exception {
    Path file = TestApps.write(app(ws), CONNS, text);
    // The stamp is pushed ahead of the clock by 5 seconds per edit (first edit now+5000 ms, second
    // now+10000 ms), so two writes made within the same clock tick still carry distinct,
    // increasing times.
    file.toFile().setLastModified(System.currentTimeMillis() + 5000L * ++edits);
  }

  /**
   * Counts non-overlapping matches of regex in text; it is used to check that a jps-config element
   * appears exactly once.
   */
  static int count(String text, String regex) {
    Matcher m = Pattern.compile(regex).matcher(text);
    int n = 0;
    while (m.find()) {
      n++;
    }
    return n;
  }

  @Test
  void contextReadsConnectionsXmlAndItsLaterEdits(@TempDir Path dir) throws Exception {
    Workspace ws = TestApps.open(dir);
    AdfJndiContext ctx = context(ws);
    // A new application has no connections file yet, so the context starts with no bindings.
    assertFalse(ctx.list("").hasMore());

    writeOutside(ws, references("db1", "test.Db", "jdbc:one"));
    // An outside edit does not replace the context object; the same instance serves the new
    // content.
    assertSame(ctx, context(ws));
    Reference ref = (Reference) ctx.lookup("db1");
    assertEquals("test.Db", ref.getClassName());
    assertEquals("jdbc:one", ref.get("url").getContent());

    writeOutside(ws, references("db2", "test.Db", "jdbc:two"));
    assertEquals("jdbc:two", ((Reference) context(ws).lookup("db2")).get("url").getContent());
    // The second write replaced the whole file, so db1 is gone rather than kept alongside db2.
    assertThrows(NameNotFoundException.class, () -> ctx.lookup("db1"));
  }

  @Test
  void firstSaveWritesConnectionsAdfConfigAndJpsConfig(@TempDir Path dir) throws Exception {
    Workspace ws = TestApps.open(dir);
    AdfJndiContext ctx = context(ws);
    // On a new application, this first bind creates all three files checked below.
    ctx.bind("db1", new Reference("test.Db", new StringRefAddr("url", "jdbc:one")));

    String conns = read(ws, CONNS);
    assertTrue(conns.contains("<References xmlns=\"http://xmlns.oracle.com/adf/jndi\">"), conns);
    assertTrue(conns.contains("name=\"db1\"") && conns.contains("className=\"test.Db\""), conns);
    assertTrue(conns.contains("<StringRefAddr addrType=\"url\">") && conns.contains("<Contents>jdbc:one</Contents>"), conns);

    String adfConfig = read(ws, ".adf/META-INF/adf-config.xml");
    assertTrue(adfConfig.contains("adfAppUID"), adfConfig);
    assertTrue(adfConfig.contains("<sec:adf-security-child xmlns=\"http://xmlns.oracle.com/adf/security/config\">"), adfConfig);
    // The location is relative to .adf/META-INF, so ../../src/META-INF/jps-config.xml climbs to
    // the application folder and names the file read next.
    assertTrue(adfConfig.contains("<CredentialStoreContext credentialStoreClass=\"oracle.adf.share.security.providers.jps"
                                  + ".CSFCredentialStore\" credentialStoreLocation=\"../../src/META-INF/jps-config.xml\"/>"),
               adfConfig);

    String jps = read(ws, "src/META-INF/jps-config.xml");
    assertTrue(jps.contains("default=\"App\"") && jps.contains("<jpsContext name=\"App\">"), jps);
    assertTrue(jps.contains(PROVIDER), jps);
    // There must be exactly one credstore service instance, not one per save.
    assertEquals(1, count(jps, "<serviceInstance [^>]*name=\"credstore\""), jps);
    assertTrue(jps.contains("<serviceInstanceRef ref=\"credstore\"/>"), jps);

    // Each of the following operations is saved immediately, so the file is re-read after each
    // one.
    ctx.rename("db1", "db2");
    assertTrue(read(ws, CONNS).contains("name=\"db2\"") && !read(ws, CONNS).contains("name=\"db1\""));
    ctx.rebind("db2", new Reference("test.Db", new StringRefAddr("url", "jdbc:two")));
    assertTrue(read(ws, CONNS).contains("<Contents>jdbc:two</Contents>"));
    ctx.unbind("db2");
    assertFalse(read(ws, CONNS).contains("<Reference "));
  }

  @Test
  void connectionOfAnApplicationInAFolderWithASpaceIsListedAndFoundOnReopening(@TempDir Path dir) throws Exception {
    // The space in the folder name checks that both the save and the read on reopening handle such
    // a path.
    Workspace ws = TestApps.open(dir.resolve("my apps"));
    context(ws).bind("db1", new Reference("test.Db"));
    assertTrue(read(ws, CONNS).contains("name=\"db1\""));

    // Removing the workspace closes it, so the reopened workspace must build its context from the
    // saved file.
    Ide.getWorkspaces().remove(ws);
    ws = TestApps.open(dir.resolve("my apps"));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Start.print(new PrintStream(out, true, StandardCharsets.UTF_8));
    // The navigator dump indents six spaces for a connection under its type node.
    assertTrue(out.toString(StandardCharsets.UTF_8).contains("      db1\n"), out.toString(StandardCharsets.UTF_8));
    assertTrue(context(ws).lookup("db1") instanceof Reference);
  }

  /** An existing jps-config.xml lacking the instance, or its provider, gets them once, as "credstore". */
  @Test
  void existingJpsConfigGetsTheCredentialStoreOnce(@TempDir Path dir) throws Exception {
    // Runs twice: once with a file that holds only the provider, and once with a file that holds
    // only the credstore instance and no provider.
    for (boolean withProvider : new boolean[] {true, false}) {
      Workspace ws = TestApps.open(dir.resolve(String.valueOf(withProvider)));
      JpsConfig config = JpsConfigUtils.createJpsConfig();
      JpsContextType appContext = new ObjectFactory().createJpsContextType();
      appContext.setName("App");
      config.getJpsContexts().getJpsContext().add(appContext);
      config.getJpsContexts().setDefault("App");
      if (withProvider) {
        JpsConfigUtils.addServiceProvider(config, "credstore.provider", PROVIDER, ServiceType.CREDENTIAL_STORE, "p");
      } else {
        JpsConfigUtils.addServiceInstance(config, "credstore", null);
      }
      Path jpsFile = Files.createDirectories(app(ws).resolve("src/META-INF")).resolve("jps-config.xml");
      JpsConfigUtils.writeJpsConfigToFile(config, URLFactory.newFileURL(jpsFile.toString()));

      context(ws).bind("db1", new Reference("test.Db"));
      String jps = Files.readString(jpsFile);
      // In both cases there is exactly one credstore instance and one provider of that class: the
      // missing one was added and the present one was not duplicated.
      assertEquals(1, count(jps, "<serviceInstance [^>]*name=\"credstore\""), jps);
      assertEquals(1, count(jps, "<serviceProvider [^>]*class=\"" + PROVIDER + "\""), jps);
      // The reference to the instance is checked only in the provider-only case.
      assertTrue(!withProvider || jps.contains("<serviceInstanceRef ref=\"credstore\"/>"), jps);
    }
  }

  @Test
  void malformedConnectionsXmlIsReportedAsInvalid(@TempDir Path dir) throws Exception {
    Workspace ws = TestApps.open(dir);
    // The document ends inside a Reference start tag, so it cannot be parsed.
    TestApps.write(app(ws), CONNS, "<References xmlns=\"http://xmlns.oracle.com/adf/jndi\"><Reference");
    Context ideContext = new Context();
    ideContext.setWorkspace(ws);
    // The provider is built from an IDE Context that carries the workspace, not from
    // AppConnContext directly.
    CatalogException e = assertThrows(CatalogException.class,
                                      () -> new AppConnectionContextProvider(ideContext).getConnectionContext());
    assertEquals("Invalid connections.xml.", e.getErrorMessage());
    // After the parse failure the singleton has no context for the workspace and returns null, not
    // an empty context.
    assertNull(context(ws));
  }

  @Test
  void withoutWorkspaceNoContextIsMade() {
    CatalogException e = assertThrows(CatalogException.class,
                                      () -> new AppConnectionContextProvider(new Context()).getConnectionContext());
    // The missing-workspace message sits on the root cause, wrapped by the exception that is
    // thrown.
    assertEquals("The IDE Context does not specify a Workspace", ((CatalogException) e.getRootCause()).getErrorMessage());
    // With neither an active nor a current workspace, the singleton has no context to return.
    Ide.setActiveWorkspace(null);
    AppConnContext.getInstance().setCurrentWorkspace(null);
    assertNull(AppConnContext.getInstance().getConnectionContext());
  }

  /** Headless, a changed connection that can't be saved is logged, not put in a dialog. */
  @Test
  void failedSaveOfAChangedConnectionIsLoggedWhenHeadless(@TempDir Path dir) throws Exception {
    Workspace ws = TestApps.open(dir);
    AdfJndiContext ctx = context(ws);
    // Binds first so that the rebind below changes an existing connection.
    ctx.bind("db1", new Reference("test.Db"));
    List<LogRecord> logged = new ArrayList<>();
    Handler handler = new Handler() {
      public void publish(LogRecord r) { logged.add(r); }
      public void flush() { }
      public void close() { }
    };
    ConnectionLogger.getADFLogger().addHandler(handler);
    try {
      // The Referenceable throws when asked for its Reference, which makes the save fail; the
      // finally block removes the handler so it collects no records from later tests.
      ctx.rebind("db1", (Referenceable) () -> { throw new IllegalStateException("disk gone"); });
    } finally {
      ConnectionLogger.getADFLogger().removeHandler(handler);
    }
    assertFalse(MessageDialog.getShown().stream().anyMatch(m -> m.contains("disk gone")), MessageDialog.getShown().toString());
    // The logged throwable wraps the original exception, so the message is checked on its cause.
    assertTrue(logged.stream().anyMatch(r -> r.getThrown() != null && r.getThrown().getCause() != null
                                             && "disk gone".equals(r.getThrown().getCause().getMessage())), logged.toString());
  }

  @Test
  void readOnlyConnectionsXmlIsLeftAsItWas(@TempDir Path dir) throws Exception {
    Workspace ws = TestApps.open(dir.resolve("my apps"));
    String before = references("db1", "test.Db", "jdbc:one");
    Path file = TestApps.write(app(ws), CONNS, before);
    // Fails early if the file system cannot mark the file read-only.
    assertTrue(file.toFile().setWritable(false));
    AdfJndiContext ctx = context(ws);
    ctx.bind("db2", new Reference("test.Db"));
    // Lets work already queued on the Swing event thread finish, so a dialog posted there is
    // recorded before the checks.
    SwingUtilities.invokeAndWait(() -> { });

    // The file keeps its original bytes, yet db2 is still bound in the in-memory context.
    assertEquals(before, Files.readString(file));
    assertTrue(MessageDialog.getShown().stream()
                 .anyMatch(m -> m.startsWith("Read-only file: Unable to write to " + file.toUri().getRawPath())), MessageDialog.getShown().toString());
    assertTrue(ctx.lookup("db2") instanceof Reference);
  }
}
