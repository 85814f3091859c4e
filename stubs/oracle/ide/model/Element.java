// Stand-in for the IDE's navigator element contract: what a tree item shows, and its children.
package oracle.ide.model;

import java.util.Collections;
import java.util.Iterator;

public interface Element {
  String getShortLabel();

  String getToolTipText();

  default boolean mayHaveChildren() {
    return false;
  }

  default Iterator getChildren() {
    return Collections.emptyIterator();
  }
}
