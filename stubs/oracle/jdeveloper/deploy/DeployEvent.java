// Stand-in for the IDE's deployment event: the deployer at work and its shell.
package oracle.jdeveloper.deploy;

public class DeployEvent {
  private final Object deployer;
  private final DeployShell shell;

  public DeployEvent(Object deployer, DeployShell shell) {
    this.deployer = deployer;
    this.shell = shell;
  }

  public Object getDeployer() {
    return deployer;
  }

  public DeployShell getShell() {
    return shell;
  }
}
