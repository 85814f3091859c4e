/*
 * Opens adf-config.xml and adf-settings.xml through EditorManager. It checks that each Overview
 * editor shows one tab for the single callback TestCallbacks supplies, and that its help button
 * shows the callback's topic or, lacking one, the settings editor's own topic. It also checks that
 * a controller returns the GUI only when its own editor is the context's view, that both XML views
 * reject comment nodes, and that the adfConfigEditor system property stops ADFShareAddin from
 * adding controllers.
 */
package oracle.adf.share.dt.config.editor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.nio.file.Path;
import javax.swing.JButton;
import javax.swing.JTabbedPane;
import oracle.adf.share.dt.ADFShareAddin;
import oracle.adf.share.dt.TestApps;
import oracle.adf.share.dt.config.ADFConfigFactory;
import oracle.adf.share.dt.config.ADFSettingsFactory;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.XmlController;
import oracle.bali.xml.model.XmlUsage;
import oracle.ide.Context;
import oracle.ide.editor.EditorManager;
import oracle.ide.help.HelpSystem;
import oracle.ide.layout.Layout;
import oracle.ide.model.Node;
import oracle.ide.model.Workspace;
import oracle.bali.xml.addin.XMLSourceNode;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/** The Overview editors of adf-config.xml and adf-settings.xml, opened through the editor addins the start registers. */
class OverviewEditorTest {
  @TempDir
  Path dir;

  /**
   * openEditor makes the editor the view of this context, which the tests then read back with
   * getView.
   */
  private static Context open(Workspace ws, Node node) throws Exception {
    Context context = new Context(node);
    context.setWorkspace(ws);
    EditorManager.getEditorManager().openEditor(context);
    return context;
  }

  /**
   * The GUI's Swing component is a container whose first child is the tab pane. The casts fail if
   * that layout changes.
   */
  private static JTabbedPane tabs(XmlGui gui) {
    return (JTabbedPane) ((Container) ((oracle.bali.xml.gui.swing.ComponentXmlGui) gui).getComponent()).getComponent(0);
  }

  /**
   * The first toolbar component is taken to be the help button, and HelpSystem reports the topic
   * it last showed.
   */
  private static String clickHelp(oracle.ide.controls.Toolbar toolbar) {
    ((JButton) toolbar.getComponent(0)).doClick();
    return HelpSystem.getHelpSystem().getShownHelp().getTopicId();
  }

  @Test
  void configEditorShowsATabPerCallbackWithItsHelp() throws Exception {
    Workspace ws = TestApps.open(dir);
    Context context = open(ws, ADFConfigFactory.createADFConfigXml(ws));
    AdfConfigEditor editor = assertInstanceOf(AdfConfigEditor.class, context.getView());
    JTabbedPane tabs = tabs(assertInstanceOf(AdfConfigEditorGui.class, editor.getCurrentXmlGui()));
    // Exactly one tab, because TestCallbacks supplies a single config callback.
    assertEquals(1, tabs.getTabCount());
    assertEquals("Test Config", tabs.getTitleAt(0));
    assertEquals("test_config_help", clickHelp(editor.getToolbar()));
    // Opening the editor leaves the Xml Editing layout showing both the palette and the inspector.
    Layout layout = EditorManager.getEditorManager().getPreferredLayout("Xml Editing");
    assertEquals("true", layout.getProperty("Layout.ShowPalette"));
    assertEquals("true", layout.getProperty("Layout.ShowInspector"));
  }

  @Test
  void settingsEditorShowsATabPerCallbackAndFallsBackToItsOwnHelp() throws Exception {
    Workspace ws = TestApps.open(dir);
    Context context = open(ws, ADFSettingsFactory.createADFSettingsXml(ws.getProjects().get(0)));
    ADFSettingsEditor editor = assertInstanceOf(ADFSettingsEditor.class, context.getView());
    JTabbedPane tabs = tabs(assertInstanceOf(ADFSettingsEditorGui.class, editor.getCurrentXmlGui()));
    assertEquals(1, tabs.getTabCount());
    assertEquals("Test Settings", tabs.getTitleAt(0));
    // TestCallbacks.Settings has no help topic, so the settings editor's own topic is shown.
    assertEquals("f1_adfsettings_editor_html", clickHelp(editor.getToolbar()));
  }

  @Test
  void controllersAnswerOnlyWhileTheirEditorIsActive() throws Exception {
    Workspace ws = TestApps.open(dir);
    Node config = ADFConfigFactory.createADFConfigXml(ws);
    Context context = open(ws, config);
    XmlGui gui = ((AdfConfigEditor) context.getView()).getCurrentXmlGui();
    // The config controller returns the same GUI that the active editor shows.
    assertSame(gui, new AdfConfigController().getXmlGuiIfActive(context));
    // The settings controller returns nothing while the view is a config editor.
    assertNull(new ADFSettingsController().getXmlGuiIfActive(context));
    // A new context for the same node has no editor opened in it, so even the matching controller
    // returns null.
    assertNull(new AdfConfigController().getXmlGuiIfActive(new Context(config)));
  }

  @Test
  void xmlViewsLeaveCommentsOut() throws Exception {
    Workspace ws = TestApps.open(dir);
    Node config = ADFConfigFactory.createADFConfigXml(ws);
    // The config model's document is used only to create a comment and to supply an element to
    // test.
    Document doc = XMLSourceNode.getXmlContext(new Context(config)).getModel().getDocument();
    AdfConfigXmlView configView = (AdfConfigXmlView) new AdfConfigXmlViewFactory().createView(null, XmlUsage.EXPLORER);
    ADFSettingsXmlView settingsView =
      (ADFSettingsXmlView) new ADFSettingsXmlViewFactory().createView(null, XmlUsage.XML_CODE_EXPLORER);
    // 2 and 1 equal FILTER_REJECT and FILTER_ACCEPT in org.w3c.dom.traversal.NodeFilter: comments
    // are rejected and elements accepted, under both usages.
    assertEquals(2, configView.acceptNode(doc.createComment("c")));
    assertEquals(2, settingsView.acceptNode(doc.createComment("c")));
    assertEquals(1, configView.acceptNode(doc.getDocumentElement()));
    assertEquals(1, settingsView.acceptNode(doc.getDocumentElement()));
  }

  @Test
  void adfConfigEditorPropertyTurnsTheEditorsOff() throws Exception {
    TestApps.load();
    long before = XmlController.getXmlControllers().size();
    // The property is set only around initialize and cleared in finally, so later tests still get
    // their editors.
    System.setProperty("adfConfigEditor", "false");
    try {
      new ADFShareAddin().initialize();
    } finally {
      System.clearProperty("adfConfigEditor");
    }
    // The controller count is unchanged, so no editor controllers were registered while the
    // property was false.
    assertEquals(before, XmlController.getXmlControllers().size());
  }
}
