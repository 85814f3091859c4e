/*
 * Handles drops of dragged connections onto a connection type node in the IDE tree.
 * canTransferData accepts a drop when the target is a TNode and the flavors include the connection
 * type flavor. transferData then checks that the node's data is a ConnectionTypeNode and passes
 * each qualifying transferable through doTransfer to addConnection. addConnection looks the
 * connection up in the dragged context, skips it unless the node's connection type accepts it, and
 * hands it to DropUtils to add to the application connection context. The static logger is shared
 * by all methods and is fetched again if it is null.
 */
package oracle.adf.share.dt.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.logging.Level;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.Referenceable;

import oracle.adf.rc.core.RepositoryReference;
import oracle.adf.rc.transfer.CommonFlavors;
import oracle.adf.share.connection.ConnectionType;
import oracle.adf.share.dt.AppConnContext;
import oracle.adf.share.dt.res.ConnResBundle;
import oracle.adf.share.dt.util.ConnectionLogger;
import oracle.adf.share.jndi.AdfJndiContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.ide.Ide;
import oracle.ide.explorer.TNode;
import oracle.ide.model.Element;
import oracle.ide.util.dnd.DropHelper;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.rescat2.dnd.DropUtils;
import oracle.jdeveloper.rescat2.nodes.ConnectionTypeNode;

/**
 * Class to handle drops on a connection type node
 */
public class  AppConnTypeNodeDropHelper implements DropHelper {

    /**
     * Holds the element class that transferData requires the target TNode to carry as its data.
     */
    public static final Class DROP_TARGET_TYPE = ConnectionTypeNode.class;

    private static String SOURCE_CLASS = AppConnTypeNodeDropHelper.class.getName();
    /**
     * Static and not final, so each catch block reloads it when it is null before logging.
     */
    private static ADFLogger mLogger = ConnectionLogger.getADFLogger();

    public AppConnTypeNodeDropHelper() {
    }

    /**
     * @see DropHelper#getWeight
     */
    @Override
    public float getWeight() {
        // Returns a fixed weight of 1.0 for every target and payload.
        return ((float) 1.0);
    }

    /**
     * @see DropHelper#canTransferData
     */
    @Override
    public boolean canTransferData(Object dropTarget, DataFlavor[] transferFlavors, int action) {
        // Only the target's TNode type is checked here, not its data; transferData adds the
        // ConnectionTypeNode check.
        if (!(dropTarget instanceof TNode))
            return false;

        // Returns true at the first flavor equal to the connection type flavor; an empty array
        // yields false.
        for (int i = 0; i < transferFlavors.length; i++) {
            if (transferFlavors[i].equals(CommonFlavors.CONNECTION_TYPE_FLAVOR))
                return true;
        }

        return false;
    }

    /**
     * @see DropHelper#transferData
     */
    @Override
    public boolean transferData(Object dropTarget, Transferable[] transferables, int action) {
        String method = "transferData()";
        boolean result = true;

        // get the transferable count
        if (transferables.length == 0) {
            // An empty drop reports failure rather than success.
            return false;
        }

        // check for drop target the connection type node
        if (!(dropTarget instanceof TNode)) {
            return false;
        } else {
            TNode dropTargetNode = (TNode)dropTarget;
            Element elem = dropTargetNode.getData();
            if (!(elem instanceof ConnectionTypeNode)) {
                return false;
            }
        }
        ConnectionTypeNode parent = (ConnectionTypeNode)(((TNode)dropTarget).getData());

        // An item that is not added makes the drop return false; an exception stops the loop, so the
        // ones after it are not added, while the ones before it stay added.
        try {
            for (int i = 0; i < transferables.length; i++) {
                Transferable transferable = transferables[i];
                // Transferables without the connection type flavor are skipped and leave the
                // result unchanged.
                if (canTransferData(dropTarget, transferable.getTransferDataFlavors(), action)) {
                    // The non-short-circuit &= still calls doTransfer after a false, so with
                    // outcomes true, false, true all three items run and the result is false.
                    result &= doTransfer(parent,transferable, action);
                }
            }
        } catch (Exception e) {
            if (mLogger == null) {
                mLogger = ConnectionLogger.getADFLogger();
            }
            // Any exception is logged as SEVERE under this class and method name, including a
            // ClassCastException from the casts in addConnection.
            mLogger.throwing(Level.SEVERE, SOURCE_CLASS, method, e);
            return false;
        }

        return result;
    }

