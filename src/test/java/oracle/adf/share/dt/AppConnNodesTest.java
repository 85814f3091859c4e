/*
 * Tests the Connections folder in Application Resources. It covers the type and connection child
 * nodes built from connections.xml, the context-menu actions that create, refresh, show and delete
 * connections, drag-and-drop of connections from another naming context, and the cleanup when a
 * workspace closes. A test connection type "test.db" is registered once before all tests so the
 * New Connection menus have a type to offer. The helpers read children by short label, show the
 * navigator context menu for a selection, and build Transferables in the three flavors a drop
 * reads.
 */
package oracle.adf.share.dt;

import static oracle.adf.share.dt.AppConnContextTest.CONNS;
import static oracle.adf.share.dt.AppConnContextTest.read;
import static oracle.adf.share.dt.AppConnContextTest.references;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import launcher.Start;
import oracle.adf.rc.core.RepositoryReference;
import oracle.adf.rc.transfer.CommonFlavors;
import oracle.adf.share.ADFContext;
import oracle.adf.share.connection.ConnectionType;
import oracle.adf.share.connection.ConnectionTypeManager;
import oracle.adf.share.jndi.AdfInitialContext;
import oracle.ide.Context;
import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;
import oracle.ide.explorer.TNode;
import oracle.ide.model.Element;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.dnd.DragDropManager;
import oracle.ide.view.View;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.appresources.ApplicationResourcesWindow;
import oracle.jdeveloper.rescat2.RescatContextRegistry;
import oracle.jdeveloper.rescat2.nodes.ConnectionTypeNode;
import oracle.jdeveloper.rescat2.util.ConnectionUtil;
import oracle.jdevimpl.connection.hook.ConnectionTypeHook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Connections folder (J4, J5), its context menu (J9 to J11), drops on it (J12, J13) and workspace close (J2). */
class AppConnNodesTest {
  @BeforeAll
  static void types() {
    // Registers the type and adds it as an application connection type; the folder's submenu then
    // offers "Test DB...".
    ConnectionTypeManager.getInstance().register(new ConnectionType("test.db", "Test DB", "test.Db"));
    ((ConnectionTypeHook) ExtensionRegistry.getExtensionRegistry().getHook(ConnectionTypeHook.NAME))
      .addAppConnection("test.db");
  }

  /**
   * Short labels of the children of e, in iteration order.
   */
  static List<String> labels(Element e) {
    List<String> l = new ArrayList<>();
    for (Iterator it = e.getChildren(); it.hasNext(); ) {
      l.add(((Element) it.next()).getShortLabel());
    }
    return l;
  }

  /**
   * Returns the first child with that short label; if there is none, the error lists the labels
   * that are present.
   */
  static Element child(Element e, String label) {
    for (Iterator it = e.getChildren(); it.hasNext(); ) {
      Element c = (Element) it.next();
      if (c.getShortLabel().equals(label)) {
        return c;
      }
    }
    throw new AssertionError(label + " not in " + labels(e));
  }

  /** Shows the navigator's context menu on the element selected in Application Resources. */
  static List<JMenuItem> menu(Workspace ws, Element selected) {
    Context ctx = new Context();
    ctx.setWorkspace(ws);
    // Sets the view to the Application Resources window's id, as when the user right-clicks there.
    ctx.setView(new View(ApplicationResourcesWindow.getInstance().getId()));
    ctx.setSelection(new Element[] {selected});
    return ContextMenu.getNavigatorContextMenu().show(ctx);
  }

  static JMenuItem item(List<JMenuItem> items, int commandId) {
    // Finds the item whose IdeAction has this command id; get() throws NoSuchElementException if
    // no item has it.
    return items.stream().filter(i -> ((IdeAction) i.getAction()).getCommandId() == commandId).findFirst().get();
  }

  /**
   * A fake drag whose repository-reference flavor yields the connection id, while the other two
   * flavors yield the source context itself.
   */
  static Transferable drag(AdfInitialContext source, String id) {
    DataFlavor[] flavors = {CommonFlavors.CONNECTION_TYPE_FLAVOR, CommonFlavors.REPOSITORY_REFERENCE_FLAVOR,
                            CommonFlavors.CONNECTION_CONTEXT_FLAVOR};
    return new Transferable() {
      public DataFlavor[] getTransferDataFlavors() { return flavors; }
      public boolean isDataFlavorSupported(DataFlavor f) { return Arrays.asList(flavors).contains(f); }
      public Object getTransferData(DataFlavor f) {
        return f.equals(CommonFlavors.REPOSITORY_REFERENCE_FLAVOR) ? new RepositoryReference(id) : source;
      }
    };
  }

  @Test
  void folderListsTheConnectionsAndPicksUpEdits(@TempDir Path dir) throws Exception {
    Path appDir = dir.resolve("App");
    // Two connections with different class names produce two type folders under Connections.
    TestApps.write(appDir, CONNS, references("db1", "test.Db", "jdbc:one", "x1", "test.Other", "x:1"));
    Workspace ws = TestApps.open(dir);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Start.print(new PrintStream(out, true, "UTF-8"));
    // Each tree level adds two spaces of indent: Connections, then each type, then its
    // connections.
    assertTrue(out.toString("UTF-8").contains("  Connections\n    Test DB\n      db1\n    Other\n      x1\n"),
               out.toString("UTF-8"));

    // This edit goes through the IDE file system; afterwards the folder shows only db2, so the
    // Other type and db1 are gone.
    try (OutputStream o = URLFileSystem.openOutputStream(URLFactory.newFileURL(appDir.resolve(CONNS).toString()))) {
      o.write(references("db2", "test.Db", "jdbc:two").getBytes(StandardCharsets.UTF_8));
    }
    ApplicationConnectionsNode folder = ApplicationConnectionsNode.getInstance();
    assertEquals(List.of("Test DB"), labels(folder));
    assertEquals(List.of("db2"), labels(child(folder, "Test DB")));
  }

