// Stand-in for the ADF Library resource deployer's listener contract.
package oracle.adfdt.common.deploy.rc;

import java.util.Map;
import oracle.jdeveloper.deploy.Archive;
import oracle.jdeveloper.deploy.ArchiveEntry;
import oracle.jdeveloper.deploy.DeployEvent;
import oracle.jdeveloper.deploy.VetoableDeployException;

public interface LibraryDeployerListener {
  void deployerPrepared(Map<String, ArchiveEntry> objects, Archive archive, ResourceDeployerContext context,
                        DeployEvent event) throws VetoableDeployException;

  void deployerFinished(DeployEvent event);
}
