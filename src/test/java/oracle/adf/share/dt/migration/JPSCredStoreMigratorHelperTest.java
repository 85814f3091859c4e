package oracle.adf.share.dt.migration;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URL;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.Set;

import oracle.adf.share.ADFContext;
import oracle.adf.share.dt.TestApps;
import oracle.adf.share.dt.jps.JpsConfigUtils;
import oracle.adf.share.dt.security.providers.jps.CSFDTCredentialStore;
import oracle.ide.migration.MigrationInfo;
import oracle.ide.migration.NodeMigrator;
import oracle.ide.model.Workspace;
import oracle.ide.model.WorkspaceMigrator;
import oracle.security.jps.service.credstore.CredentialFactory;
import oracle.security.jps.service.credstore.CredentialStore;
import oracle.security.jps.v11_1.config.jaxb.JpsConfig;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Migration of the shared "ADF" map to the application's own map, run by the workspace migrator (J8). */
class JPSCredStoreMigratorHelperTest {
  @TempDir
  Path dir;

  @Test
  void movesTheADFMapToAMapNamedAfterANewAdfAppUID() throws Exception {
    Workspace ws = TestApps.open(dir);
    Path adfConfig = TestApps.write(dir, "App/.adf/META-INF/adf-config.xml",
        "<adf-config xmlns='http://xmlns.oracle.com/adf/config'"
        + " xmlns:sec='http://xmlns.oracle.com/adf/security/config'>"
        + "<sec:adf-security-child xmlns='http://xmlns.oracle.com/adf/security/config'>"
        + "<CredentialStoreContext credentialStoreClass='" + CSFDTCredentialStore.class.getName() + "'"
        + " credentialStoreLocation='../../src/META-INF/jps-config.xml'/></sec:adf-security-child></adf-config>");
    URL jps = dir.resolve("App/src/META-INF/jps-config.xml").toUri().toURL();
    JpsConfig config = JpsConfigUtils.createJpsConfig();
    JpsConfigUtils.addJpsContext(config, "App", true);
    JpsConfigUtils.addCredentialStore(config);
    JpsConfigUtils.writeJpsConfigToFile(config, jps);
    Hashtable<String, String> props = new Hashtable<>();
    props.put("password", "tiger");
    JpsConfigUtils.getCredentialStore(jps).resetCredential("ADF", "conn1", CredentialFactory.newGenericCredential(props));

    MigrationInfo[] infos = {new MigrationInfo(ws)};
    NodeMigrator.getNodeMigrator(WorkspaceMigrator.MIGRATOR_NAME).migrate(infos, null);

    String ctx = "adfmap-test-" + System.nanoTime();
    ADFContext.registerNamedContext(ctx, adfConfig.toUri().toURL());
    try {
      String uid = ADFContext.get(ctx).getADFApplicationUID();
      assertNotNull(uid);
      assertEquals(Set.of("ADF", uid), JpsConfigUtils.getCredentialStore(jps).getMapNames());
      assertEquals("tiger", new CSFDTCredentialStore(ctx).fetchCredential("conn1").getProperties().get("password"));

      // a second run finds the map and leaves the store and the UID as they are
      NodeMigrator.getNodeMigrator(WorkspaceMigrator.MIGRATOR_NAME).migrate(infos, null);
      assertEquals(uid, ADFContext.get(ctx).getADFApplicationUID());
      CredentialStore store = JpsConfigUtils.getCredentialStore(jps);
      assertEquals(Set.of("ADF", uid), store.getMapNames());
      assertEquals(Set.of("conn1"), store.getCredentialMap(uid).keySet());
    } finally {
      ADFContext.unregisterNamedContext(ctx);
    }
  }
}
