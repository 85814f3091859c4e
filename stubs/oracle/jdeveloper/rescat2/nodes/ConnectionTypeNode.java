// Stand-in for the catalog node of a connection type: lists the context's connections of that type's class.
package oracle.jdeveloper.rescat2.nodes;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.naming.NameClassPair;

import oracle.adf.share.connection.ConnectionType;
import oracle.adf.share.connection.ConnectionTypeManager;
import oracle.ide.model.Element;

public class ConnectionTypeNode extends GenericNode {
  private final RescatContext mContext;
  private final String mClassName;
  private final ConnectionType mType;

  public ConnectionTypeNode(RescatContext context, String className) {
    mContext = context;
    mClassName = className;
    mType = ConnectionTypeManager.getInstance().lookup(className);
  }

  public ConnectionType getConnectionType() {
    return mType;
  }

  public String getShortLabel() {
    return mType != null ? mType.getDisplayName(Locale.getDefault()) : mClassName.substring(mClassName.lastIndexOf('.') + 1);
  }

  protected List<Element> listChildren() {
    List<Element> children = super.listChildren();
    try {
      for (NameClassPair p : Collections.list(mContext.getRcInstance().getConnectionContext().list(""))) {
        if (mClassName.equals(p.getClassName())) {
          children.add(new RepositoryRootNode(mContext, p.getName(), mType));
        }
      }
    } catch (javax.naming.NamingException e) {
      // no connections can be listed
    }
    return children;
  }
}
