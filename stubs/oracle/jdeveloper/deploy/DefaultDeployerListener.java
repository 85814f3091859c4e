// Stand-in for the IDE's deployer listener base: hooks the deployer calls in turn, each doing nothing here.
package oracle.jdeveloper.deploy;

public class DefaultDeployerListener {
  public void willDeploy(DeployEvent event) throws VetoableDeployException {
  }

  public void prepared(DeployEvent event) throws VetoableDeployException {
  }

  public void finished(DeployEvent event) {
  }
}
