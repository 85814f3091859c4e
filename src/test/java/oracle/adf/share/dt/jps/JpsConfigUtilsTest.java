/*
 * Exercises the helpers that build, write and read back a jps-config.xml model and open the
 * credential store it names. A shared helper builds a config with one default context and a
 * credential store instance, optionally replaces the store's location, and writes the file under
 * the temp folder. The tests then inspect the written XML, read it back, feed the reader missing
 * and broken files, and store and reread a credential at three kinds of location.
 */
package oracle.adf.share.dt.jps;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.adf.share.dt.TestApps;
import oracle.security.jps.JpsException;
import oracle.security.jps.service.credstore.CredentialFactory;
import oracle.security.jps.service.credstore.CredentialStore;
import oracle.security.jps.service.credstore.GenericCredential;
import oracle.security.jps.v11_1.config.jaxb.JpsConfig;
import oracle.security.jps.v11_1.config.jaxb.ServiceInstanceType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** jps-config.xml read, edit and write (J1-J3), and opening the credential store it names (J4). */
class JpsConfigUtilsTest {
  /**
   * Default namespace of the written root element; both the XML checks and the hand-written files
   * use it.
   */
  static final String NS = "http://xmlns.oracle.com/oracleas/schema/11/jps-config-11_1.xsd";

  /**
   * JUnit injects a fresh folder for each test, so every test writes its own
   * src/META-INF/jps-config.xml.
   */
  @TempDir
  Path dir;

  private URL jpsConfig(String location) throws Exception {
    JpsConfig config = JpsConfigUtils.createJpsConfig();
    JpsConfigUtils.addJpsContext(config, "App", true);
    ServiceInstanceType credstore = JpsConfigUtils.addCredentialStore(config);
    // With null the store keeps its default location, which the first test shows is "./";
    // otherwise the existing location property is removed before the new one is added, so only one
    // remains.
    if (location != null) {
      JpsConfigUtils.removeProperty(credstore, "location");
      JpsConfigUtils.addProperty(credstore, "location", location);
    }
    // The file sits in src/META-INF, the folder that relative store locations are resolved against
    // in the parameterized test.
    URL url = dir.resolve("src/META-INF/jps-config.xml").toUri().toURL();
    JpsConfigUtils.writeJpsConfigToFile(config, url);
    return url;
  }

  @Test
  void writesTheModelAndReadsItBackWithReferencesResolved() throws Exception {
    URL url = jpsConfig(null);

    String xml = Files.readString(dir.resolve("src/META-INF/jps-config.xml"));
    assertTrue(xml.contains("<jpsConfig xmlns=\"" + NS + "\""), xml);
    assertTrue(xml.contains("<serviceInstance name=\"credstore\" provider=\"credstore.provider\">"), xml);
    assertTrue(xml.contains("<property name=\"location\" value=\"./\"/>"), xml);
    assertTrue(xml.contains("<jpsContexts default=\"App\">"), xml);
    assertTrue(xml.contains("<serviceInstanceRef ref=\"credstore\"/>"), xml);

    JpsConfig read = JpsConfigUtils.readJpsConfigFromFile(url);
    ServiceInstanceType credstore = JpsConfigUtils.getServiceInstance(read, "credstore");
    // assertSame shows that reading resolves the context's serviceInstanceRef and the instance's
    // provider to the very objects returned by lookup by name, not to plain names.
    assertSame(credstore, JpsConfigUtils.getDefaultJpsContext(read).getServiceInstanceRef().get(0).getRef());
    assertSame(JpsConfigUtils.getServiceProvider(read, "credstore.provider"), credstore.getProvider());
    assertEquals("./", JpsConfigUtils.getCredentialStoreLocation(read));
  }

  @Test
  void readerParsesWithNamespacesAndDropsComments() throws Exception {
    Path file = TestApps.write(dir, "jps-config.xml",
        "<jpsConfig xmlns=\"" + NS + "\"><!-- note --><jpsContexts default=\"a\"/></jpsConfig>");
    Element root = JpsConfigReader.getFileReader(file.toUri().toURL()).readXML().getDocumentElement();
    assertEquals(NS, root.getNamespaceURI());
    // The comment comes first inside the root, so a first child that is an element shows that
    // comments are dropped while parsing.
    assertEquals(Node.ELEMENT_NODE, root.getFirstChild().getNodeType());
  }

  @Test
  void missingOrMalformedConfigReadsAsNullAndOpensNoStore() throws Exception {
    URL missing = dir.resolve("none/jps-config.xml").toUri().toURL();
    URL malformed = TestApps.write(dir, "bad/jps-config.xml", "<jpsConfig xmlns=\"" + NS + "\">").toUri().toURL();
    URL noStore = TestApps.write(dir, "empty/jps-config.xml", "<jpsConfig xmlns=\"" + NS + "\"/>").toUri().toURL();

    // Reading returns null rather than throwing, both when the file does not exist and when the
    // XML is not well formed.
    assertNull(JpsConfigUtils.readJpsConfigFromFile(missing));
    assertNull(JpsConfigUtils.readJpsConfigFromFile(malformed));
    // Opening a store from a malformed file throws JpsException; a well-formed file that declares
    // no credential store throws with the message checked next.
    assertThrows(JpsException.class, () -> JpsConfigUtils.getCredentialStore(malformed));
    JpsException e = assertThrows(JpsException.class, () -> JpsConfigUtils.getCredentialStore(noStore));
    assertEquals("No credential store location defined.", e.getMessage());
  }

  @ParameterizedTest
  @ValueSource(strings = {"./", "cs", "ABSOLUTE"})
  void opensTheStoreAtItsLocationAndKeepsCredentialsInItsWallet(String location) throws Exception {
    File abs = dir.resolve("elsewhere").toFile();
    // Expected folder: "./" resolves to the config's own folder, "cs" to a subfolder of it, and an
    // absolute path is used as given. For example, "cs" with the config at
    // dir/src/META-INF/jps-config.xml gives dir/src/META-INF/cs.
    File expected = location.equals("./") ? dir.resolve("src/META-INF").toFile()
        : location.equals("cs") ? dir.resolve("src/META-INF/cs").toFile() : abs;
    // ABSOLUTE is a marker replaced here by the real absolute path, because @ValueSource accepts
    // only constants.
    URL url = jpsConfig(location.equals("ABSOLUTE") ? abs.getPath() : location);

    CredentialStore store = JpsConfigUtils.getCredentialStore(url);
    store.resetCredential("App", "conn", CredentialFactory.newGenericCredential("secret"));

    // Canonical files are compared so that relative forms such as "./" in the store's location
    // property still match the resolved folder.
    assertEquals(expected.getCanonicalFile(), new File((String) store.getProperties().get("location")).getCanonicalFile());
    // The credential must land in a cwallet.sso file in that folder, and a store opened anew from
    // the same URL must return it.
    assertTrue(new File(expected, "cwallet.sso").isFile());
    GenericCredential again = (GenericCredential) JpsConfigUtils.getCredentialStore(url).getCredential("App", "conn");
    assertEquals("secret", again.getCredential());
  }
}
