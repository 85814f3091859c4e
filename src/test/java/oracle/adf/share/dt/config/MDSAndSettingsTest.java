/*
 * Checks the MDS defaults that ADFApplicationMDSConfigurationHelper adds to adf-config.xml, the
 * adf-settings.xml that ADFSettingsFactory creates for a project, and which schemas the config,
 * settings and connections node types expose as grammars. The MDS helper edits the in-memory
 * model, so tests call save() on the config node before parsing the file. The grammar test clears
 * cached private static providers by reflection, after registering extra schemas, so that the next
 * lookup rebuilds them with those schemas.
 */
package oracle.adf.share.dt.config;

import static oracle.adf.share.dt.config.ADFConfigFilesTest.CFG;
import static oracle.adf.share.dt.config.ADFConfigFilesTest.CONFIG;
import static oracle.adf.share.dt.config.ADFConfigFilesTest.all;
import static oracle.adf.share.dt.config.ADFConfigFilesTest.read;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.xml.XMLConstants;
import javax.xml.validation.SchemaFactory;
import oracle.adf.share.dt.ConnectionXmlNode;
import oracle.adf.share.dt.TestApps;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.grammar.schema.SchemaGrammarProvider;
import oracle.ide.Context;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/** MDS settings in adf-config.xml, a project's adf-settings.xml, and the grammars of the node types. */
class MDSAndSettingsTest {
  /**
   * Namespace of the elements inside mds-config. Their parent adf-mds-config has a namespace of
   * its own.
   */
  static final String MDS = "http://xmlns.oracle.com/mds/config";

  @TempDir
  Path dir;

  @Test
  void mdsSettingsAreAddedOnceToTheConfigModel() throws Exception {
    Workspace ws = TestApps.open(dir);
    // A fresh application reports its MDS settings as missing.
    assertTrue(ADFApplicationMDSConfigurationHelper.areMDSSettingsForADFApplicationMissing(ws));
    assertTrue(ADFApplicationMDSConfigurationHelper.createDefaultMDSSettingsForADFApplication(ws));
    assertFalse(ADFApplicationMDSConfigurationHelper.areMDSSettingsForADFApplicationMissing(ws));
    // A second call still returns true, but the counts below show it adds no second set of
    // entries.
    assertTrue(ADFApplicationMDSConfigurationHelper.createDefaultMDSSettingsForADFApplication(ws));
    // The helper changed only the model, so the file holds nothing until save().
    ADFConfigFactory.findADFConfigXml(ws).save();

    Document doc = read(dir.resolve(CONFIG));
    assertEquals(1, all(doc, "http://xmlns.oracle.com/adf/mds/config", "adf-mds-config").getLength());
    // The defaults are two namespace entries, one store usage, and one match holding two
    // customization classes.
    assertEquals(2, all(doc, MDS, "namespace").getLength());
    assertEquals(1, all(doc, MDS, "metadata-store-usage").getLength());
    assertEquals(1, all(doc, MDS, "match").getLength());
    assertEquals(2, all(doc, MDS, "customization-class").getLength());
    // The first property names the mds folder under the workspace base directory, and the next
    // line shows that folder is created on disk.
    assertEquals(ws.getBaseDirectory() + "/mds",
                 ((org.w3c.dom.Element) all(doc, MDS, "property").item(0)).getAttribute("value"));
    assertTrue(Files.isDirectory(dir.resolve("App/mds")));
    // A single adf-property remains, so the MDS settings add no property of their own.
    assertEquals(1, all(doc, "http://xmlns.oracle.com/adf/config/properties", "adf-property").getLength());
  }

  @Test
  void mdsSettingsGoUnderTheRootOfAFileStartingWithACommentAndReusePrefixedEntries() throws Exception {
    // A comment comes before the root, and the MDS entries already exist under an m prefix, with
    // store usage old and a single customization class Mine.
    TestApps.write(dir, CONFIG, "<!-- mine --><adf-config xmlns='" + CFG + "'>"
      + "<adf-mds-config xmlns='http://xmlns.oracle.com/adf/mds/config'><m:mds-config xmlns:m='" + MDS + "'>"
      + "<m:persistence-config><m:metadata-namespaces><m:namespace path='/persdef' metadata-store-usage='old'/>"
      + "</m:metadata-namespaces></m:persistence-config>"
      + "<m:cust-config><m:match path='/'><m:customization-class name='Mine'/></m:match></m:cust-config>"
      + "</m:mds-config></adf-mds-config></adf-config>");
    // A second application, Other, whose config has only a leading comment and an empty root.
    TestApps.write(dir, "Other/" + CONFIG, "<!-- mine --><adf-config xmlns='" + CFG + "'/>");
    Workspace other = TestApps.open(dir.resolve("Other"));
    assertTrue(ADFApplicationMDSConfigurationHelper.createDefaultMDSSettingsForADFApplication(other));
    ADFConfigFactory.findADFConfigXml(other).save();
    Document doc = read(dir.resolve("Other/" + CONFIG));
    // adf-mds-config is placed directly under adf-config, even though the document's first child
    // is a comment.
    assertEquals("adf-config", doc.getElementsByTagNameNS("http://xmlns.oracle.com/adf/mds/config", "adf-mds-config")
                                  .item(0).getParentNode().getLocalName());

    // Opens the first application, whose config carries the prefixed entries.
    Workspace ws = TestApps.open(dir);
    assertTrue(ADFApplicationMDSConfigurationHelper.createDefaultMDSSettingsForADFApplication(ws));
    ADFConfigFactory.findADFConfigXml(ws).save();
    doc = read(dir.resolve(CONFIG));
    // There are still two namespace entries rather than three, and the first one in document order
    // now names adfmdsstore instead of old.
    assertEquals(2, all(doc, MDS, "namespace").getLength());
    assertEquals("adfmdsstore", ((org.w3c.dom.Element) all(doc, MDS, "namespace").item(0)).getAttribute("metadata-store-usage"));
    // The existing match is reused and keeps only its own customization class, so no default
    // classes are added to it.
    assertEquals(1, all(doc, MDS, "match").getLength());
    assertEquals(1, all(doc, MDS, "customization-class").getLength());
  }

