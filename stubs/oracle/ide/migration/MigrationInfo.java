// Stand-in for the IDE's migration record of one node: the node and its migration status.
package oracle.ide.migration;

import oracle.ide.model.Node;

public class MigrationInfo
{
  public static final int MIGRATION_PENDING = 0;
  private final Node mNode;

  /** A pending migration of the node. */
  public MigrationInfo(Node node)
  {
    mNode = node;
  }

  public int getMigrationStatus()
  {
    return MIGRATION_PENDING;
  }

  public Node getNode()
  {
    return mNode;
  }
}
