/*
 * Handles the object-changed event for the connection context, mirroring
 * ConnectionNsChangeListener. On each change it may update adf-config.xml and register the named
 * ADF context, once per instance while the CSF property is set. It then saves the event's
 * AdfJndiContext, reports a failed save in a dialog or the log, and refreshes the shared
 * AppConnContext.
 */
package oracle.adf.share.dt;

import java.util.logging.Level;

import javax.naming.NamingException;
import javax.naming.event.EventContext;
import javax.naming.event.NamingEvent;
import javax.naming.event.NamingExceptionEvent;
import javax.naming.event.ObjectChangeListener;

import oracle.adf.share.dt.res.Bundle;
import oracle.adf.share.dt.util.ConnectionLogger;
import oracle.adf.share.jndi.AdfJndiContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;

public class ConnectionObChangeListener implements ObjectChangeListener {
  private static String SOURCE_CLASS = 
      ConnectionObChangeListener.class.getName();  
      
  /**
   * Stays false if either adf-config step throws, so each later change retries until both succeed.
   */
  private boolean isAdfConfigChecked = false;
  @Override
  public void objectChanged(NamingEvent evt) {
    final String method = "objectChanged"; //NO TRANS

    AppConnContext appCtx = AppConnContext.getInstance();
    boolean isCSFenabled = appCtx.checkEnableCSFSystemProperty();
    
    // when user runs opss command to add passwords to csf,  we need to add CSF changes to the adf-config.xml.
    try {
    if (!isAdfConfigChecked && isCSFenabled ) {      
      appCtx.createOrUpdateADFConfigFile();
      appCtx.registerNamedADFContext();
      isAdfConfigChecked = true;
    }
    } catch(Exception ex) {
      ex.printStackTrace();
    }
    
    EventContext evtCtx = evt.getEventContext();
    try {
      // save the connection context of the event.
      if (evtCtx instanceof AdfJndiContext) {
        AdfJndiContext ctx = (AdfJndiContext)evtCtx;
        ctx.save();
        
      }
    } catch (NamingException e) {
      // report error
      Throwable t = e.getRootCause();
      // As in ConnectionNsChangeListener, headless the error is logged instead of shown.
      if (t != null && !ConnectionNsChangeListener.isHeadless()) {
        // Reached only with a root cause and a display; the dialog shows the root cause's
        // localized message rather than the wrapping NamingException's.
        String errorTitle = Bundle.get("CONNECTION_SAVE_ERROR_TITLE"); //NOTRANS
        String errorMsg = t.getLocalizedMessage();
        MessageDialog.error(oracle.ide.Ide.getMainWindow(), errorMsg, errorTitle, null);
      } else {
        // log an error
        ADFLogger logger = ConnectionLogger.getADFLogger();
        logger.throwing(Level.SEVERE, SOURCE_CLASS, method, e);    
      }
    }
    // Called after both a successful and a failed save, so the catalog view is always updated.
    AppConnContext.getInstance().refresh();
  }
  
  @Override
  public void namingExceptionThrown(NamingExceptionEvent evt) {
    final String method = "namingExceptionThrown()"; //NOTRANS
    
    NamingException e = evt.getException();
    ADFLogger logger = ConnectionLogger.getADFLogger();
    logger.throwing(Level.SEVERE, SOURCE_CLASS,
                    method, e);
  }
  
}
