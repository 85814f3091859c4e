/*
 * Checks that starting the IDE with the extension loads both addins, adds the Connections folder
 * to Application Resources, and lists that folder in the navigator dump. It then writes
 * adf-config.xml, adf-settings.xml and connections.xml at their usual paths, each with only an
 * empty root element in its own namespace. For each file it checks that looking up its file URL
 * yields the extension's node class. Every check runs after one application has been opened
 * through TestApps.
 */
package oracle.adf.share.dt;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import launcher.Start;
import oracle.adf.share.dt.config.ADFConfigNode;
import oracle.adf.share.dt.config.ADFSettingsNode;
import oracle.ide.AddinManager;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.jdeveloper.appresources.ApplicationResourcesWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
  @Test
  void startLoadsTheExtensionAndRecognizesItsFiles(@TempDir Path dir) throws Exception {
    Workspace ws = TestApps.open(dir);
    assertNotNull(AddinManager.getAddinManager().getAddin(ADFShareAddin.class));
    assertNotNull(AddinManager.getAddinManager().getAddin(ADFConnectionAddin.class));
    assertTrue(ApplicationResourcesWindow.getInstance().getResourceNodes()
                 .contains(ApplicationConnectionsNode.getInstance()));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Start.print(new PrintStream(out, true, "UTF-8"));
    // The folder appears in the dump even before any connection exists.
    assertTrue(out.toString("UTF-8").contains("Connections"), out.toString("UTF-8"));

    Path app = Path.of(ws.getBaseDirectory());
    Path config = TestApps.write(app, ".adf/META-INF/adf-config.xml",
                                 "<adf-config xmlns=\"http://xmlns.oracle.com/adf/config\"/>");
    Path settings = TestApps.write(app, "Proj/src/META-INF/adf-settings.xml",
                                   "<adf-settings xmlns=\"http://xmlns.oracle.com/adf/settings\"/>");
    Path conns = TestApps.write(app, ".adf/META-INF/connections.xml",
                                "<References xmlns=\"http://xmlns.oracle.com/adf/jndi\"/>");
    // findOrCreate must return the extension's node class for each file, not a generic node.
    assertInstanceOf(ADFConfigNode.class, NodeFactory.findOrCreate(URLFactory.newFileURL(config.toString())));
    assertInstanceOf(ADFSettingsNode.class, NodeFactory.findOrCreate(URLFactory.newFileURL(settings.toString())));
    assertInstanceOf(ConnectionXmlNode.class, NodeFactory.findOrCreate(URLFactory.newFileURL(conns.toString())));
  }
}
