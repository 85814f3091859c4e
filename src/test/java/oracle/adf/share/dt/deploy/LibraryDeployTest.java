/*
 * Builds an ADF Library jar for the first project of a temporary application with ArchiveDeployer
 * and the deploy listeners that Start registers. It then reads every jar entry back as UTF-8 text
 * into a sorted map and checks the manifest, web index, readme, connection and config copies and
 * the resource service file. Before each test a new workspace, profile, listener set and deployer
 * are made, and one class file is written so the project always has compiled output. Further tests
 * cover manifest validation that vetoes or only logs, a project with nothing extra, connection
 * exclusion with secret stripping, and a credential store with no location.
 */
package oracle.adf.share.dt.deploy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import javax.xml.parsers.DocumentBuilderFactory;
import launcher.Start;
import oracle.adf.library.rc.connections.CAServiceStrategy;
import oracle.adf.library.rc.dependencies.LibDepsServiceStrategy;
import oracle.adf.share.connection.ConnectionType;
import oracle.adf.share.connection.ConnectionTypeManager;
import oracle.adf.share.dt.TestApps;
import oracle.adf.share.services.ServicesFactory;
import oracle.adfdt.common.deploy.AdfLibraryProfile;
import oracle.adfdt.common.deploy.AdfLibraryUtils;
import oracle.adfdt.common.deploy.IntegrationFactory;
import oracle.adfdt.common.deploy.rc.StrategyEntry;
import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLPath;
import oracle.jdeveloper.deploy.VetoableDeployException;
import oracle.jdeveloper.deploy.jar.ArchiveDeployer;
import oracle.jdeveloper.library.JLibrary;
import oracle.jdeveloper.model.JProjectLibraries;
import oracle.jdevimpl.config.JProjectPaths;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Deploys ADF Library jars of a project through the deployer stand-in, with the listeners the start registers. */
class LibraryDeployTest {
  /**
   * Entry name of the ResourceService service file. It is written into the dependency jar and also
   * expected in the deployed jar, where it lists the chosen strategies.
   */
  private static final String SERVICE = ServicesFactory.getServiceFileName("oracle.adf.common.services.ResourceService");
  /**
   * Project label that the readme appends after each '#'.
   */
  private static final String LABEL = ".../App/Proj/Proj.jpr";

  @TempDir
  Path dir;
  private Workspace ws;
  private Project proj;
  private Path app;
  private AdfLibraryProfile profile;
  private ArchiveDeployer deployer;

  @BeforeEach
  void openApp() throws Exception {
    ws = TestApps.open(dir);
    app = Path.of(ws.getBaseDirectory());
    proj = ws.getProjects().get(0);
    // The profile writes its jar to Proj/deploy/adflibProj.jar.
    profile = new AdfLibraryProfile("adflib", proj, URLFactory.newFileURL(app.resolve("Proj/deploy/adflibProj.jar").toString()));
    IntegrationFactory listeners = new IntegrationFactory();
    // Listeners go into a new IntegrationFactory, so each test's deployer has its own set.
    Start.registerDeployListeners(listeners);
    deployer = new ArchiveDeployer(profile, listeners);
    // Only the presence of this class file matters, and the manifests name a.b.Res as a bundle
    // class.
    TestApps.write(app, "Proj/classes/a/b/Res.class", "x");
  }

  /**
   * Deploys with a context carrying the workspace and project, then reads the jar at the profile's
   * URL. TreeMap keeps entries sorted by name, and every entry is decoded as UTF-8 text.
   */
  private Map<String, String> deploy() throws Exception {
    Context context = new Context();
    context.setWorkspace(ws);
    context.setProject(proj);
    deployer.deploy(context);
    Map<String, String> entries = new TreeMap<>();
    try (JarFile jar = new JarFile(profile.getJarURL().getPath())) {
      for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
        JarEntry entry = e.nextElement();
        entries.put(entry.getName(), new String(jar.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
      }
    }
    return entries;
  }

  /**
   * Namespace aware so that the wildcard lookups by local name work.
   */
  private static Document xml(String text) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    return f.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
  }

