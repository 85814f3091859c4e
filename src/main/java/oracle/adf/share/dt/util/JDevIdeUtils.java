package oracle.adf.share.dt.util;

import java.net.URL;
import java.text.MessageFormat;
import java.util.concurrent.CancellationException;

import javax.swing.SwingUtilities;

import oracle.adf.share.dt.res.Bundle;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Ide;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.vcs.VCSManager;
import oracle.ide.vcs.VCSTask;

// A class to hold various static utility functions which make JDev specific calls
public class JDevIdeUtils
{
    
    /*
     * Checks to see if the fileUrl is under source control
     * 
     * @param fileURL the URL to check
     */
    public static boolean isSourceControlled(URL fileURL)
    {
    	// Let's ask the VCSManager to see if the given URL is under source control
	    if (VCSManager.getVCSManager() != null) {
	    	return VCSManager.getVCSManager().isVersioned(fileURL);
	    }
	    else {
	    	return false;
	    }
    }
    
    /*
     * Checks to see if the XmlModel is read only
     * 
     * @param model the XmlModel to be checked for read only
     */
    public static boolean isReadOnly(XmlModel model)
    {
        boolean usingLoc = false;
        // Starts as true so that a failed check reports the model as read only.
        boolean readOnly = true;
        
        try {
            // Let's make sure that if in a transaction reuse that lock
            if (!model.isInTransaction()) {
               model.acquireReadLock();
               // Records that this method took the lock, so only a lock taken here is released in
               // finally.
               usingLoc = true;
            }
            
            // Check to see if it is Read Only or not
            readOnly = model.isReadOnly();
        } catch (Exception e){
            e.printStackTrace();
        }
        finally {
            // Release the Lock
            if (usingLoc){
                model.releaseReadLock();
            }
        }
        return readOnly;
    }

    /*
     * Checkout the file if it is readonly and under source control.
     * 
     * @param docUrl The URL for the document we are checking
     * @return boolean Whether the checkout was successful or not
     *  
     */
    public static boolean checkoutFile(URL docUrl)
    {
        // Without a VCS manager, or when checkout is not allowed, the result stays false and the
        // error dialog is shown.
        boolean canCheckOut = false;
        boolean checkoutSuccessful = false;
        String fileName = docUrl.getPath();
        
        if (VCSManager.getVCSManager() != null) {
            canCheckOut = VCSManager.getVCSManager().canCheckOut(docUrl);
        }
        if (canCheckOut) {
            try {
                // get() blocks until the checkout task finishes; a user cancel arrives as
                // CancellationException and leaves the result false.
                checkoutSuccessful = VCSManager
                        .getVCSManager()
                        .checkOutUsingUI(new VCSTask(new URL[]{docUrl}) {}).get();
            } catch (CancellationException ce) {
                //user cancelled editing
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
           
        // Every unsuccessful path, including a user cancel, shows the read-only message.
        if (!checkoutSuccessful) {
            popUpErrorMsg(fileName);
        }
        return checkoutSuccessful;
    }

    /*
     * Checkout the file if it is readonly and under source control.
     * 
     * @param context The XmlContext that contains the document item.
     * 
     */
    public static boolean checkoutFile(XmlContext context)
    {
        boolean checkoutSuccessful = false;
        
        // Contexts that are not JDevXmlContext, or that have no IDE document, return false without
        // showing any dialog.
        if (context instanceof JDevXmlContext && ((JDevXmlContext)context).getIdeDocument() != null) {
            URL docUrl = 
                ((JDevXmlContext)context).getIdeDocument().getURL();
            
            checkoutSuccessful = checkoutFile(docUrl);
        }
        
        return checkoutSuccessful;
    }

    /*
     * Pops up a dialog to inform the user that a file is a readonly file and can not be modified
     * 
     */
    public static void popUpErrorMsg(final String readOnlyName)
    {
        final Runnable informUser = new Runnable()
        {
            // The default message is used when no name is given; otherwise run() replaces it with
            // the message that includes the name.
            String readOnlyErrorMsg = Bundle.get("READ_ONLY_FILE_MSG");
            
            public void run()
            {
                if (readOnlyName != null) {
                    readOnlyErrorMsg =  
                        MessageFormat.format(Bundle.get("READ_ONLY_FILE_MSG2"), 
                                             new Object[] { readOnlyName });   
                }

                final String readOnlyErrorTitle = 
                    Bundle.get("READONLY_TITLE");
                
                MessageDialog.error(Ide.getMainWindow(), 
                                    readOnlyErrorMsg, 
                                    readOnlyErrorTitle,
                                    null);
            }
        };

        // The dialog must be shown on the Swing event thread; from any other thread it is queued
        // there, and this method returns before it appears.
        if (SwingUtilities.isEventDispatchThread()) {
            informUser.run();
        } else {
            SwingUtilities.invokeLater(informUser);
        }
    }
}
