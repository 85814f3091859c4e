/*
 * Writes Add to Project connection messages as one block: initLog prints the localized title and
 * an opening brace, each log*Msg call adds an indented line with an INFO, WARNING or ERROR prefix,
 * and destroyLog closes the brace. All output goes through logIt, which prints to standard output
 * when the JVM is headless or no message page exists, and otherwise to the IDE Messages page.
 * initLog also brings that page to the front, doing the Swing work on the event dispatch thread.
 */
package oracle.adf.share.dt.rc.addin;

import java.awt.GraphicsEnvironment;

import javax.swing.SwingUtilities;

import oracle.adf.share.dt.rc.CALogProvider;
import oracle.adf.share.dt.rc.res.Bundle;
import oracle.ide.log.DefaultLogPage;
import oracle.ide.log.LogManager;
import oracle.ide.log.LogOwner;
import oracle.ide.log.LogPage;

/**
 * A log provider that channels Add to Project log messages to the Messages log.
 */
public class IdeLogProvider implements CALogProvider {
  public IdeLogProvider() {
    super();
  }

  /**
   * Read once at class load, so a headless JVM never touches LogManager in any method.
   */
  private static final boolean HEADLESS = GraphicsEnvironment.isHeadless();
  
  public void initLog(String jarName, String projectName) {
    logIt(Bundle.get(Bundle.MERGE_LOG_TITLE) + "\n{\n"); //$NON-NLS-1$
    
    if (HEADLESS) { return; }

    final LogManager logMgr = LogManager.getLogManager();

    final LogPage logPage = logMgr.getMsgPage();
    showLogPage(logMgr, logPage);
  }

  public void destroyLog() {
    logIt("}\n"); //$NON-NLS-1$
  }

  /**
   * Resolved once at class load in the default locale; index 0 is info, 1 warning, 2 error.
   */
  private static final String[] prefixes = new String[] {
      Bundle.get(Bundle.LOG_MSG_PREFIX),
      Bundle.get(Bundle.LOG_MSG_WARN_PREFIX),
      Bundle.get(Bundle.LOG_MSG_CONFLICT_PREFIX) };

  public void logOkMsg(String msg) {
    // For example logOkMsg("x") yields two spaces, "INFO: x" and a newline, which nest inside the
    // braces written by initLog and destroyLog.
    logIt("  " + prefixes[0] + ' ' + msg + '\n'); //$NON-NLS-1$
  }

  public void logWarningMsg(String msg) {
    logIt("  " + prefixes[1] + ' ' + msg + '\n'); //$NON-NLS-1$
  }

  public void logErrorMsg(String msg) {
    logIt("  " + prefixes[2] + ' ' + msg + '\n'); //$NON-NLS-1$
  }
  
  private final void logIt(String msg) {
    if (HEADLESS) { System.out.print(msg); return; }

    final LogManager logMgr = LogManager.getLogManager();
    final LogPage logPage = logMgr.getMsgPage();
    if (logPage != null) {
      logPage.log(msg);
    } else {
      System.out.print(msg);
    }
  }

  private final void showLogPage(final LogManager logMgr, final LogPage logPage) {
    if (HEADLESS) { return; }
    // Without a message page there is nothing to show; messages went to stdout.
    if (logPage == null) { return; }

    final LogOwner logOwner = logPage.getLogPageView().owner() instanceof LogOwner ? (LogOwner)logPage.getLogPageView().owner() : null;
    final DefaultLogPage lp = logPage instanceof DefaultLogPage ? (DefaultLogPage)logPage : null;
    // Swing components must be changed on the event dispatch thread, so off it the same steps are
    // queued with invokeLater.
    if (SwingUtilities.isEventDispatchThread()) {
      if (!logMgr.isLogVisible()) {
        logMgr.showLog();
      }
      if (lp != null) { 
        lp.show();
      }
      if (logOwner != null) {
        logOwner.selectPage(logPage);
      }
    } else {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          if (!logMgr.isLogVisible()) {
            logMgr.showLog();
          }
          if (lp != null) { 
            lp.show();
          }
          if (logOwner != null) {
            logOwner.selectPage(logPage);
          }
        }
      });

    }
  }

}