  /**
   * Builds one Reference with a url address u-name and a password address. Its empty xmlns puts it
   * in no namespace, so lookups use the '*' wildcard.
   */
  private static String reference(String name, String cls) {
    return "<Reference name=\"" + name + "\" className=\"" + cls + "\" credentialStoreKey=\"" + name + "\" xmlns=\"\">"
        + "<Factory className=\"f\"/><RefAddresses><StringRefAddr addrType=\"url\"><Contents>u-" + name
        + "</Contents></StringRefAddr><SecureRefAddr addrType=\"password\"><Contents>secret</Contents>"
        + "</SecureRefAddr></RefAddresses></Reference>";
  }

  /**
   * Writes the application-level connections.xml under .adf/META-INF.
   */
  private void writeConnections(String... references) throws Exception {
    TestApps.write(app, ".adf/META-INF/connections.xml",
                   "<References xmlns=\"http://xmlns.oracle.com/adf/jndi\">" + String.join("", references) + "</References>");
  }

  /**
   * Each value breaks a rule that the validation log names, and a.b.Missing has no class file.
   */
  private void writeBadManifest() throws Exception {
    TestApps.write(app, "Proj/classes/META-INF/MANIFEST.MF", "Manifest-Version: 1.0\nADF-Design-Visibility: yes\n"
        + "ADF-Help-Topic: \nJDevLibrary:  Lib\nADF-Bundle-Classes: a.b.Res a.b.Missing\n");
  }

