/*
 * Checks migration of a file-based JAZN credential store into a JPS credential store. Helpers
 * write an adf-config that points at jazn-data.xml and a realm file with three users: one whose
 * credentials text holds an encoded serialized property table, one with a short text, and one with
 * no credentials element. Opening the workspace rewrites adf-config to the CSF store, creates
 * jps-config.xml with the application's context and store, copies the credentials into the map
 * named by the application UID and deletes the JAZN file. Another test runs the migrator directly
 * on an existing jps-config, and a third calls the upgrade utility for a user missing from the
 * realm.
 */
package oracle.adf.share.dt.migration;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Set;

import oracle.adf.share.ADFContext;
import oracle.adf.share.common.SerializableObject;
import oracle.adf.share.dt.TestApps;
import oracle.adf.share.dt.jps.JpsConfigUtils;
import oracle.adf.share.dt.migration.jps.utility.JpsUtilUpgradeImpl;
import oracle.adf.share.dt.security.providers.jps.CSFDTCredentialStore;
import oracle.adf.share.security.CredentialNotFoundException;
import oracle.adf.share.security.providers.jps.WrappedCredential;
import oracle.ide.Ide;
import oracle.ide.migration.MigrationInfo;
import oracle.ide.migration.NodeMigrator;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Workspace;
import oracle.ide.model.WorkspaceMigrator;
import oracle.security.jps.JpsException;
import oracle.security.jps.v11_1.config.jaxb.JpsConfig;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** JAZN credential store migration run by the workspace migrator (J7, J9). */
class JaznCredStoreMigratorHelperTest {
  /**
   * Namespace for the hand-written jps-config in the test of an existing file.
   */
  static final String NS = "http://xmlns.oracle.com/oracleas/schema/11/jps-config-11_1.xsd";

  @TempDir
  Path dir;

  /** An adf-config naming the JAZN store at ./jazn-data.xml. */
  private Path jaznAdfConfig(String app) throws Exception {
    return TestApps.write(dir, app + "/.adf/META-INF/adf-config.xml",
        "<adf-config xmlns='http://xmlns.oracle.com/adf/config'"
        + " xmlns:sec='http://xmlns.oracle.com/adf/security/config'>"
        + "<sec:adf-security-child xmlns='http://xmlns.oracle.com/adf/security/config'>"
        + "<CredentialStoreContext credentialStoreClass='oracle.adf.share.security.providers.jazn.JAZNCredentialStore'"
        + " credentialStoreLocation='./jazn-data.xml'/></sec:adf-security-child></adf-config>");
  }

