// Stand-in for the IDE's deployment profile: a named profile of a project (its data container).
package oracle.jdeveloper.deploy.dt;

import oracle.ide.model.DataContainer;

public class Profile {
  private final String name;
  private final DataContainer container;

  public Profile(String name, DataContainer container) {
    this.name = name;
    this.container = container;
  }

  public String getName() {
    return name;
  }

  public DataContainer getDataContainer() {
    return container;
  }
}