    private boolean doTransfer(ConnectionTypeNode newParent,
                            Transferable transferable, int action) throws IOException,
                                                        UnsupportedFlavorException

    {
        // The application connection context is fetched again for each transferable, and the
        // parent goes on so addConnection can check the connection type.
        AdfJndiContext appConnContext = AppConnContext.getInstance()
                                              .getConnectionContext();
        return addConnection(newParent,transferable,appConnContext);
    }


    private boolean addConnection(ConnectionTypeNode parent,
                               Transferable trans, Context appContext)
    {
        String method = "addConnection()";

        // A transferable lacking either of these two flavors counts as success with nothing added,
        // so it does not make the drop fail.
        if (!trans.isDataFlavorSupported(CommonFlavors.REPOSITORY_REFERENCE_FLAVOR)) {
            return true;
        }

        if (!trans.isDataFlavorSupported(CommonFlavors.CONNECTION_CONTEXT_FLAVOR)) {
            return true;
        }

        RepositoryReference reposRef = null;
        Context reposContext = null;

        // If either getTransferData call fails, the error is logged and the item is reported as not
        // added.
        try {
            reposRef = (RepositoryReference)trans.getTransferData(CommonFlavors.REPOSITORY_REFERENCE_FLAVOR);
            reposContext = (AdfJndiContext)trans.getTransferData(CommonFlavors.CONNECTION_CONTEXT_FLAVOR);
        } catch (UnsupportedFlavorException ex) {
            if (mLogger == null) {
                mLogger = ConnectionLogger.getADFLogger();
            }
            mLogger.throwing(Level.SEVERE, SOURCE_CLASS, method, ex);
            return false;
        } catch (IOException ex) {
            if (mLogger == null) {
                mLogger = ConnectionLogger.getADFLogger();
            }
            mLogger.throwing(Level.SEVERE, SOURCE_CLASS, method, ex);
            return false;
        }

        // Look for the reference within the dragged connection context
        String connId = reposRef.getRepositoryId();
        Referenceable connection = null;
        Referenceable oldConn = null;
        try
        {
            // A name absent from the dragged context throws NameNotFoundException, which is
            // swallowed below, so the method returns true without adding anything.
            connection = (Referenceable)reposContext.lookup(connId);

            ConnectionType nodeType = parent.getConnectionType();
            if (nodeType.isInstanceOf(connection) == false) {
                // A connection the node's type does not accept is skipped but still reported as
                // success.
                return true;
            }
            
            // Hack to NOT allow Application Server Provider Node presence in the Application References 
            if (connection.getClass().getName().equals("oracle.jdeveloper.rcasadapter.AppServerProvider")) {
              return true;
          }
      
            // The whole transferable is passed, not the looked-up connection; the lookup only
            // decides whether to add.
            DropUtils.addConnection(trans, appContext);
        }
        catch (NameNotFoundException e) {

        }
        catch (NamingException ne) {
            if (mLogger == null) {
                mLogger = ConnectionLogger.getADFLogger();
            }
            mLogger.throwing(Level.SEVERE, SOURCE_CLASS, method, ne);
            // Other naming failures are logged and mark this item as not added.
            return false;
        }
        return true;
    }

    /**
     * Builds a confirmation text by substituting nodeName into the bundle's replace message, and
     * returns whether the user confirms in a dialog on the IDE main window.
     */
    private boolean replaceConfirmed(String nodeName) {
        String message = MessageFormat.format(ConnResBundle.getString(ConnResBundle.CONFIRM_REPLACE_MESSAGE), nodeName);
        String title = ConnResBundle.getString(ConnResBundle.CONFIRM_REPLACE_TITLE);
        return MessageDialog.confirm(Ide.getMainWindow(), message, title, null, true);
    }
}
