// Stand-in for the IDE's deployment utilities: the profile being deployed, and the profiles it depends on
// (the ProfileDependables among its project's dependencies).
package oracle.jdeveloper.deploy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import oracle.ide.Context;
import oracle.ide.model.Dependable;
import oracle.ide.model.DependencyConfiguration;
import oracle.ide.model.Project;
import oracle.jdeveloper.deploy.common.ProfileDependable;
import oracle.jdeveloper.deploy.dt.Profile;

public class DeployUtil {
  /** The profile of the latest deployment shell made for each context. */
  static final Map<Context, Profile> PROFILES = new WeakHashMap<>();

  public static Profile getProfile(DeployShell shell) {
    return shell.profile;
  }

  public static Profile getProfile(Context context) {
    return PROFILES.get(context);
  }

  public static Iterable<ProfileDependable> getProfileDependables(Profile profile, Class<?> profileClass) {
    List<ProfileDependable> found = new ArrayList<>();
    if (profile.getDataContainer() instanceof Project) {
      for (Dependable d : DependencyConfiguration.getInstance((Project) profile.getDataContainer()).getDependencyList()) {
        if (d instanceof ProfileDependable && profileClass.isInstance(((ProfileDependable) d).getProfile())) {
          found.add((ProfileDependable) d);
        }
      }
    }
    return found;
  }
}
