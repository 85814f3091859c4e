// Stand-in for the IDE's drag-and-drop manager: drop helpers by the class of the dropped-on tree node's element;
// a drop goes to the first helper registered for that element that accepts it.
package oracle.ide.util.dnd;

import java.awt.datatransfer.Transferable;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.ide.explorer.TNode;

public class DragDropManager {
  private static final DragDropManager INSTANCE = new DragDropManager();
  private final Map<DropHelper, Class> mHelpers = new LinkedHashMap<>();

  public static DragDropManager getInstance() {
    return INSTANCE;
  }

  public synchronized void registerDropHelperForInstance(DropHelper helper, Class targetClass) {
    mHelpers.put(helper, targetClass);
  }

  /** A user's drop of the transferables on a tree node. */
  public synchronized boolean drop(TNode target, Transferable[] transferables, int action) {
    for (Map.Entry<DropHelper, Class> e : mHelpers.entrySet()) {
      if (e.getValue().isInstance(target.getData())
          && e.getKey().canTransferData(target, transferables[0].getTransferDataFlavors(), action)) {
        return e.getKey().transferData(target, transferables, action);
      }
    }
    return false;
  }
}
