// Stand-in for the IDE's update message: what changed in an observed node or collection.
package oracle.ide.model;

import java.util.List;

public class UpdateMessage {
  public static final int CHILD_REMOVED = 2;
  public static final int STRUCTURE_CHANGED = 4;
  private final int messageId;
  private final List<?> removed;

  public UpdateMessage(int messageId, List<?> removed) {
    this.messageId = messageId;
    this.removed = removed;
  }

  public int getMessageID() {
    return messageId;
  }

  public List getRemoveObjects() {
    return removed;
  }

  public static void fireStructureChanged(Node node) {
    node.notifyObservers(node, new UpdateMessage(STRUCTURE_CHANGED, null));
  }
}
