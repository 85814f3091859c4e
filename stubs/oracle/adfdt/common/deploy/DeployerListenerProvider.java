// Stand-in for the ADF Library deployer-listener provider contract: it registers its listeners.
package oracle.adfdt.common.deploy;

public interface DeployerListenerProvider {
  void createListeners(IntegrationFactory integrator);
}
