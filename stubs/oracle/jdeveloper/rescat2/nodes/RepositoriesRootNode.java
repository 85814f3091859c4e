// Stand-in for the catalog's root of connections: one connection-type node per class of the context's bindings.
package oracle.jdeveloper.rescat2.nodes;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.naming.NameClassPair;
import javax.naming.NamingException;

import oracle.ide.model.Element;

public class RepositoriesRootNode extends GenericNode {
  private final RescatContext mContext;

  public RepositoriesRootNode(RescatContext context) {
    mContext = context;
  }

  public String getShortLabel() {
    return "Connections";
  }

  protected List<Element> listChildren() {
    List<Element> children = super.listChildren();
    Set<String> classes = new TreeSet<>();
    try {
      for (NameClassPair p : Collections.list(mContext.getRcInstance().getConnectionContext().list(""))) {
        classes.add(p.getClassName());
      }
    } catch (NamingException | RuntimeException e) {
      // no connections can be listed
    }
    for (String c : classes) {
      children.add(new ConnectionTypeNode(mContext, c));
    }
    return children;
  }
}
