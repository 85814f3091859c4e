// Stand-in for the IDE's deployment veto: a listener throws it to stop the deployment.
package oracle.jdeveloper.deploy;

public class VetoableDeployException extends Exception {
  public VetoableDeployException(String message) {
    super(message);
  }

  public VetoableDeployException(String message, Throwable cause) {
    super(message, cause);
  }

  public VetoableDeployException(Throwable cause) {
    super(cause);
  }
}
