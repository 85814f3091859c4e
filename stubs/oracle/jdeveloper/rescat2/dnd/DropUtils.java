// Stand-in for the catalog's drop utility: binds the dragged connection (looked up by its repository id in the
// dragged connections context) into the target context under that id.
package oracle.jdeveloper.rescat2.dnd;

import java.awt.datatransfer.Transferable;

import javax.naming.Context;
import javax.naming.NamingException;

import oracle.adf.rc.core.RepositoryReference;
import oracle.adf.rc.transfer.CommonFlavors;

public class DropUtils {
  public static void addConnection(Transferable trans, Context target) throws NamingException {
    try {
      String id = ((RepositoryReference) trans.getTransferData(CommonFlavors.REPOSITORY_REFERENCE_FLAVOR)).getRepositoryId();
      Context source = (Context) trans.getTransferData(CommonFlavors.CONNECTION_CONTEXT_FLAVOR);
      target.bind(id, source.lookup(id));
    } catch (java.awt.datatransfer.UnsupportedFlavorException | java.io.IOException e) {
      NamingException ne = new NamingException(e.toString());
      ne.setRootCause(e);
      throw ne;
    }
  }
}
