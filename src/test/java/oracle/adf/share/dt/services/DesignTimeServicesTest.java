/*
 * Tests the design-time class loader from ProjectUtils and the package visibility from
 * JDevDesignVisibilityHelper on one project built in the temp folder. The project has two
 * libraries: "Libs" holds adflib.jar, marked as an ADF Library, and plain.jar; "ADF Library
 * Dependencies" holds dep.jar. Each jar holds one resource named after it, so getResource shows
 * which jars a loader covers. Options travel as env entries under KEY. The helper reads env
 * through a proxy naming context that a DescriptorContext carries.
 */
package oracle.adf.share.dt.services;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import oracle.adf.share.dt.TestApps;
import oracle.adf.share.services.DescriptorContext;
import oracle.adf.share.services.jndi.ClassLoaderHelper;
import oracle.adf.share.services.spi.DesignVisibilityHelper;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.ide.net.URLPath;
import oracle.jdeveloper.library.JLibrary;
import oracle.jdeveloper.model.JProjectLibraries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The design-time class loader of a project's ADF libraries, and package visibility from the dependencies library. */
class DesignTimeServicesTest {
  /**
   * Prefix of each env key the code under test reads: ideContext, includeDependencies,
   * adflibsOnly, ideContextNoDTInit.
   */
  private static final String KEY = "oracle.adf.share.services.";

  @Test
  void runClassLoaderSeesTheProjectsAdfLibraries(@TempDir Path dir) throws Exception {
    Project proj = projectWithLibraries(dir);
    Map env = new HashMap();
    env.put(KEY + "ideContext", contextOn(proj));
    ProjectUtils utils = new ProjectUtils();
    ClassLoader loader = utils.getRunClassLoader(env, null);
    // By default the loader covers only ADF Library jars outside the dependencies library:
    // adflib.jar is found, while plain.jar and dep.jar are not.
    assertNotNull(loader.getResource("adflib.txt"));
    assertNull(loader.getResource("plain.txt"));
    assertNull(loader.getResource("dep.txt"));
    // Adds the dependencies library, so dep.jar becomes visible.
    env.put(KEY + "includeDependencies", Boolean.TRUE);
    assertNotNull(utils.getRunClassLoader(env, null).getResource("dep.txt"));
    // Lifts the ADF-Library-only rule, so plain.jar becomes visible.
    env.put(KEY + "adflibsOnly", Boolean.FALSE);
    assertNotNull(utils.getRunClassLoader(env, null).getResource("plain.txt"));
  }

  /**
   * The runtime finds the hooks as services; its first call, with an empty env, gets a context on the selected
   * project and keeps it there, unless asked not to.
   */
  @Test
  void runtimeFindsTheHooksAndGetsTheSelectedProject(@TempDir Path dir) throws Exception {
    Project proj = projectWithLibraries(dir);
    Ide.setActiveProject(proj);
    Hashtable env = new Hashtable();
    // The env starts empty; the loader found as a service fills in ideContext itself, on the
    // active project's workspace, as the next assertion checks.
    ClassLoader loader = ServiceLoader.load(ClassLoaderHelper.class).findFirst().get().getRunClassLoader(env, null);
    assertNotNull(loader.getResource("adflib.txt"));
    assertSame(Ide.getActiveWorkspace(), ((Context) env.get(KEY + "ideContext")).getWorkspace());
    // Runs on the env that now holds that context, so dep.jar's package is hidden.
    assertFalse(ServiceLoader.load(DesignVisibilityHelper.class).findFirst().get()
                  .isPackageVisible("p", false, new DescriptorContext(dir.resolve("dep.jar").toUri().toURL(), naming(env))));
    // A HashMap, because a Hashtable refuses null values. Here the key is present with a null
    // value.
    Map noInit = new HashMap();
    noInit.put(KEY + "ideContextNoDTInit", null);
    // With that key present, no loader is made and no context is stored in env.
    assertNull(new ProjectUtils().getRunClassLoader(noInit, null));
    assertFalse(noInit.containsKey(KEY + "ideContext"));
  }

  @Test
  void packagesOfTheDependenciesLibraryAreHiddenAtDesignTime(@TempDir Path dir) throws Exception {
    Project proj = projectWithLibraries(dir);
    Hashtable env = new Hashtable();
    env.put(KEY + "ideContext", contextOn(proj));
    JDevDesignVisibilityHelper helper = new JDevDesignVisibilityHelper();
    URL dep = dir.resolve("dep.jar").toUri().toURL();
    // A package from a jar in the dependencies library is hidden.
    assertFalse(helper.isPackageVisible("p", false, new DescriptorContext(dep, naming(env))));
    // A package from an ADF Library outside that library stays visible.
    assertTrue(helper.isPackageVisible("p", false,
                                       new DescriptorContext(dir.resolve("adflib.jar").toUri().toURL(), naming(env))));
    // A descriptor with no URL is treated as visible.
    assertTrue(helper.isPackageVisible("p", false, new DescriptorContext(null, naming(env))));
    env.put(KEY + "includeDependencies", Boolean.FALSE);
    // With dependencies excluded, dep.jar's package is no longer hidden.
    assertTrue(helper.isPackageVisible("p", false, new DescriptorContext(dep, naming(env))));
  }

  /** Proj uses "Libs" (adflib.jar, an ADF Library, and plain.jar) and "ADF Library Dependencies" (dep.jar). */
  private static Project projectWithLibraries(Path dir) throws Exception {
    Project proj = TestApps.open(dir).getProjects().get(0);
    JProjectLibraries libs = JProjectLibraries.getInstance(proj);
    libs.addLibrary(new JLibrary("Libs", "Libs", path(jar(dir, "adflib", true), jar(dir, "plain", false)), false, true),
                    false);
    libs.addLibrary(new JLibrary("ADF Library Dependencies", "deps", path(jar(dir, "dep", true)), false, true), false);
    return proj;
  }

  private static URL jar(Path dir, String name, boolean adfLibrary) throws Exception {
    Path jar = dir.resolve(name + ".jar");
    try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(jar))) {
      zip.putNextEntry(new ZipEntry(name + ".txt"));
      if (adfLibrary) {
        // This empty service entry is what marks a jar as an ADF Library here. plain.jar lacks it,
        // so it is the one the default loader skips.
        zip.putNextEntry(new ZipEntry("META-INF/services/oracle.adf.common.services.ResourceService"));
      }
    }
    return jar.toUri().toURL();
  }

  private static URLPath path(URL... urls) {
    URLPath path = new URLPath();
    for (URL u : urls) {
      path.add(u);
    }
    return path;
  }

  private static Context contextOn(Project proj) {
    Context ctx = new Context();
    ctx.setProject(proj);
    return ctx;
  }

  /** A naming context whose environment is env. */
  private static javax.naming.Context naming(Hashtable env) {
    // Only getEnvironment is answered, with env; every other method of the proxy returns null.
    return (javax.naming.Context) Proxy.newProxyInstance(
        DesignTimeServicesTest.class.getClassLoader(), new Class[] {javax.naming.Context.class},
        (p, m, a) -> "getEnvironment".equals(m.getName()) ? env : null);
  }
}
