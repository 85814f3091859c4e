/*
 * Tests the credential store class on a throwaway application in the temp folder. store() writes
 * an adf-config that names the class, with an optional location and adfAppUID, and writes a
 * jps-config that has a credential store. It then registers a named ADF context on that adf-config
 * and builds the store on the context name. The tests check results through the store itself and
 * also by reading the wallet straight from the jps-config with JpsConfigUtils. ws and the context
 * name are per-test state: the context is dropped after each test, and ws lets one test close the
 * workspace.
 */
package oracle.adf.share.dt.security;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import oracle.adf.share.ADFContext;
import oracle.adf.share.dt.TestApps;
import oracle.adf.share.dt.jps.JpsConfigUtils;
import oracle.adf.share.dt.security.providers.jps.CSFDTCredentialStore;
import oracle.adf.share.security.ADFSecurityRuntimeException;
import oracle.adf.share.security.CredentialNotFoundException;
import oracle.adf.share.security.credentialstore.Credential;
import oracle.ide.Ide;
import oracle.ide.model.Workspace;
import oracle.security.jps.v11_1.config.jaxb.JpsConfig;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The design-time credential store the runtime creates by class name (J6). */
class CSFDTCredentialStoreTest {
  @TempDir
  Path dir;
  /**
   * A fresh name for each test instance, so registering the context does not meet a name that
   * another test still has bound.
   */
  private final String ctx = "csfdt-test-" + System.nanoTime();
  /**
   * Set by store(); the workspace-closing test removes it from the IDE's workspaces.
   */
  private Workspace ws;

  @AfterEach
  void unregister() {
    // Drops the context from the static registry so it does not outlive the test.
    ADFContext.unregisterNamedContext(ctx);
  }

  /** An application whose adf-config names the store (with the given location and adfAppUID) and its jps-config. */
  private CSFDTCredentialStore store(String location, String appUID) throws Exception {
    ws = TestApps.open(dir);
    // The location the tests pass, ../../src/META-INF/jps-config.xml, is resolved from
    // App/.adf/META-INF: it climbs to App and lands on the very file that jpsConfigURL() names.
    Path adfConfig = TestApps.write(dir, "App/.adf/META-INF/adf-config.xml",
        "<adf-config xmlns='http://xmlns.oracle.com/adf/config'"
        + " xmlns:adf='http://xmlns.oracle.com/adf/config/properties'"
        + " xmlns:sec='http://xmlns.oracle.com/adf/security/config'>"
        + (appUID == null ? "" : "<adf:adf-properties-child><adf:adf-property name='adfAppUID' value='"
                                 + appUID + "'/></adf:adf-properties-child>")
        + "<sec:adf-security-child xmlns='http://xmlns.oracle.com/adf/security/config'>"
        + "<CredentialStoreContext credentialStoreClass='" + CSFDTCredentialStore.class.getName() + "'"
        + (location == null ? "" : " credentialStoreLocation='" + location + "'")
        + "/></sec:adf-security-child></adf-config>");
    // The jps-config is written even when no location is given; the default-location test relies
    // on finding it there.
    JpsConfig config = JpsConfigUtils.createJpsConfig();
    JpsConfigUtils.addJpsContext(config, "App", true);
    JpsConfigUtils.addCredentialStore(config);
    JpsConfigUtils.writeJpsConfigToFile(config, jpsConfigURL());
    // Registered only after both files exist, then the store is built on that name.
    ADFContext.registerNamedContext(ctx, adfConfig.toUri().toURL());
    return new CSFDTCredentialStore(ctx);
  }

  private URL jpsConfigURL() throws Exception {
    return dir.resolve("App/src/META-INF/jps-config.xml").toUri().toURL();
  }

  private static Credential password(String password) {
    Credential c = new Credential();
    c.put("username", "scott");
    c.put("password", password);
    return c;
  }