  @Test
  void contextMenuCreatesRefreshesShowsAndDeletesConnections(@TempDir Path dir) throws Exception {
    Workspace ws = TestApps.open(dir);
    ApplicationConnectionsNode folder = ApplicationConnectionsNode.getInstance();
    JMenu submenu = (JMenu) menu(ws, folder).get(0);
    assertEquals("New Connection", submenu.getText());
    assertEquals("Test DB...", submenu.getItem(0).getText());
    // Sets the name the new connection gets, which the file check just after confirms.
    ConnectionUtil.setConnectionName("conn1");
    submenu.getItem(0).doClick();
    assertTrue(read(ws, CONNS).contains("name=\"conn1\""));
    Element type = child(folder, "Test DB");
    assertEquals(List.of("conn1"), labels(type));

    List<JMenuItem> typeItems = menu(ws, type);
    assertFalse(item(typeItems, 20).isEnabled()); // the controllers set the states as the menu shows
    JMenuItem newItem = item(typeItems, AppConnContextMenuListener.NEW_CONNECTION_ID);
    assertTrue(newItem.isEnabled());
    assertEquals("New Test DB...", newItem.getText());
    ConnectionUtil.setConnectionName("conn2");
    newItem.doClick();
    assertTrue(read(ws, CONNS).contains("name=\"conn2\""));
    // The new connection is saved, but the type node still lists only conn1 until it is refreshed.
    assertEquals(List.of("conn1"), labels(type));
    // After command 51 on the type node, the node lists both connections.
    item(typeItems, 51).doClick();
    assertEquals(List.of("conn1", "conn2"), labels(type));

    Element conn1 = child(type, "conn1");
    assertTrue(item(menu(ws, conn1), 20).isEnabled());
    // Command 56 on a connection records a properties dialog named after it.
    item(menu(ws, conn1), 56).doClick();
    assertTrue(MessageDialog.getShown().contains("Properties: conn1"));
    // Answering no to the delete confirmation leaves conn1 in the file.
    MessageDialog.setAnswer(false);
    item(menu(ws, conn1), 20).doClick();
    assertTrue(read(ws, CONNS).contains("name=\"conn1\""));
    MessageDialog.setAnswer(true);
    item(menu(ws, conn1), 20).doClick();
    // The confirmation names the connection in quotes.
    assertTrue(MessageDialog.getShown().contains("Delete Confirmation: Are you sure you want to delete \"conn1\"?"));
    assertFalse(read(ws, CONNS).contains("name=\"conn1\""));
    assertEquals(List.of("conn2"), labels(child(folder, "Test DB")));
  }

  @Test
  void droppedConnectionsAreBoundAndSaved(@TempDir Path dir) throws Exception {
    Workspace ws = TestApps.open(dir);
    Hashtable<String, String> env = new Hashtable<>();
    // The source context keeps its bindings in its own file in the temp folder, separate from the
    // application's connections.xml.
    env.put("java.naming.provider.url", dir.resolve("palette-connections.xml").toString());
    AdfInitialContext source = new AdfInitialContext(env);
    source.bind("remote1", (Referenceable) () -> new Reference("test.Db"));
    source.bind("remote2", (Referenceable) () -> new Reference("test.Db"));
    source.bind("other1", (Referenceable) () -> new Reference("test.Other"));
    DragDropManager dnd = DragDropManager.getInstance();
    ApplicationConnectionsNode folder = ApplicationConnectionsNode.getInstance();

    // Dropped on the folder, a connection of a registered type is bound and saved.
    assertTrue(dnd.drop(new TNode(folder), new Transferable[] {drag(source, "remote1")}, DnDConstants.ACTION_COPY));
    assertTrue(read(ws, CONNS).contains("name=\"remote1\""));
    ConnectionTypeNode type = (ConnectionTypeNode) child(folder, "Test DB");
    // Dropped on the Test DB node, only the matching remote2 is saved; other1 has another class
    // and is left out, yet the drop as a whole still reports success.
    assertTrue(dnd.drop(new TNode(type), new Transferable[] {drag(source, "remote2"), drag(source, "other1")},
                        DnDConstants.ACTION_COPY));
    assertTrue(read(ws, CONNS).contains("name=\"remote2\""));
    assertFalse(read(ws, CONNS).contains("name=\"other1\""));

    // With no workspace there is no context to bind into, so the drop is refused.
    Ide.setActiveWorkspace(null);
    AppConnContext.getInstance().setCurrentWorkspace(null);
    assertFalse(dnd.drop(new TNode(folder), new Transferable[] {drag(source, "other1")}, DnDConstants.ACTION_COPY));
  }

  @Test
  void closingTheWorkspaceDropsItsCatalogAndContexts(@TempDir Path dir) throws Exception {
    Workspace ws = TestApps.open(dir);
    AppConnContextTest.context(ws).bind("db1", new Reference("test.Db"));
    String key = RescatContextRegistry.getInstance().getRegistryKey(ws);
    // The connection context is registered under the workspace's registry key plus the suffix
    // _conn.
    assertTrue(ADFContext.isNamedContextRegistered(key + "_conn"));

    Ide.getWorkspaces().remove(ws);
    // Removing the workspace drops both its catalog context and its named connection context,
    // while the saved file stays.
    assertEquals(null, RescatContextRegistry.getInstance().getRescatContext(key));
    assertFalse(ADFContext.isNamedContextRegistered(key + "_conn"));
    assertTrue(read(ws, CONNS).contains("name=\"db1\""));
  }
}
