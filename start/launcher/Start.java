// The start: does what the IDE does when it loads this extension, then opens the application folder given
// on the command line as the active workspace and prints the Application Resources tree.
package launcher;

import java.io.File;
import java.io.PrintStream;
import java.util.Iterator;
import oracle.adf.share.dt.ADFConnectionAddin;
import oracle.adf.share.dt.ADFShareAddin;
import oracle.adf.share.dt.AppConnContextMenuListener;
import oracle.adf.share.dt.classpath.DynamicClasspathProvider;
import oracle.adf.share.dt.deploy.library.ClasspathDependencyListener;
import oracle.adf.share.dt.deploy.library.ConnectionArchitectureStrategyListener;
import oracle.adf.share.dt.deploy.library.ManifestValidationListener;
import oracle.adf.share.dt.deploy.library.WebRootIndexListener;
import oracle.adf.share.dt.libmapping.JarLibMappingAddin;
import oracle.adf.share.dt.rc.addin.ConnectionsResourceAddin;
import oracle.adfdt.common.deploy.IntegrationFactory;
import oracle.ide.Addin;
import oracle.ide.AddinManager;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.migration.MigrationInfo;
import oracle.ide.migration.NodeMigrator;
import oracle.ide.model.Element;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Workspace;
import oracle.ide.model.WorkspaceMigrator;
import oracle.ide.net.URLFactory;
import oracle.jdeveloper.appresources.ApplicationResourcesWindow;

public class Start {
  public static void main(String[] args) {
    // Exactly one argument, the application folder; anything else exits with status 2.
    if (args.length != 1) {
      System.err.println("usage: Start <application folder>");
      System.exit(2);
    }
    // The ide.home system property overrides the home derived from the jar's location.
    load(System.getProperty("ide.home", defaultHome()));
    open(new File(args[0]));
    print(System.out);
  }

  /** The product home: the folder above extensions/, where the extension jar lies. */
  private static String defaultHome() {
    File jar = new File(Start.class.getProtectionDomain().getCodeSource().getLocation().getPath());
    // For <home>/extensions/x.jar, the parent is extensions and its parent is <home>.
    return jar.getParentFile().getParent();
  }

  /** Loads the extension: its addins, in order, and what its manifest registers. */
  public static void load(String productHome) {
    Ide.startup(productHome);
    // Kept in this order; each addin is registered with the manager before its initialize runs.
    for (Addin addin : new Addin[] {new ADFShareAddin(), new ADFConnectionAddin(),
                                    new ConnectionsResourceAddin(), new DynamicClasspathProvider(),
                                    new JarLibMappingAddin()}) {
      AddinManager.getAddinManager().addAddin(addin);
      addin.initialize();
    }
    ContextMenu.getNavigatorContextMenu().addContextMenuListener(new AppConnContextMenuListener());
    registerDeployListeners(IntegrationFactory.getInstance());
  }

  /** The library-jar deployment listeners: the deployer-listener providers, then the library deployer listeners. */
  public static void registerDeployListeners(IntegrationFactory factory) {
    // The deployer-listener providers go before the two library deployer listeners.
    new ManifestValidationListener().createListeners(factory);
    new WebRootIndexListener().createListeners(factory);
    factory.addLibraryDeployerListener(new ClasspathDependencyListener());
    factory.addLibraryDeployerListener(new ConnectionArchitectureStrategyListener());
  }

  /** Opens the application folder (its <Name>.jws, else <folder name>.jws), migrated, as the active workspace. */
  public static Workspace open(File appDir) {
    // listFiles gives null for a non-folder or on an I/O error. With several .jws files, the first
    // is taken in an order File does not specify.
    File[] jws = appDir.getAbsoluteFile().listFiles((d, n) -> n.endsWith(".jws"));
    File file = jws != null && jws.length > 0 ? jws[0] : new File(appDir.getAbsoluteFile(), appDir.getName() + ".jws");
    Workspace ws = (Workspace) NodeFactory.findOrCreate(URLFactory.newFileURL(file.getPath()));
    // the IDE runs the workspace migrator on an application it opens
    NodeMigrator.getNodeMigrator(WorkspaceMigrator.MIGRATOR_NAME).migrate(new MigrationInfo[] {new MigrationInfo(ws)}, null);
    Ide.getWorkspaces().add(ws);
    Ide.setActiveWorkspace(ws);
    // The Application Resources window shows this workspace; print reads its nodes.
    ApplicationResourcesWindow.getInstance().setApplication(ws);
    return ws;
  }

  public static void print(PrintStream out) {
    out.println("Application Resources");
    for (Object node : ApplicationResourcesWindow.getInstance().getResourceNodes()) {
      // Top-level nodes get two spaces, and each level below two more.
      print(out, (Element) node, "  ");
    }
  }

  private static void print(PrintStream out, Element element, String indent) {
    out.println(indent + element.getShortLabel());
    // Children are asked for only where the element says it may have them.
    if (element.mayHaveChildren()) {
      for (Iterator it = element.getChildren(); it.hasNext(); ) {
        print(out, (Element) it.next(), indent + "  ");
      }
    }
  }
}