  private Path jaznData(String app) throws Exception {
    // The first user's credential is a SerializableObject around these properties, Java-serialized
    // and then Base64-encoded after the same prefix the second user's text carries; the third user
    // has no credentials element.
    Hashtable<String, String> props = new Hashtable<>();
    props.put("username", "scott");
    props.put("password", "tiger");
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(new SerializableObject(props));
    }
    return TestApps.write(dir, app + "/.adf/META-INF/jazn-data.xml",
        "<jazn-data><jazn-realm><realm><name>jazn.com</name><users>"
        + "<user><name>scott</name><credentials>{903}" + Base64.getEncoder().encodeToString(bytes.toByteArray())
        + "</credentials></user>"
        + "<user><name>blake</name><credentials>{903}tiger</credentials></user>"
        + "<user><name>adam</name></user>"
        + "</users><roles/></realm></jazn-realm></jazn-data>");
  }

  /**
   * Runs the migrator registered under the workspace migrator's name on one workspace directly,
   * without opening it.
   */
  private static void migrate(Workspace ws) {
    NodeMigrator.getNodeMigrator(WorkspaceMigrator.MIGRATOR_NAME)
        .migrate(new MigrationInfo[] {new MigrationInfo(ws)}, null);
  }

  @Test
  void movesTheJaznCredentialsIntoTheApplicationsMap() throws Exception {
    Path adfConfig = jaznAdfConfig("my apps/App");
    Path jazn = jaznData("my apps/App");

    Workspace ws = TestApps.open(dir.resolve("my apps")); // a folder name with a space; opening migrates it

    // Namespace-aware parsing is needed because CredentialStoreContext is found through the
    // security namespace, which is declared as the default on its parent.
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    NodeList contexts = dbf.newDocumentBuilder().parse(adfConfig.toFile())
        .getElementsByTagNameNS("http://xmlns.oracle.com/adf/security/config", "CredentialStoreContext");
    // Exactly one context remains, now naming the CSF store and a location relative to
    // .adf/META-INF that reaches App/src/META-INF/jps-config.xml.
    assertEquals(1, contexts.getLength());
    Element context = (Element) contexts.item(0);
    assertEquals("oracle.adf.share.security.providers.jps.CSFCredentialStore", context.getAttribute("credentialStoreClass"));
    assertEquals("../../src/META-INF/jps-config.xml", context.getAttribute("credentialStoreLocation"));
    // The new jps-config has a default context named after the application folder, with its store
    // beside the file.
    JpsConfig config = JpsConfigUtils.readJpsConfigFromFile(dir.resolve("my apps/App/src/META-INF/jps-config.xml").toUri().toURL());
    assertEquals("App", JpsConfigUtils.getDefaultJpsContext(config).getName());
    assertEquals("./", JpsConfigUtils.getCredentialStoreLocation(config));
    // The JAZN data file is deleted once its credentials have been copied.
    assertFalse(Files.exists(jazn));

    String ctx = "jazn-test-" + System.nanoTime();
    ADFContext.registerNamedContext(ctx, adfConfig.toUri().toURL());
    try {
      assertNotNull(ADFContext.get(ctx).getADFApplicationUID());
      CSFDTCredentialStore cs = new CSFDTCredentialStore(ctx);
      // Only the two users with credentials are copied; the user without a credentials element
      // gets no entry, so fetching it throws CredentialNotFoundException.
      assertEquals(Set.of("scott", "blake"), JpsConfigUtils.getCredentialStore(dir.resolve("my apps/App/src/META-INF/jps-config.xml")
          .toUri().toURL()).getCredentialMap(ADFContext.get(ctx).getADFApplicationUID()).keySet());
      // The second user's credential comes back as a WrappedCredential.
      assertTrue(cs.fetchSerializableCredential("blake") instanceof WrappedCredential);
      assertThrows(CredentialNotFoundException.class, () -> cs.fetchSerializableCredential("adam"));

      // Reopening after the workspace is removed must leave adf-config unchanged and the map
      // holding the same two keys.
      Ide.getWorkspaces().remove(ws);
      String before = Files.readString(adfConfig);
      TestApps.open(dir.resolve("my apps"));
      assertEquals(before, Files.readString(adfConfig));
      assertEquals(Set.of("scott", "blake"), JpsConfigUtils.getCredentialStore(dir.resolve("my apps/App/src/META-INF/jps-config.xml")
          .toUri().toURL()).getCredentialMap(ADFContext.get(ctx).getADFApplicationUID()).keySet());
    } finally {
      ADFContext.unregisterNamedContext(ctx);
    }
  }

  @Test
  void updatesAnExistingJpsConfigOfAWorkspaceNamedWithoutADot() throws Exception {
    // Loads the IDE without opening a workspace, so the migrator runs only when called by hand
    // below.
    TestApps.load();
    // The file already has a default context named 'other'; after migration the default must be a
    // context named after the workspace, and 'other' must still be there.
    Path jps = TestApps.write(dir, "Ws/src/META-INF/jps-config.xml",
        "<jpsConfig xmlns='" + NS + "'>"
        + "<jpsContexts default='other'><jpsContext name='other'/></jpsContexts></jpsConfig>");
    jaznAdfConfig("Ws");
    Files.createDirectories(dir.resolve("Ws"));
    // The workspace file Ws/Ws has no extension, and the expected default context name is the
    // whole file name, "Ws".
    Workspace ws = (Workspace) NodeFactory.findOrCreate(Workspace.class, dir.resolve("Ws/Ws").toUri().toURL());

    migrate(ws);

    JpsConfig config = JpsConfigUtils.readJpsConfigFromFile(jps.toUri().toURL());
    assertEquals("Ws", JpsConfigUtils.getDefaultJpsContext(config).getName());
    // A credential store located at "./" is added as well.
    assertEquals("./", JpsConfigUtils.getCredentialStoreLocation(config));
    assertNotNull(JpsConfigUtils.getJpsContext(config, "other"));
  }

  @Test
  void aUserMissingFromTheRealmIsAnError() throws Exception {
    URL jps = dir.resolve("src/META-INF/jps-config.xml").toUri().toURL();
    JpsConfig config = JpsConfigUtils.createJpsConfig();
    JpsConfigUtils.addJpsContext(config, "App", true);
    JpsConfigUtils.addCredentialStore(config);
    JpsConfigUtils.writeJpsConfigToFile(config, jps);
    String jazn = jaznData("App").toString();

    // The user path names the jazn.com realm and a user it does not contain, so the upgrade throws
    // JpsException.
    assertThrows(JpsException.class, () -> new JpsUtilUpgradeImpl()
        .upgradeXMLCredentialData("App-1", jazn, "jazn.com/nobody", false, jps.toString()));
  }
}
