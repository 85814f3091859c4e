/*
 * Tests that ADFConfigFactory finds and creates an application's adf-config.xml in a temporary
 * workspace, then parses the written file back to check its root, defaults, database attribute and
 * adfAppUID property. They also cover how the UID is derived and how properties and database
 * attributes are added, saved and removed. The read and all helpers and the CFG and CONFIG
 * constants are shared with MDSAndSettingsTest through static imports. Each test gets a fresh
 * workspace from TestApps in its own temporary folder. getDatabaseProperty takes only an attribute
 * name, so it reads state that is not tied to one workspace argument.
 */
package oracle.adf.share.dt.config;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.xml.parsers.DocumentBuilderFactory;
import oracle.adf.share.dt.TestApps;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.Context;
import oracle.ide.model.Workspace;
import oracle.jdeveloper.model.ApplicationContent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** An application's adf-config.xml: found, created, its UID, properties and database attributes. */
class ADFConfigFilesTest {
  /**
   * Namespace of the adf-config root element.
   */
  static final String CFG = "http://xmlns.oracle.com/adf/config";
  /**
   * Namespace of the adf-property elements that hold adfAppUID and any added properties.
   */
  static final String PROP = "http://xmlns.oracle.com/adf/config/properties";
  /**
   * Path of the config relative to the temporary folder, because the workspace TestApps opens has
   * its base directory in App.
   */
  static final String CONFIG = "App/.adf/META-INF/adf-config.xml";

  /**
   * JUnit creates a new directory for every test, so no file carries over from one test to the
   * next.
   */
  @TempDir
  Path dir;

