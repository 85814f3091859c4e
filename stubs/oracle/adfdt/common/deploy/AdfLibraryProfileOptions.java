// Stand-in for the ADF Library deployment profile's options, as the listeners read them off the profile.
package oracle.adfdt.common.deploy;

import java.util.List;
import java.util.Set;
import oracle.ide.model.Project;

public interface AdfLibraryProfileOptions {
  boolean isValidationAnError();

  boolean isManifestClasspath();

  boolean isProjectDependencies();

  List<Project> getBuildOutputs();

  boolean isConnectionDetails();

  /** Keys made by AdfLibraryUtils.encodeKey, or "|" to ship no connection. */
  Set<String> getExcludedConnections();
}
