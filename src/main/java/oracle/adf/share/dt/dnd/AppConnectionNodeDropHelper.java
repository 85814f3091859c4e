/*
 * Handles drops of dragged connections onto the Application Connections node, adding each one to
 * the application connection context whatever its connection type. canTransferData requires a
 * TNode target and the connection type flavor. transferData also requires an
 * ApplicationConnectionsNode as the node's data, then passes each qualifying transferable through
 * doTransfer to addConnection. addConnection resolves the dragged repository reference in the
 * dragged connection context, skips one runtime class by name, and delegates the add to DropUtils.
 * Failures are logged through a shared static logger that is reloaded when null.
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
import oracle.adf.share.dt.AppConnContext;
import oracle.adf.share.dt.ApplicationConnectionsNode;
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

/**
 * Class to handle drops on the Application Connections Node
 */
public class  AppConnectionNodeDropHelper implements DropHelper {

    /**
     * The element class that transferData requires the target TNode to carry.
     */
    public static final Class DROP_TARGET_TYPE = ApplicationConnectionsNode.class;

    private static String SOURCE_CLASS = AppConnectionNodeDropHelper.class.getName();
    /**
     * Not final; catch blocks fetch it again if it is null.
     */
    private static ADFLogger mLogger = ConnectionLogger.getADFLogger();

    public AppConnectionNodeDropHelper() {
    }

    /**
     * @see DropHelper#getWeight
     */
    @Override
    public float getWeight() {
        // Constant weight of 1.0, independent of the drop.
        return ((float) 1.0);
    }

    /**
     * @see DropHelper#canTransferData
     */
    @Override
    public boolean canTransferData(Object dropTarget, DataFlavor[] transferFlavors, int action) {
        // Any TNode passes here; the check that its data is an ApplicationConnectionsNode happens
        // in transferData.
        if (!(dropTarget instanceof TNode))
            return false;

        // One matching connection type flavor is enough; no flavors, or none matching, gives
        // false.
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
            // A drop with no items is reported as a failed drop.
            return false;
        }

        // check for drop target the connection category node
        if (!(dropTarget instanceof TNode)) {
            return false;
        } else {
            TNode dropTargetNode = (TNode)dropTarget;
            Element elem = dropTargetNode.getData();
            if (!(elem instanceof ApplicationConnectionsNode)) {
                return false;
            }
        }
        ApplicationConnectionsNode parent = (ApplicationConnectionsNode)(((TNode)dropTarget).getData());

        // An item that is not added makes the method return false; the first exception ends the loop,
        // while connections added before it remain.
        try {
            for (int i = 0; i < transferables.length; i++) {
                Transferable transferable = transferables[i];
                // Only transferables offering the connection type flavor reach doTransfer; the
                // others are ignored.
                if (canTransferData(dropTarget, transferable.getTransferDataFlavors(), action)) {
                    // &= evaluates doTransfer every time, so a failure on the first of three items
                    // does not stop the other two from being added, yet the method returns false.
                    result &= doTransfer(parent,transferable, action);
                }
            }
        } catch (Exception e) {
            if (mLogger == null) {
                mLogger = ConnectionLogger.getADFLogger();
            }
            // Covers exceptions thrown from the casts in addConnection as well as from the flavor
            // query.
            mLogger.throwing(Level.SEVERE, SOURCE_CLASS, method, e);
            return false;
        }

        return result;
    }

    private boolean doTransfer(ApplicationConnectionsNode newParent,
                            Transferable transferable, int action) throws IOException,
                                                        UnsupportedFlavorException

    {
        // No parent is passed on, so, unlike drops on a connection type node, no type filtering
        // applies.
        AdfJndiContext appConnContext = AppConnContext.getInstance()
                                              .getConnectionContext();
        return addConnection(transferable,appConnContext);
    }


    private boolean addConnection(Transferable trans, Context appContext)
    {
        String method = "addConnection()";

        // Missing the repository reference flavor or the connection context flavor returns true,
        // so the item is passed over without counting as a failure.
        if (!trans.isDataFlavorSupported(CommonFlavors.REPOSITORY_REFERENCE_FLAVOR)) {
            return true;
        }

        if (!trans.isDataFlavorSupported(CommonFlavors.CONNECTION_CONTEXT_FLAVOR)) {
            return true;
        }

        RepositoryReference reposRef = null;
        Context reposContext = null;

        // If extraction fails it is logged and the item is reported as not added.
        try {
            // These casts are unchecked; a wrong payload type throws ClassCastException, which
            // transferData catches, ending the whole drop with false.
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
            // A missing name lands in the empty NameNotFoundException handler, and the method
            // returns true with nothing added.
            connection = (Referenceable)reposContext.lookup(connId);
            
            // Hack to NOT allow Application Server Provider Node presence in the Application References 
            if (connection.getClass().getName().equals("oracle.jdeveloper.rcasadapter.AppServerProvider")) {
                return true;
            }
          
            // DropUtils receives the transferable itself and the application context; the
            // looked-up connection is used only for the class-name check.
            DropUtils.addConnection(trans, appContext);
        }
        catch (NameNotFoundException e) {

        }
        catch (NamingException ne) {
            if (mLogger == null) {
                mLogger = ConnectionLogger.getADFLogger();
            }
            mLogger.throwing(Level.SEVERE, SOURCE_CLASS, method, ne);
            // Any other naming error is logged and reports the item as not added.
            return false;
        }
        return true;
    }

    /**
     * Formats the replace-confirmation text with nodeName, and returns the user's answer from a
     * confirm dialog parented to the IDE main window.
     */
    private boolean replaceConfirmed(String nodeName) {
        String message = MessageFormat.format(ConnResBundle.getString(ConnResBundle.CONFIRM_REPLACE_MESSAGE), nodeName);
        String title = ConnResBundle.getString(ConnResBundle.CONFIRM_REPLACE_TITLE);
        return MessageDialog.confirm(Ide.getMainWindow(), message, title, null, true);
    }
}