  /**
   * Namespace awareness is required here, because a parser without it leaves getLocalName null and
   * gives getElementsByTagNameNS nothing to match.
   */
  static Document read(Path file) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    return f.newDocumentBuilder().parse(file.toFile());
  }

  /**
   * Returns matches in document order. item(0) of an empty list is null, so a missing element
   * fails with a NullPointerException when the caller reads its attribute.
   */
  static NodeList all(Document doc, String ns, String name) {
    return doc.getElementsByTagNameNS(ns, name);
  }

  @Test
  void createsTheApplicationsAdfConfigAndFindsIt() throws Exception {
    Workspace ws = TestApps.open(dir);
    // Returns null before creation, which shows the new workspace holds no config file yet.
    assertNull(ADFConfigFactory.findADFConfigXml(ws));
    ADFConfigNode node = ADFConfigFactory.createADFConfigXml(ws);
    // The factory returns the same node instance it created, not a second node for the same file.
    assertSame(node, ADFConfigFactory.findADFConfigXml(ws));

    Path file = dir.resolve(CONFIG);
    // The raw text is checked because the DOM parse drops the XML declaration.
    assertTrue(Files.readString(file).startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
    Document doc = read(file);
    assertEquals(CFG, doc.getDocumentElement().getNamespaceURI());
    assertEquals("adf-config", doc.getDocumentElement().getLocalName());
    Element defaults = (Element) all(doc, "http://xmlns.oracle.com/adfm/config", "defaults").item(0);
    assertEquals("true", defaults.getAttribute("useBindVarsForViewCriteriaLiterals"));
    Element db = (Element) all(doc, "http://xmlns.oracle.com/bc4j/configuration", "Database").item(0);
    assertEquals("optimistic", db.getAttribute("jbo.locking.mode"));
    Element property = (Element) all(doc, PROP, "adf-property").item(0);
    assertEquals("adfAppUID", property.getAttribute("name"));
    // With no package prefix set, the UID is the workspace name, a dash and four digits. The
    // actual value is the failure message.
    assertTrue(property.getAttribute("value").matches("App-\\d{4}"), property.getAttribute("value"));
    assertEquals(property.getAttribute("value"), node.getAdfAppUID());
    assertEquals("optimistic", ADFConfigFactory.getDatabaseProperty("jbo.locking.mode"));
  }

  @Test
  void appUidIsTheWorkspaceNameWithThePackagePrefixElseARandomNumber() throws Exception {
    Workspace ws = TestApps.open(dir);
    // Twenty calls go into a set. More than one distinct value shows that the numeric part varies
    // rather than being fixed.
    Set<String> uids = Stream.generate(() -> ADFConfigFactory.createADFAppUID(ws)).limit(20).collect(Collectors.toSet());
    assertTrue(uids.size() > 1, "retries give other UIDs: " + uids);
    // Once a package prefix is set, the UID becomes the name, a dot and the prefix, with no
    // number.
    ApplicationContent.getInstance(ws).setAppPackagePrefix("com.acme");
    assertEquals("App.com.acme", ADFConfigFactory.createADFAppUID(ws));
    TestApps.write(dir, "my.app/my.app.jws", "");
    // The new workspace named my.app has no prefix, so it falls back to its name plus a number,
    // and the dot in the name is kept.
    Workspace dotted = launcher.Start.open(dir.resolve("my.app").toFile());
    assertTrue(ADFConfigFactory.createADFAppUID(dotted).matches("my\\.app-\\d{4}"));
  }

  @Test
  void aPropertyAddedToTheExistingPropertiesIsSavedAndAnExistingOneKept() throws Exception {
    Workspace ws = TestApps.open(dir);
    ADFConfigNode node = ADFConfigFactory.createADFConfigXml(ws);
    String uid = node.getAdfAppUID();
    // Returns true when the property is added and false when one with that name exists. In that
    // case the existing value stays.
    assertTrue(node.addADFProperty("p2", "v2"));
    assertFalse(node.addADFProperty("adfAppUID", "other"));

    // The file is read without calling save(), so addADFProperty writes the file itself.
    NodeList properties = all(read(dir.resolve(CONFIG)), PROP, "adf-property");
    assertEquals(2, properties.getLength());
    // The existing UID stays first and the new property is appended after it.
    assertEquals(uid, ((Element) properties.item(0)).getAttribute("value"));
    assertEquals("p2", ((Element) properties.item(1)).getAttribute("name"));
    assertEquals("v2", ((Element) properties.item(1)).getAttribute("value"));
  }

  @Test
  void databaseAttributesMakeTheModelSectionWhenMissingAndAreRemoved() throws Exception {
    // The file holds only an empty root, so no model section exists yet.
    Path file = TestApps.write(dir, CONFIG, "<?xml version=\"1.0\"?>\n<adf-config xmlns=\"" + CFG + "\"/>");
    Workspace ws = TestApps.open(dir);
    ADFConfigNode node = ADFConfigFactory.findADFConfigXml(ws);
    // Context carrying the workspace and node, through which the node's XML model is fetched for
    // editing.
    Context context = new Context(null, ws, null, node);
    node.setDatabaseAttr(XMLSourceNode.getXmlContext(context).getModel(), "jbo.x", "y");
    // The factory sees the new value before anything is saved.
    assertEquals("y", ADFConfigFactory.getDatabaseProperty("jbo.x"));
    // setDatabaseAttr changes only the model, so save() is needed before the file shows the
    // attribute.
    node.save();
    Element db = (Element) all(read(file), "http://xmlns.oracle.com/bc4j/configuration", "Database").item(0);
    assertEquals("y", db.getAttribute("jbo.x"));
    // The Database element is created inside a new amconfig-overrides element.
    assertEquals("amconfig-overrides", db.getParentNode().getLocalName());

    ADFConfigFactory.removeDatabaseProperty(ws, "jbo.x");
    // After removal the lookup returns an empty string, not null.
    assertEquals("", ADFConfigFactory.getDatabaseProperty("jbo.x"));
  }

  @Test
  void anExistingConfigIsLeftAsIs() throws Exception {
    // The comment would be lost on any rewrite, so the exact text comparison below proves the file
    // was not touched.
    String text = "<?xml version=\"1.0\"?>\n<!-- mine -->\n<adf-config xmlns=\"" + CFG + "\"/>";
    Path file = TestApps.write(dir, CONFIG, text);
    assertNotNull(ADFConfigFactory.createADFConfigNode(file.toUri().toURL()));
    assertEquals(text, Files.readString(file));
  }

  @Test
  void aReadOnlyEmptyConfigIsNotWritten() throws Exception {
    // The empty file is made read-only. The assertion guards against a file system that refuses
    // the change.
    Path file = TestApps.write(dir, CONFIG, "");
    assertTrue(file.toFile().setWritable(false));
    assertNotNull(ADFConfigFactory.createADFConfigNode(file.toUri().toURL()));
    // A node is still returned, but the file stays at zero bytes.
    assertEquals(0, Files.size(file));
  }
}
