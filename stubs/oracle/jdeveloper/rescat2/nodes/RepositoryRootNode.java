// Stand-in for the catalog node of one connection: its JNDI name and connection type.
package oracle.jdeveloper.rescat2.nodes;

import oracle.adf.share.connection.ConnectionType;

public class RepositoryRootNode extends GenericNode {
  private final RescatContext mContext;
  private final String mName;
  private final ConnectionType mType;

  public RepositoryRootNode(RescatContext context, String name, ConnectionType type) {
    mContext = context;
    mName = name;
    mType = type;
  }

  public RescatContext getRescatContext() {
    return mContext;
  }

  public String getShortLabel() {
    return mName;
  }

  public String getName() {
    return mName;
  }

  public ConnectionType getConnectionType() {
    return mType;
  }
}
