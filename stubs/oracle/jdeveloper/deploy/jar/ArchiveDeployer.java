// Stand-in for the IDE's jar deployer as it deploys a project's profile: builds the module from the project's
// output (<project>/classes/ with its META-INF/MANIFEST.MF, and the files of its web root), runs the ADF
// Library listeners registered with the IntegrationFactory (willDeploy, prepared, deployerPrepared, then
// finished, deployerFinished), stops at a veto, writes the jar and keeps the deploy log and the strategies set.
package oracle.jdeveloper.deploy.jar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;
import oracle.adf.share.services.ServicesFactory;
import oracle.adfdt.common.deploy.AdfLibraryProfileOptions;
import oracle.adfdt.common.deploy.IntegrationFactory;
import oracle.adfdt.common.deploy.rc.LibraryDeployerListener;
import oracle.adfdt.common.deploy.rc.ResourceDeployerContext;
import oracle.adfdt.common.deploy.rc.StrategyEntry;
import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.deploy.ArchiveEntry;
import oracle.jdeveloper.deploy.DefaultDeployerListener;
import oracle.jdeveloper.deploy.DeployEvent;
import oracle.jdeveloper.deploy.DeployShell;
import oracle.jdeveloper.deploy.DeploymentModule;
import oracle.jdeveloper.deploy.VetoableDeployException;
import oracle.jdeveloper.model.J2eeSettings;

public class ArchiveDeployer {
  /** The service file that marks an ADF Library jar; it lists the strategies set on. */
  static final String SERVICE_FILE = ServicesFactory.getServiceFileName("oracle.adf.common.services.ResourceService");

  private final ArchiveProfile profile;
  private final IntegrationFactory listeners;
  private final ResourceDeployerContext resources = new ResourceDeployerContext();
  private final StringWriter log = new StringWriter();
  private DeploymentModule module;

  public ArchiveDeployer(ArchiveProfile profile, IntegrationFactory listeners) {
    this.profile = profile;
    this.listeners = listeners;
  }

  public DeploymentModule getDeploymentModule(DeployShell shell) {
    return module;
  }

  public ResourceDeployerContext getResourceDeployerContext() {
    return resources;
  }

  public String getLogText() {
    return log.toString();
  }

  /** Deploys the profile in the context (its workspace); a veto is logged and thrown, and no jar is written. */
  public void deploy(Context context) throws IOException, VetoableDeployException {
    DeployShell shell = new DeployShell(context, profile, new PrintWriter(log, true));
    module = buildModule((Project) profile.getDataContainer());
    DeployEvent event = new DeployEvent(this, shell);
    boolean adfLib = profile instanceof AdfLibraryProfileOptions;
    List<DefaultDeployerListener> ls = adfLib ? listeners.getAdfLibraryListeners() : List.of();
    List<LibraryDeployerListener> libs = adfLib ? listeners.getLibraryDeployerListeners() : List.of();
    URL services = null;
    try {
      for (DefaultDeployerListener l : ls) {
        l.willDeploy(event);
      }
      for (DefaultDeployerListener l : ls) {
        l.prepared(event);
      }
      Map<String, ArchiveEntry> byName = new LinkedHashMap<>();
      module.getArchiveEntries().forEachRemaining(e -> byName.put(e.getName(), e));
      for (LibraryDeployerListener l : libs) {
        l.deployerPrepared(byName, module, resources, event);
      }
      if (adfLib) {
        services = URLFileSystem.createTempFile("adflibsvc", ".txt", null);
        StringBuilder lines = new StringBuilder();
        resources.getStrategies().forEach((s, on) -> lines.append(on ? s + "\n" : ""));
        Files.writeString(Path.of(URLFileSystem.getPlatformPathName(services)), lines);
        module.addContents(new ArchiveEntry(SERVICE_FILE, services));
      }
      writeJar();
      shell.getLog().println("Wrote " + profile.getJarURL());
    } catch (VetoableDeployException e) {
      shell.getLog().println("Deployment cancelled: " + e.getMessage());
      throw e;
    } finally {
      for (DefaultDeployerListener l : ls) {
        l.finished(event);
      }
      for (LibraryDeployerListener l : libs) {
        l.deployerFinished(event);
      }
      if (services != null) {
        URLFileSystem.delete(services);
      }
    }
  }

  private static DeploymentModule buildModule(Project project) throws IOException {
    URL dir = URLFileSystem.getParent(project.getURL());
    Path classes = Path.of(URLFileSystem.getPlatformPathName(URLFactory.newDirURL(dir, "classes")));
    Manifest manifest = new Manifest();
    Path mf = classes.resolve("META-INF/MANIFEST.MF");
    if (Files.isRegularFile(mf)) {
      try (InputStream in = Files.newInputStream(mf)) {
        manifest.read(in);
      }
    }
    manifest.getMainAttributes().putIfAbsent(Attributes.Name.MANIFEST_VERSION, "1.0");
    DeploymentModule m = new DeploymentModule(manifest);
    addFiles(m, classes);
    addFiles(m, Path.of(URLFileSystem.getPlatformPathName(J2eeSettings.getInstance(project).getHtmlRootDirectory())));
    return m;
  }

  private static void addFiles(DeploymentModule m, Path root) throws IOException {
    if (!Files.isDirectory(root)) {
      return;
    }
    try (Stream<Path> files = Files.walk(root)) {
      for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
        String name = root.relativize(p).toString().replace(File.separatorChar, '/');
        if (!name.equals("META-INF/MANIFEST.MF")) {
          m.addContents(new ArchiveEntry(name, URLFactory.newFileURL(p.toString())));
        }
      }
    }
  }

  private void writeJar() throws IOException {
    Path jar = Path.of(URLFileSystem.getPlatformPathName(profile.getJarURL()));
    Files.createDirectories(jar.toAbsolutePath().getParent());
    try (OutputStream os = Files.newOutputStream(jar);
         JarOutputStream out = new JarOutputStream(os, module.getManifest())) {
      for (Iterator<ArchiveEntry> it = module.getArchiveEntries(); it.hasNext(); ) {
        ArchiveEntry e = it.next();
        out.putNextEntry(new JarEntry(e.getName()));
        try (InputStream in = e.getURL().openStream()) {
          in.transferTo(out);
        }
        out.closeEntry();
      }
    }
  }
}