  @Test
  void libraryJarHoldsWhatTheListenersWrite() throws Exception {
    // A valid manifest: TRUE counts as a boolean, two spaces between bundle classes are accepted,
    // and old.jar appears twice in Class-Path.
    TestApps.write(app, "Proj/classes/META-INF/MANIFEST.MF", "Manifest-Version: 1.0\nADF-Design-Visibility: TRUE\n"
        + "ADF-Help-Topic: topic\nJDevLibrary: Lib\nADF-Bundle-Classes: a.b.Res  a.b.Msgs\nClass-Path: old.jar old.jar\n");
    TestApps.write(app, "Proj/classes/a/b/Msgs.properties", "k=v");
    // WEB-INF/web.xml is packed into the jar, but the web index below leaves it out.
    TestApps.write(app, "Proj/public_html/WEB-INF/web.xml", "<web-app/>");
    TestApps.write(app, "Proj/public_html/index.html", "<html/>");
    TestApps.write(app, "Proj/public_html/css/site.css", "p{}");
    TestApps.write(app, "Proj/public_html/docs/read me.html", "<html/>");
    writeConnections(reference("hr", "test.Db"), reference("mail", "test.Mail"));
    // Dependency jar holding only an empty service file entry, added to the project's additional
    // class path.
    Path dep = Files.createDirectories(dir.resolve("lib")).resolve("Dep.jar");
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(dep))) {
      out.putNextEntry(new JarEntry(SERVICE));
    }
    JProjectPaths.getInstance(proj).getAdditionalClassPath().add(URLFactory.newFileURL(dep.toString()));
    // The library points at util.jar, which is never written.
    URLPath utilPath = new URLPath();
    utilPath.add(URLFactory.newFileURL(dir.resolve("lib/util.jar").toString()));
    JProjectLibraries.getInstance(proj).addLibrary(new JLibrary("Util", "Util", utilPath, false, true), true);
    // With the manifest class path on, the dependency jar is added to Class-Path.
    profile.setManifestClasspath(true);

    Map<String, String> jar = deploy();

    assertEquals(Set.of("META-INF/MANIFEST.MF", "a/b/Res.class", "a/b/Msgs.properties", "WEB-INF/web.xml", "index.html",
                        "css/site.css", "docs/read me.html", "META-INF/adflibWEBINDEX.txt", "adflibREADME.txt", "META-INF/jar-connections.xml",
                        "META-INF/jar-adf-config.xml", SERVICE), jar.keySet());
    // The index lists the other web files sorted, one per line, with the space in a file name
    // kept.
    assertEquals("css/site.css\ndocs/read me.html\nindex.html\n", jar.get("META-INF/adflibWEBINDEX.txt"));
    String readme = jar.get("adflibREADME.txt");
    // The readme starts with the project, then a Class-Path line where every entry carries the '#'
    // project suffix.
    assertTrue(readme.startsWith("Project: " + LABEL + "\nClass-Path: Dep.jar#" + LABEL + " old.jar#" + LABEL + "\n"), readme);
    assertTrue(readme.contains("util.jar#" + LABEL + ": ") && readme.contains("util.jar%3Fd%3D1%26x%3D1%26i%3DUtil\n"), readme);
    // Here the readme's key is dep.jar in lower case, while the value keeps the file name Dep.jar.
    assertTrue(readme.contains("dep.jar#" + LABEL + ": ") && readme.contains("Dep.jar\n"), readme);
    Manifest mf = new Manifest(new ByteArrayInputStream(jar.get("META-INF/MANIFEST.MF").getBytes(StandardCharsets.UTF_8)));
    // The duplicate old.jar is written once, after Dep.jar, and util.jar is not added.
    assertEquals("Dep.jar old.jar", mf.getMainAttributes().getValue("Class-Path"));
    assertEquals("topic", mf.getMainAttributes().getValue("ADF-Help-Topic"));

    Document conns = xml(jar.get("META-INF/jar-connections.xml"));
    NodeList refs = conns.getElementsByTagNameNS("*", "Reference");
    assertEquals(2, refs.getLength());
    for (int i = 0; i < refs.getLength(); i++) {
      // Every reference is marked partial and loses its credentialStoreKey.
      assertEquals("true", ((Element) refs.item(i)).getAttribute("partial"));
      assertFalse(((Element) refs.item(i)).hasAttribute("credentialStoreKey"));
    }
    // Connection details were not switched on, so no Contents survive, neither url nor password.
    assertEquals(0, conns.getElementsByTagNameNS("*", "Contents").getLength());
    // The jar's config points at the connections copy by a relative path.
    assertTrue(jar.get("META-INF/jar-adf-config.xml").contains("backingStoreURL=\"./jar-connections.xml\""));

    StrategyEntry libDeps = new StrategyEntry(LibDepsServiceStrategy.class.getName(), "ADF_LibraryDependencies");
    StrategyEntry ca = new StrategyEntry(CAServiceStrategy.ADF_CA_LINE);
    // Both strategies are enabled. Map equality ignores order, but the service file text below
    // lists libDeps before ca.
    assertEquals(Map.of(libDeps, true, ca, true), deployer.getResourceDeployerContext().getStrategies());
    assertEquals(libDeps + "\n" + ca + "\n", jar.get(SERVICE));
    assertTrue(deployer.getLogText().contains("Wrote "), deployer.getLogText());
  }

  @Test
  void badManifestVetoesWithItsMessagesInTheLog() throws Exception {
    writeBadManifest();
    // Validation errors abort the deploy with a veto rather than just logging.
    VetoableDeployException veto = assertThrows(VetoableDeployException.class, this::deploy);
    assertEquals("One or more manifest validation errors occurred. See log for details.", veto.getMessage());
    String log = deployer.getLogText();
    assertTrue(log.contains("ADF Library Additional Manifest validation errors:\n"), log);
    assertTrue(log.contains("   A valid boolean string is required for, ADF-Design-Visibility, in package: "
                            + "\"main attributes\", found value: \"yes\"."), log);
    assertTrue(log.contains("   A non-empty string is required for, ADF-Help-Topic, in package: \"main attributes\"\n"), log);
    assertTrue(log.contains("   A non-empty, non-space terminated string is required for, JDevLibrary,"), log);
    assertTrue(log.contains("class not found: a.b.Missing\n"), log);
    // No jar is written when the deploy is vetoed.
    assertFalse(Files.exists(app.resolve("Proj/deploy/adflibProj.jar")));
  }

  @Test
  void validationNotAnErrorOnlyLogs() throws Exception {
    writeBadManifest();
    // With validation not an error, the same manifest only logs and the jar is built.
    profile.setValidationAnError(false);
    assertTrue(deploy().containsKey("a/b/Res.class"));
    assertTrue(deployer.getLogText().contains("class not found: a.b.Missing"), deployer.getLogText());
  }

  @Test
  void plainProjectGetsAnEmptyIndexAndNoReadmeOrConnections() throws Exception {
    // A project with no web files gets an empty index. With no class path and no connections it
    // gets no readme and no connections copy.
    Map<String, String> jar = deploy();
    assertEquals("", jar.get("META-INF/adflibWEBINDEX.txt"));
    assertNull(jar.get("adflibREADME.txt"));
    assertNull(jar.get("META-INF/jar-connections.xml"));
    // Both strategies are recorded as false.
    assertEquals(Map.of(new StrategyEntry(LibDepsServiceStrategy.class.getName(), "ADF_LibraryDependencies"), false,
                        new StrategyEntry(CAServiceStrategy.ADF_CA_LINE), false),
                 deployer.getResourceDeployerContext().getStrategies());
  }

  @Test
  void excludedConnectionsAreDroppedAndJpsSecretsStripped() throws Exception {
    // Only two connection types are registered. The ldap reference uses a class that no registered
    // type names.
    ConnectionTypeManager.getInstance().register(new ConnectionType("deployTestDb", "Db", "deploytest.Db"));
    ConnectionTypeManager.getInstance().register(new ConnectionType("deployTestMail", "Mail", "deploytest.Mail"));
    writeConnections(reference("hr", "deploytest.Db"), reference("crm", "deploytest.Db"), reference("mail", "deploytest.Mail"),
                     reference("ldap", "deploytest.Ldap"));
    TestApps.write(app, ".adf/META-INF/adf-config.xml", "<adf-config xmlns=\"http://xmlns.oracle.com/adf/config\" "
        + "xmlns:sec=\"http://xmlns.oracle.com/adf/security/config\"><sec:CredentialStoreContext "
        + "credentialStoreClass=\"x.jps.Store\" credentialStoreLocation=\"../../src/META-INF/jps-config.xml\"/></adf-config>");
    // Connection details keep the url Contents in the jar.
    profile.setConnectionDetails(true);
    profile.getExcludedConnections().add(AdfLibraryUtils.encodeKey("hr", "deployTestDb"));
    // An empty name excludes every connection of that type, so mail goes while crm stays.
    profile.getExcludedConnections().add(AdfLibraryUtils.encodeKey("", "deployTestMail"));

    Map<String, String> jar = deploy();

    Document conns = xml(jar.get("META-INF/jar-connections.xml"));
    NodeList refs = conns.getElementsByTagNameNS("*", "Reference");
    // Only crm and ldap remain, in the order they were written.
    assertEquals(2, refs.getLength());
    assertEquals("crm", ((Element) refs.item(0)).getAttribute("name"));
    assertEquals("ldap", ((Element) refs.item(1)).getAttribute("name"));
    assertEquals("true", ((Element) refs.item(0)).getAttribute("partial"));
    // With this credential store context, password addresses are dropped even though details are
    // on, while the url Contents stay.
    assertEquals(0, conns.getElementsByTagNameNS("*", "SecureRefAddr").getLength());
    assertEquals("u-crm", conns.getElementsByTagNameNS("*", "Contents").item(0).getTextContent());
    // The jar's config copy leaves out the CredentialStoreContext element.
    assertFalse(jar.get("META-INF/jar-adf-config.xml").contains("CredentialStoreContext"));
  }

  @Test
  void storeContextWithoutLocationShipsConnectionsAndConfigWithoutStoreFile() throws Exception {
    writeConnections(reference("hr", "test.Db"));
    TestApps.write(app, ".adf/META-INF/adf-config.xml", "<adf-config xmlns=\"http://xmlns.oracle.com/adf/config\" "
        + "xmlns:sec=\"http://xmlns.oracle.com/adf/security/config\"><sec:CredentialStoreContext "
        + "credentialStoreClass=\"x.FileStore\"/></adf-config>");
    // The store context here has a class but no location.
    profile.setConnectionDetails(true);

    Map<String, String> jar = deploy();

    assertEquals("u-hr", xml(jar.get("META-INF/jar-connections.xml")).getElementsByTagNameNS("*", "Contents").item(0).getTextContent());
    assertTrue(jar.containsKey("META-INF/jar-adf-config.xml"));
    // The exact entry set shows no store file was added, and no readme is written either.
    assertEquals(Set.of("META-INF/MANIFEST.MF", "a/b/Res.class", "META-INF/adflibWEBINDEX.txt", "META-INF/jar-connections.xml",
                        "META-INF/jar-adf-config.xml", SERVICE), jar.keySet());
  }
}