  @Test
  void storesFetchesAndRemovesInTheApplicationMap() throws Exception {
    CSFDTCredentialStore cs = store("../../src/META-INF/jps-config.xml", "App-42");
    cs.storeCredential(password("tiger"), "conn1");
    cs.storeSerializableCredential(new ArrayList<>(List.of("token")), "conn2", null);

    assertEquals("tiger", cs.fetchCredential("conn1").getProperties().get("password"));
    assertEquals(List.of("token"), cs.fetchSerializableCredential("conn2"));
    // The only map is App-42, so the adfAppUID names the credential map that both entries go into.
    assertEquals(Set.of("App-42"), JpsConfigUtils.getCredentialStore(jpsConfigURL()).getMapNames());

    cs.removeCredential("conn1");
    assertThrows(CredentialNotFoundException.class, () -> cs.fetchCredential("conn1"));
    // Removing conn1 leaves conn2 in the same map.
    assertEquals(Set.of("conn2"), JpsConfigUtils.getCredentialStore(jpsConfigURL()).getCredentialMap("App-42").keySet());
  }

  @Test
  void withoutLocationOrAppUidUsesTheDefaultJpsConfigAndTheADFMap() throws Exception {
    store(null, null).storeCredential(password("tiger"), "conn1");
    // With neither attribute set, the map is named ADF.
    assertTrue(JpsConfigUtils.getCredentialStore(jpsConfigURL()).containsMap("ADF"));
  }

  @Test
  void aLocationInsideAnArchiveIsRefused() throws Exception {
    CSFDTCredentialStore cs = store("jar:file:/x.jar!/META-INF/jps-config.xml", null);
    // The jar: location is accepted at construction; the refusal shows only on the first write.
    assertThrows(ADFSecurityRuntimeException.class, () -> cs.storeCredential(password("tiger"), "conn1"));
  }

  @Test
  void aReadOnlyWalletRefusesWritesButStillReads() throws Exception {
    CSFDTCredentialStore cs = store("../../src/META-INF/jps-config.xml", "App-42");
    cs.storeCredential(password("tiger"), "conn1");
    File wallet = dir.resolve("App/src/META-INF/cwallet.sso").toFile();
    // Skips the test where the process can still write the file, for example as root without
    // chattr.
    assumeTrue(readOnly(wallet, true), "cannot make the wallet read-only here");
    try {
      // Neither write throws, yet the fetches below show that the overwrite did not take and conn2
      // was never added.
      cs.storeCredential(password("lion"), "conn1");
      cs.storeCredential(password("lion"), "conn2");
      assertEquals("tiger", cs.fetchCredential("conn1").getProperties().get("password"));
      assertThrows(CredentialNotFoundException.class, () -> cs.fetchCredential("conn2"));
    } finally {
      // Restores write access so the temp folder can be deleted.
      readOnly(wallet, false);
    }
  }

  @Test
  void closingTheWorkspaceDropsTheCachedStore() throws Exception {
    store("../../src/META-INF/jps-config.xml", "App-42").storeCredential(password("tiger"), "conn1");
    // another writer changes the wallet behind the cached store
    JpsConfigUtils.getCredentialStore(jpsConfigURL()).deleteAllCredentials();

    // A new store on the same context still sees tiger after the wallet was emptied, so it reads a
    // cached store, not the file.
    assertEquals("tiger", new CSFDTCredentialStore(ctx).fetchCredential("conn1").getProperties().get("password"));
    // Removing the workspace drops that cache, so the next store reads the emptied wallet.
    Ide.getWorkspaces().remove(ws);
    assertThrows(CredentialNotFoundException.class, () -> new CSFDTCredentialStore(ctx).fetchCredential("conn1"));
  }

  /** Sets or clears read-only; as root that needs the immutable flag. True when it took effect. */
  private static boolean readOnly(File file, boolean on) {
    // Changes only the permission bits, which root ignores.
    file.setWritable(!on);
    try {
      // Falls back to chattr when the change did not show. For on=true as root, canWrite() is
      // still true, so +i is set. For on=false with the immutable flag set, canWrite() is still
      // false, so -i clears it.
      if (file.canWrite() == on) {
        new ProcessBuilder("chattr", on ? "+i" : "-i", file.getPath()).start().waitFor();
      }
    } catch (Exception e) {
      // no chattr: permissions only
    }
    // Example: on=true and the file now unwritable gives true; on=true and still writable gives
    // false.
    return file.canWrite() != on;
  }
}
