/*
 * Handles add, remove and rename events from a JNDI namespace by sending each of them to one
 * refresh routine. AppConnectionContextProvider registers this listener on the wrapped connection
 * context. When the CSF system property is set, refresh first brings adf-config.xml up to date and
 * registers the named ADF context, once per listener instance. It then saves the event's context
 * and refreshes the shared AppConnContext singleton.
 */
package oracle.adf.share.dt;

import java.util.logging.Level;

import javax.naming.NamingException;
import javax.naming.event.EventContext;
import javax.naming.event.NamespaceChangeListener;
import javax.naming.event.NamingEvent;
import javax.naming.event.NamingExceptionEvent;

import oracle.adf.share.dt.res.Bundle;
import oracle.adf.share.dt.util.ConnectionLogger;
import oracle.adf.share.jndi.AdfJndiContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;

/**
 * The objectAdded, objectRemoved and objectRenamed methods save the
 * connection context of the event and refresh the application connection
 * context.
 */
public class ConnectionNsChangeListener implements NamespaceChangeListener {
  private static String SOURCE_CLASS = 
      ConnectionNsChangeListener.class.getName();
  
  /**
   * Set only after both adf-config steps return normally, so an exception leaves it false and the
   * next event tries them again.
   */
  private boolean isAdfConfigChecked = false;
  @Override
  public void objectAdded(NamingEvent evt) {
    refresh(evt);
  }

  @Override
  public void objectRemoved(NamingEvent evt) {
    refresh(evt);
  }

  @Override
  public void objectRenamed(NamingEvent evt) {
    refresh(evt);
  }

  @Override
  public void namingExceptionThrown(NamingExceptionEvent evt) {
    final String method = "namingExceptionThrown()"; //NOTRANS
    
    NamingException e = evt.getException();
    ADFLogger logger = ConnectionLogger.getADFLogger();
    logger.throwing(Level.SEVERE, SOURCE_CLASS,
                    method, e);
  }

  /**
   * Boolean.getBoolean is true only when the java.awt.headless property equals "true", ignoring
   * case; ConnectionObChangeListener relies on this too.
   */
  protected static boolean isHeadless() {
    return Boolean.getBoolean("java.awt.headless"); //NOTRANS
  }
  
  private void refresh(NamingEvent evt){
   final String method = "refresh"; //NOTRANS
   
   AppConnContext appCtx = AppConnContext.getInstance();
   boolean isCSFenabled = appCtx.checkEnableCSFSystemProperty();
   
   // when user runs opss command to add passwords to csf,  we need to add CSF changes to the adf-config.xml.
   try {
    // The CSF property is read again on every event, so enabling it later still triggers the
    // one-time adf-config update.
    if (!isAdfConfigChecked && isCSFenabled ) {      
      appCtx.createOrUpdateADFConfigFile();
      appCtx.registerNamedADFContext();
      isAdfConfigChecked = true;
    }
  } catch(Exception ex) {
    ex.printStackTrace();
  }  
    
  
   // Only an AdfJndiContext can be saved; any other event context skips the save but is still
   // refreshed below.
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

    // A dialog needs both a root cause for its message and a display; without a root cause, or
    // when headless, the exception is logged instead.
    if (t != null) {
        // Display error message
      if (!isHeadless()){
        String errorTitle = Bundle.get("CONNECTION_SAVE_ERROR_TITLE"); //NOTRANS
        String errorMsg = t.getLocalizedMessage();
        MessageDialog.error(oracle.ide.Ide.getMainWindow(),
                            errorMsg,
                            errorTitle,
                            null);      
      } else{
          ADFLogger logger = ConnectionLogger.getADFLogger();  
          logger.throwing(Level.SEVERE,SOURCE_CLASS,method,e);
         }      
    } else {
        //log to adf logger
        ADFLogger logger = ConnectionLogger.getADFLogger();  
        logger.throwing(Level.SEVERE,SOURCE_CLASS,method,e);    
    }
  }
  // Runs even when saving failed, so the view always reflects the in-memory state.
  AppConnContext.getInstance().refresh();
  }
}
