// Stand-in for a folder node of the Application Resources window: its children are prepared on demand.
package oracle.jdeveloper.appresources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.model.Element;
import oracle.ide.model.Node;

public abstract class AbstractFolder extends Node {
  protected final List<Element> _children = new ArrayList<>();

  protected abstract void prepareChildren();

  public boolean mayHaveChildren() {
    return true;
  }

  public Iterator getChildren() {
    prepareChildren();
    synchronized (_children) {
      return new ArrayList<>(_children).iterator();
    }
  }
}
