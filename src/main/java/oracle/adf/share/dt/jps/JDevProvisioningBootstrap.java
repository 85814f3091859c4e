package oracle.adf.share.dt.jps;

import javax.security.auth.callback.CallbackHandler;

import oracle.security.jps.internal.api.provisioning.ProvisioningUtil;

/**
 * Holds the token given at provisioning. The shared instance stays null until initialize runs.
 */
public class JDevProvisioningBootstrap 
  implements ProvisioningUtil.ProvisioningBootstrap {
  private static JDevProvisioningBootstrap BOOTSTRAP;
  
  static JDevProvisioningBootstrap getInstance() {
    return BOOTSTRAP;
  }

  // Token handed over when the bootstrap is initialized.
  private Object token = null;


  public JDevProvisioningBootstrap() {
  }

  /** 
   * Creates the bootstrap instance holding the given token.
   * 
   * @param token - Credential 
   */
   
  private JDevProvisioningBootstrap(Object token) {
    this.token = token;
   }

  /**
   * Records the given token in the shared bootstrap instance. May only be
   * called once.
   * 
   * @param token - Credential object.
   * @param cbh - callbackhandler of type javax.security.auth.callback.CallbackHandler
   */
   
  public void initialize(Object token, CallbackHandler cbh) {
     // A second call throws, so the first token recorded is never replaced.
     if (BOOTSTRAP != null)
       throw new UnsupportedOperationException();

    // The token goes into a new shared instance, not into this one, so getInstance returns the
    // instance built here.
    BOOTSTRAP = new JDevProvisioningBootstrap(token);
  }

  Object getToken() {
    return token;
  }
}
