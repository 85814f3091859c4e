// Stand-in for the ADF Library jar deployment profile: a jar profile with the library options, which a caller sets.
package oracle.adfdt.common.deploy;

import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import oracle.ide.model.Project;
import oracle.jdeveloper.deploy.jar.ArchiveProfile;

public class AdfLibraryProfile extends ArchiveProfile implements AdfLibraryProfileOptions {
  private boolean validationAnError = true;
  private boolean manifestClasspath;
  private boolean connectionDetails;
  private final Set<String> excludedConnections = new HashSet<>();

  public AdfLibraryProfile(String name, Project project, URL jarURL) {
    super(name, project, jarURL);
  }

  public boolean isValidationAnError() {
    return validationAnError;
  }

  public void setValidationAnError(boolean validationAnError) {
    this.validationAnError = validationAnError;
  }

  public boolean isManifestClasspath() {
    return manifestClasspath;
  }

  public void setManifestClasspath(boolean manifestClasspath) {
    this.manifestClasspath = manifestClasspath;
  }

  public boolean isProjectDependencies() {
    return false;
  }

  public List<Project> getBuildOutputs() {
    return List.of();
  }

  public boolean isConnectionDetails() {
    return connectionDetails;
  }

  public void setConnectionDetails(boolean connectionDetails) {
    this.connectionDetails = connectionDetails;
  }

  /** The set itself: a caller adds the keys of the connections it excludes. */
  public Set<String> getExcludedConnections() {
    return excludedConnections;
  }
}
