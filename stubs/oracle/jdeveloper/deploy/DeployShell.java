// Stand-in for the IDE's deployment shell: the context a deployment runs in, its profile and its log.
package oracle.jdeveloper.deploy;

import java.io.PrintWriter;
import oracle.ide.Context;
import oracle.jdeveloper.deploy.dt.Profile;

public class DeployShell {
  private final Context context;
  final Profile profile;
  private final PrintWriter log;

  public DeployShell(Context context, Profile profile, PrintWriter log) {
    this.context = context;
    this.profile = profile;
    this.log = log;
    DeployUtil.PROFILES.put(context, profile);
  }

  public PrintWriter getLog() {
    return log;
  }

  public Context getContext() {
    return context;
  }
}
