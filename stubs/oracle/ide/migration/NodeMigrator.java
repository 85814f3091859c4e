// Stand-in for the IDE's node migrators: one per migrator name, each keeping the helpers added to
// it; migrate runs them in the order they were added, as the IDE does on opening an older node.
package oracle.ide.migration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.ide.panels.TraversableContext;

public class NodeMigrator
{
  private static final Map<String, NodeMigrator> MIGRATORS = new ConcurrentHashMap<String, NodeMigrator>();
  private final List<NodeMigratorHelper> mHelpers = new ArrayList<NodeMigratorHelper>();

  public static NodeMigrator getNodeMigrator(String name)
  {
    return MIGRATORS.computeIfAbsent(name, n -> new NodeMigrator());
  }

  public synchronized void addHelper(NodeMigratorHelper helper)
  {
    mHelpers.add(helper);
  }

  public synchronized void migrate(MigrationInfo[] infos, TraversableContext context)
  {
    for (NodeMigratorHelper helper : mHelpers)
      helper.migrate(infos, context);
  }
}
