// Stand-in for the IDE's workspace migrator: the name it is registered under.
package oracle.ide.model;

public class WorkspaceMigrator
{
  public static final String MIGRATOR_NAME = "oracle.ide.model.WorkspaceMigrator";
}
