// Stand-in for the IDE's profile dependency: a project depends on another project's deployment profile.
package oracle.jdeveloper.deploy.common;

import oracle.ide.model.DataContainer;
import oracle.ide.model.Dependable;
import oracle.jdeveloper.deploy.dt.Profile;

public class ProfileDependable implements Dependable {
  private final Profile profile;

  public ProfileDependable(Profile profile) {
    this.profile = profile;
  }

  public Profile getProfile() {
    return profile;
  }

  public DataContainer getDataContainer() {
    return profile.getDataContainer();
  }

  public Object getSource() {
    return profile.getDataContainer();
  }
}