  @Test
  void createsTheProjectsAdfSettingsAndFindsIt() throws Exception {
    // The test uses the first project of the opened application.
    Project project = TestApps.open(dir).getProjects().get(0);
    assertNull(ADFSettingsFactory.findADFSettingsXml(project));
    ADFSettingsNode node = ADFSettingsFactory.createADFSettingsXml(project);
    // The settings file goes under the project's src/META-INF folder.
    Path file = dir.resolve("App/Proj/src/META-INF/adf-settings.xml");
    assertEquals(file.toUri().toURL(), node.getURL());
    // NodeFactory returns the very node the factory created for that URL.
    assertSame(node, NodeFactory.findOrCreate(file.toUri().toURL()));
    assertSame(node, ADFSettingsFactory.findADFSettingsXml(project));
    assertTrue(Files.readString(file).startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
    assertEquals("http://xmlns.oracle.com/adf/settings", read(file).getDocumentElement().getNamespaceURI());
  }

  @Test
  void anExistingSettingsFileIsLeftAsIs() throws Exception {
    // The comment inside the root would vanish on a rewrite, so the exact comparison shows the
    // file was kept.
    String text = "<?xml version=\"1.0\"?>\n<adf-settings xmlns=\"http://xmlns.oracle.com/adf/settings\"><!-- mine --></adf-settings>";
    Path file = TestApps.write(dir, "App/Proj/src/META-INF/adf-settings.xml", text);
    Project project = TestApps.open(dir).getProjects().get(0);
    assertNotNull(ADFSettingsFactory.createADFSettingsXml(project));
    assertEquals(text, Files.readString(file));
  }

  /**
   * Opens the file as a node and returns the schema list of its grammar provider. The cast assumes
   * each node type uses a SchemaGrammarProvider.
   */
  private static List<URL> schemas(Path file) throws Exception {
    Context context = new Context(NodeFactory.findOrCreate(file.toUri().toURL()));
    return ((SchemaGrammarProvider) XMLSourceNode.getXmlContext(context).getGrammarProvider()).getSchemas();
  }

  @Test
  void grammarsHoldTheRootSchemaAndTheRegisteredOnes() throws Exception {
    TestApps.load();
    // These schema files are never written. Only the URLs are compared against the provider's
    // list.
    URL configSchema = dir.resolve("config-part.xsd").toUri().toURL();
    URL settingsSchema = dir.resolve("settings-part.xsd").toUri().toURL();
    ADFConfigFactory.registerSchema("urn:config-part", configSchema);
    ADFSettingsFactory.registerSchema("urn:settings-part", settingsSchema);
    // the providers are built once per node type; forget any a test before has built
    for (Class<?> c : new Class<?>[] {ADFConfigNode.class, ADFSettingsNode.class}) {
      // Clearing the cached provider makes the next schemas call build a new one that includes the
      // URLs just registered. A provider cached by an earlier test could lack them.
      Field f = c.getDeclaredField("sGrammarProvider");
      f.setAccessible(true);
      f.set(null, null);
    }
    // The registered schema is part of the config grammar. Its position in the list is not
    // checked.
    assertTrue(schemas(TestApps.write(dir, "a/adf-config.xml", "<adf-config xmlns='" + CFG + "'/>")).contains(configSchema));
    List<URL> settings = schemas(TestApps.write(dir, "a/adf-settings.xml", "<adf-settings xmlns='http://xmlns.oracle.com/adf/settings'/>"));
    // The settings grammar lists the settings root schema first, then any registered ones.
    assertTrue(settings.get(0).toString().endsWith("oracle/adf/share/config/schema/settings.xsd"));
    assertTrue(settings.contains(settingsSchema));
    List<URL> connections = schemas(TestApps.write(dir, "a/connections.xml", "<References xmlns='http://xmlns.oracle.com/adf/jndi'/>"));
    assertTrue(connections.get(0).toString().endsWith("oracle/adf/share/jndi/references.xsd"));
    // newSchema throws if a document is not a valid W3C XML Schema, so these calls check that both
    // root schemas load.
    SchemaFactory xsd = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
    xsd.newSchema(settings.get(0));
    xsd.newSchema(connections.get(0));
    // A file named connections.xml is mapped to a ConnectionXmlNode.
    assertInstanceOf(ConnectionXmlNode.class, NodeFactory.find(dir.resolve("a/connections.xml").toUri().toURL()));
  }
}
