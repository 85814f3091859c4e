// Stand-in for the IDE's jar deployment profile: a profile that writes the jar at its jar URL.
package oracle.jdeveloper.deploy.jar;

import java.net.URL;
import oracle.ide.model.DataContainer;
import oracle.jdeveloper.deploy.dt.Profile;

public class ArchiveProfile extends Profile {
  private final URL jarURL;

  public ArchiveProfile(String name, DataContainer container, URL jarURL) {
    super(name, container);
    this.jarURL = jarURL;
  }

  public URL getJarURL() {
    return jarURL;
  }

  @Override
  public String toString() {
    return getName();
  }
}
