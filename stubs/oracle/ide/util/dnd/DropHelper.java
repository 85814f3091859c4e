// Stand-in for the IDE's drop helper contract.
package oracle.ide.util.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public interface DropHelper {
  float getWeight();

  boolean canTransferData(Object dropTarget, DataFlavor[] flavors, int action);

  boolean transferData(Object dropTarget, Transferable[] transferables, int action);
}
