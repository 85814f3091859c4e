/*
 * Checks that opening an application whose adf-config names the design-time JPS store copies
 * credentials from the shared "ADF" map into a map named after the application UID. It also checks
 * that opening it a second time changes neither adf-config nor the maps, and that an application
 * without jps-config.xml is left untouched.
 */
package oracle.adf.share.dt.migration;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.Set;

import oracle.adf.share.ADFContext;
import oracle.adf.share.dt.TestApps;
import oracle.adf.share.dt.jps.JpsConfigUtils;
import oracle.adf.share.dt.security.providers.jps.CSFDTCredentialStore;
import oracle.ide.Ide;
import oracle.ide.model.Workspace;
import oracle.security.jps.service.credstore.CredentialFactory;
import oracle.security.jps.service.credstore.CredentialStore;
import oracle.security.jps.v11_1.config.jaxb.JpsConfig;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Migration of the shared "ADF" map to the application's own map, run by the workspace migrator on opening (J8). */
class JPSCredStoreMigratorHelperTest {
  @TempDir
  Path dir;

  /**
   * The store location is relative to the .adf/META-INF folder, so it reaches
   * App/src/META-INF/jps-config.xml.
   */
  private Path adfConfig() throws Exception {
    return TestApps.write(dir, "App/.adf/META-INF/adf-config.xml",
        "<adf-config xmlns='http://xmlns.oracle.com/adf/config'"
        + " xmlns:sec='http://xmlns.oracle.com/adf/security/config'>"
        + "<sec:adf-security-child xmlns='http://xmlns.oracle.com/adf/security/config'>"
        + "<CredentialStoreContext credentialStoreClass='" + CSFDTCredentialStore.class.getName() + "'"
        + " credentialStoreLocation='../../src/META-INF/jps-config.xml'/></sec:adf-security-child></adf-config>");
  }

  /** Opening the application from the start runs the workspace migrator; opening it again changes nothing. */
  @Test
  void movesTheADFMapToAMapNamedAfterANewAdfAppUID() throws Exception {
    Path adfConfig = adfConfig();
    URL jps = dir.resolve("App/src/META-INF/jps-config.xml").toUri().toURL();
    JpsConfig config = JpsConfigUtils.createJpsConfig();
    JpsConfigUtils.addJpsContext(config, "App", true);
    JpsConfigUtils.addCredentialStore(config);
    JpsConfigUtils.writeJpsConfigToFile(config, jps);
    Hashtable<String, String> props = new Hashtable<>();
    props.put("password", "tiger");
    // The credential goes into the "ADF" map before the workspace is opened, so the migration has
    // something to move.
    JpsConfigUtils.getCredentialStore(jps).resetCredential("ADF", "conn1", CredentialFactory.newGenericCredential(props));

    Workspace ws = TestApps.open(dir);

    // A unique name for each run keeps this registration apart from other named contexts; the
    // finally block unregisters it.
    String ctx = "adfmap-test-" + System.nanoTime();
    ADFContext.registerNamedContext(ctx, adfConfig.toUri().toURL());
    try {
      // The UID is read through a context over the adf-config on disk, so the migration must have
      // written it there.
      String uid = ADFContext.get(ctx).getADFApplicationUID();
      assertNotNull(uid);
      // The "ADF" map is kept beside the new one, and the copied credential is then reached
      // through the design-time store by connection name alone.
      assertEquals(Set.of("ADF", uid), JpsConfigUtils.getCredentialStore(jps).getMapNames());
      assertEquals("tiger", new CSFDTCredentialStore(ctx).fetchCredential("conn1").getProperties().get("password"));

      // The workspace is removed first so that the next open loads it again and reruns the
      // migrator; both the config text and the map contents must stay the same.
      Ide.getWorkspaces().remove(ws);
      String before = Files.readString(adfConfig);
      TestApps.open(dir);
      assertEquals(before, Files.readString(adfConfig));
      CredentialStore store = JpsConfigUtils.getCredentialStore(jps);
      assertEquals(Set.of("ADF", uid), store.getMapNames());
      assertEquals(Set.of("conn1"), store.getCredentialMap(uid).keySet());
    } finally {
      ADFContext.unregisterNamedContext(ctx);
    }
  }

  @Test
  void anApplicationWithoutJpsConfigIsLeftAsItWas() throws Exception {
    String before = Files.readString(adfConfig());
    TestApps.open(dir);
    assertEquals(before, Files.readString(dir.resolve("App/.adf/META-INF/adf-config.xml")));
    // Without an existing jps-config, the migrator does not create one.
    assertFalse(Files.exists(dir.resolve("App/src/META-INF/jps-config.xml")));
  }
}
