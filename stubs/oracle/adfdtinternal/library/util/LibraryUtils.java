// Stand-in for the ADF Library design-time library utilities: walks the libraries of projects.
package oracle.adfdtinternal.library.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import oracle.adf.share.services.ServicesFactory;
import oracle.ide.model.Dependable;
import oracle.ide.model.DependencyConfiguration;
import oracle.ide.model.Project;
import oracle.jdeveloper.library.JLibrary;
import oracle.jdeveloper.model.JProjectLibraries;

public class LibraryUtils {
  public interface ProjectLibraryVisitor {
    /** False ends the walk. */
    boolean visit(Project project, JLibrary library, Set exportedIds);
  }

  /** Visits the libraries of the project, of the build outputs and, with dependencies, of the projects it depends on. */
  public static void visitProjectLibraries(ProjectLibraryVisitor visitor, Project project, List<Project> buildOutputs,
                                           boolean dependencies, boolean unused) {
    Set<Project> projects = new LinkedHashSet<>();
    projects.add(project);
    projects.addAll(buildOutputs);
    if (dependencies) {
      for (Dependable d : DependencyConfiguration.getInstance(project).getDependencyList()) {
        if (d.getSource() instanceof Project) {
          projects.add((Project) d.getSource());
        }
      }
    }
    for (Project p : projects) {
      JProjectLibraries libs = JProjectLibraries.getInstance(p);
      for (JLibrary lib : libs.getLibraries()) {
        if (!visitor.visit(p, lib, libs.getExportedIds())) {
          return;
        }
      }
    }
  }

  /** The library that holds a project's ADF Library dependencies. */
  public static boolean isDependenciesLibrary(Project project, JLibrary library) {
    return "ADF Library Dependencies".equals(library.getName());
  }

  /** Whether the jar is on the class path of the project's dependencies library (the callers pass null last). */
  public static boolean isInDependenciesLibrary(URL jar, Project project, Object unused) {
    for (JLibrary lib : JProjectLibraries.getInstance(project).getLibraries()) {
      if (isDependenciesLibrary(project, lib) && lib.getClassPath().asList().contains(jar)) {
        return true;
      }
    }
    return false;
  }

  /** The jars of the project's libraries that are ADF Libraries (they carry the resource service file). */
  public static List<URL> getADFJarsFromProjectLibraries(Project project, boolean includeDependencies) {
    String marker = ServicesFactory.getServiceFileName("oracle.adf.common.services.ResourceService");
    List<URL> jars = new ArrayList<>();
    for (JLibrary lib : JProjectLibraries.getInstance(project).getLibraries()) {
      if (includeDependencies || !isDependenciesLibrary(project, lib)) {
        for (URL url : lib.getClassPath().getEntries()) {
          try (URLClassLoader loader = new URLClassLoader(new URL[] {url}, null)) {
            if (loader.findResource(marker) != null && !jars.contains(url)) {
              jars.add(url);
            }
          } catch (IOException e) {
            throw new UncheckedIOException(e);
          }
        }
      }
    }
    return jars;
  }
}
