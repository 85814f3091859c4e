package oracle.adf.share.dt.rc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;

import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import oracle.adf.library.rc.connections.CAURLDescriptor;
import oracle.adf.library.rc.util.DescriptorUtil;
import oracle.adf.share.common.ClassUtils;
import oracle.adf.share.common.rc.util.ServiceLoader;
import oracle.adf.share.connection.ConnectionType;
import oracle.adf.share.connection.ConnectionTypeManager;
import oracle.adf.share.dt.AppConnContext;
import oracle.adf.share.dt.rc.res.Bundle;
import oracle.adf.share.jndi.AdfJndiContext;
import oracle.adf.share.jndi.ConnectionReference;
import oracle.adf.share.services.URLDescriptor;
import oracle.adfdt.library.event.PrioritizedResourceChangeListener;
import oracle.adfdt.library.event.ProjectCommandEvent;
import oracle.adfdt.library.event.ProjectCommandListener;
import oracle.adfdt.library.event.ResourceChangeEvent;
import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.controls.nicetable.NiceTableCellRenderer;
import oracle.javatools.dialogs.MessageDialogPersistence;
import oracle.javatools.icons.OracleIcons;

/**
 * Merges the connections of a connection bundle into the application when
 * the bundle is added to a project, and logs the outcome.
 */
public class CAResourceChangeListener implements PrioritizedResourceChangeListener,
                                                 ProjectCommandListener, CALogProvider {
  private final static String MY_TYPE_NAME =
    "ADF_Connections";
  private final static String CONFIRM_ID =
    CAResourceChangeListener.class.getName() + Boolean.FALSE;
  private final static String CONFLICT_CONFIRM_ID =
    CAResourceChangeListener.class.getName() + Boolean.TRUE;

  private static final String MERGE_HELP_ID =
    "f1_adflib_add_confm_html";

  private static final boolean HEADLESS = GraphicsEnvironment.isHeadless();

  // ==================== Logic for displaying confirmation for add-to-project =====

  /**
   * Asks for confirmation before merging any connections listed in the bundle
   * being added to the project.
   * @param event
   * @return false means the command must stop processing the batch
   */
  public boolean continueCommandAction(ProjectCommandEvent event) {
    // Only adding a bundle needs confirmation; other commands go ahead.
    if (!event.isAdding()) {
      return true;
    }

    URL jarURL = event.getJarURL();
    Workspace wksp = event.getContext().getWorkspace();
    Project project = event.getContext().getProject();
    // Without an active project and workspace there is nothing to merge into, so the batch is
    // stopped.
    if (project == null || wksp == null) {
      if (HEADLESS) {
        System.out.println(MessageFormat.format(Bundle.get("NO_ACTIVE_PROJECT_MSG"), jarURL));
      }
      return false;
    }
    
    // A headless command uses the answer carried by the event and never shows the dialog.
    if (event.isHeadless()) {
      return event.isHeadlessContinue();
    }
    
    MessageCollector mc = new MessageCollector();
    // A dry run of the merge lists the jar's connections in mc and binds nothing; conflicts with
    // the application select the conflict wording and its own remembered answer.
    boolean altMsg = doAppConnectionsMerge(jarURL, project, wksp, event.getResources(), false, mc);
    String confirmId = altMsg? CONFLICT_CONFIRM_ID : CONFIRM_ID;
    // This must run before optionalConfirm, which reads the remembered answer for confirmId.
    maybeAdjustPersistence(confirmId, altMsg);
    String dialogTitle = Bundle.get("MERGE_DIALOG_TITLE");
    String question =
      MessageFormat.format(
        Bundle.get("MERGE_DIALOG_QUESTION"), URLFileSystem.getFileName(jarURL),
        project.getShortLabel());

    return
      MessageDialog.optionalConfirm(
        confirmId, Ide.getMainWindow(), mc.getComponent(question, event), dialogTitle,
        MERGE_HELP_ID, false,
        Bundle.get("MERGE_DIALOG_ADD_BUTTON"), Bundle.get("MERGE_DIALOG_CANCEL_BUTTON"));
  }

  /**
   * The wording of the confirmation differs for the two cases, so CONFIRM_ID and
   * CONFLICT_CONFIRM_ID are used to look up those confirmations.
   * If the user has chosen to always merge in the conflict case, they probably
   * want to do the same in the other case: copy that choice to confirmId.
   */
  private final void maybeAdjustPersistence(String confirmId,
                                            boolean hasConflicts) {
    MessageDialogPersistence pers = MessageDialog.getPersistence();
    Boolean conflictsConfirmed = pers.getConfirmed(CONFLICT_CONFIRM_ID);
    Boolean nonConflictsConfirmed = pers.getConfirmed(confirmId);
    // Only the non-conflict answer is filled in, and only from a remembered "yes" when it has no
    // answer of its own; an existing answer is never overwritten.
    if (!hasConflicts) {
      if (conflictsConfirmed != null && conflictsConfirmed) {
        if (nonConflictsConfirmed == null) {
          pers.setConfirmed(confirmId, conflictsConfirmed);
        }
      }
    }
  }

  /**
   * Maintains and renders a list of messages, conflicts first.
   */
  private static class MessageCollector implements CALogProvider {
    private ImageIcon[] icons = {
      (ImageIcon) OracleIcons.getIcon("check.png"),
      (ImageIcon) OracleIcons.getIcon("warning.png"),
      (ImageIcon) OracleIcons.getIcon("error.png"),
    };

    private ArrayList<String> msgs = new ArrayList<String>();
    private ArrayList<Integer> rowIndexes = new ArrayList<Integer>();
    private int lastConflictIndex = -1;
    
    public boolean hasConflicts() {
      return lastConflictIndex > -1;
    }
  
    private final Component getTextComponent(String textStr) {
      MultiLineLabel text = new MultiLineLabel();
      text.setTextWrapper(WordWrapper.getTextWrapper());
      text.setPreferredAspectRatio(10.0f);
      text.setText(textStr);
      return text;
    }
    
    public Component getComponent(String question, ProjectCommandEvent event) {
      JPanel panel = new JPanel();
      panel.setLayout(new BorderLayout(5, 5));
      panel.add(getTextComponent(question), BorderLayout.NORTH);
      
      JPanel innerPanel = new JPanel();
      innerPanel.setLayout(new BorderLayout(5, 5));
      panel.add(innerPanel, BorderLayout.CENTER);

      String message =
        MessageFormat.format(
            "{0} {1}",
            (event.getCmdDescriptor() != null)? Bundle.get("MERGE_DIALOG_EXPLAIN") : "",
            (msgs.size() > 0)? Bundle.get("MERGE_DIALOG_EXPLAINCONN") : "");
      innerPanel.add(getTextComponent(message), BorderLayout.NORTH);
      
      if (msgs.size() > 0) {
        TableModel dataModel = new AbstractTableModel() {
          public int getColumnCount() {
            return 2;
          }
          public int getRowCount() {
            return msgs.size();
          }
          public Object getValueAt(int row,
                                   int col) {
            if (col == 0) {
              // Column 0 holds 0, 1 or 2 from rowIndexes, selecting the check, warning or error
              // icon.
              return icons[rowIndexes.get(row)].getImage();
            }
            else {
              return msgs.get(row);
            }
          }
        };
  
        JTable table = new JTable(dataModel);
        TableColumn tc = table.getColumnModel().getColumn(0);
        tc.setMaxWidth(24);
        
        tc.setCellRenderer(
            new NiceTableCellRenderer() {
                public Component getTableCellRendererComponent(JTable table, Object value,
                                                               boolean isSelected, boolean hasFocus,
                                                               int row, int column) {
                  super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                                                      row, column);
                  // The icon is set from the row's kind, not from the image value passed in.
                  setIcon(icons[rowIndexes.get(row).intValue()]);
                  return this;
                }
              });
        tc = table.getColumnModel().getColumn(1);
        TextAreaRenderer tar = new TextAreaRenderer();
        tc.setCellRenderer(tar);
        int stdHeight = table.getRowHeight();
        int totalHeight = 0;
        for (int i = 0; i < msgs.size(); i++) {
          String msg = msgs.get(i);
          // Row height grows by one standard row for every started block of 80 characters, e.g. a
          // 170-character message at 16px rows gets (2+1)*16 = 48px.
          int h = (msg.length() / 80 + 1) * stdHeight;
          totalHeight += h;
          table.setRowHeight(i, h);
        }
        // The width comes from the table, but the height is the sum of the per-row heights, so the
        // scroll pane opens tall enough to show every message.
        Dimension prefDim =
          new Dimension((int) table.getPreferredSize().getWidth(), totalHeight);
        table.setPreferredScrollableViewportSize(prefDim);
        table.setPreferredSize(prefDim);
        table.setBackground(panel.getBackground());
        table.setShowGrid(false);
        // Removing the header leaves only icon and message rows in the dialog.
        if (table.getTableHeader() != null) {
          table.setTableHeader(null);
        }
        JScrollPane scroll = new JScrollPane(table);
        innerPanel.add(scroll, BorderLayout.CENTER);
      }
      return panel;
    }
    
    public String toString() {
      if (msgs.size() == 0) {
        return "";
      }     
      StringBuilder buf = new StringBuilder(msgs.size()*120);
      if (lastConflictIndex != -1) {
        // Messages 0 through lastConflictIndex are the conflicts; a blank line separates them from
        // the rest.
        for (int i = 0; i <= lastConflictIndex; i++) {
          buf.append(msgs.get(i)+"\n");
        }
        buf.append("\n");
      }
      // With no conflicts lastConflictIndex is -1, so this loop starts at 0 and prints every
      // message.
      for (int i = lastConflictIndex+1; i < msgs.size(); i++) {
        buf.append(msgs.get(i)+"\n");  
      }
      return buf.toString();
    }
    
    public void logOkMsg(String msg) {
      msgs.add(msg);
      rowIndexes.add(0);
    }

    public void logWarningMsg(String msg) {
      msgs.add(msg);
      rowIndexes.add(1);
    }
    
    public void logErrorMsg(String msg) {
      // Errors are inserted after the previous error rather than appended, so every conflict stays
      // ahead of all ok and warning rows in arrival order; rowIndexes must be inserted at the same
      // position to keep icon and text rows aligned.
      msgs.add(++lastConflictIndex, msg);
      rowIndexes.add(lastConflictIndex, 2);
    }
    
    public void initLog(String jarName, String projectName) {}

    public void destroyLog() {}
  }

  // ==================== Logic for detecting a conflict =====

  @Override
  public int getPriority() {
    // A very high priority, still 1000 below the maximum, so other listeners can be ordered before
    // this one.
    return (Integer.MAX_VALUE-1000);
  }

  /**
   * Merges the added or modified connections of a bundle into the application.
   */
  @SuppressWarnings("unchecked")
  public void resourcesChanged(ResourceChangeEvent event) {
    Workspace wksp = event.getWorkspace();
    // Only ADF connection resources, added or modified, inside a workspace are merged.
    if (!MY_TYPE_NAME.equals(event.getResourceType())
        || wksp == null
        || !(event.isTypeAdded() || event.isTypeModified())) {
      return;
    }
    // A LinkedHashSet drops a descriptor listed as both added and modified while keeping the
    // event's order.
    Collection<URLDescriptor> added = new LinkedHashSet<URLDescriptor>();
    added.addAll(event.getAddedResources());
    added.addAll(event.getModifiedResources());
    if (added.size() > 0) {
      doAppConnectionsMerge(
          // The bundle's base URL is taken from the first descriptor.
          DescriptorUtil.getBaseUrl(added.iterator().next()),
          event.getProject(), event.getWorkspace(), added, true, null);
    }
  }

  /**
   * Scans the descriptors returning true if any conflicts are encountered
   * because the same connection name has been defined in the application
   * already, but with a different type of connection. Logs a message to
   * the logger for each merged connection.
   *
   * @param jarURL The connection bundle.
   * @param descrs The connection descriptors of the bundle.
   * @param updateJndi Whether new connections are bound in the application.
   * @param loggerToUse The logger, or null to look one up.
   * @return true if at least one conflict was encountered
   */
  private boolean doAppConnectionsMerge(URL jarURL,
                                        Project project, Workspace wksp,
                                        Collection<URLDescriptor> descrs,
                                        boolean updateJndi,
                                        CALogProvider loggerToUse) {
    int conflicts = 0;
    try {
      if (loggerToUse == null) {
        setupLogger();
        loggerToUse = logger;
      }
      loggerToUse.initLog(
          jarURL != null? URLFileSystem.getFileName(jarURL) : "<RF: TODO>",
          project.getShortLabel());
      ConnectionTypeManager typeMgr = ConnectionTypeManager.getInstance();

      // Consolidate the descriptors by name. For each named connection, keep
      // the reference with the most addresses. Two entries with the same name
      // but a different type are logged as conflicts.
      ArrayList<String> names = new ArrayList<String>(descrs.size());
      ArrayList<Reference> refs = new ArrayList<Reference>(descrs.size());
      for (URLDescriptor ud : descrs) {
        if (ud instanceof CAURLDescriptor) {
          String name = ud.getName();
          Reference ref = ((CAURLDescriptor) ud).getReference();
          // A linear search over the names; names and refs stay index-aligned, so x addresses the
          // matching reference.
          int x = names.indexOf(name);
          if (x == -1) {
            names.add(ud.getName());
            refs.add(ref);
          }
          else {
            Reference inRef = refs.get(x);
            // When the name repeats with another type, the first reference is kept and the later
            // one is only logged.
            if (!ref.getClassName().equals(inRef.getClassName())) {
              String refTypeName = getTypeDisplayName(ref.getClassName(), typeMgr);
              String inRefTypeName = getTypeDisplayName(inRef.getClassName(), typeMgr);
              loggerToUse.logErrorMsg(
                  MessageFormat.format(Bundle.get("PRE_MERGE_CONFLICT_MSG"),
                                                  name, refTypeName, inRefTypeName));
            }
            else {
              // With the same type, the reference with more addresses wins; on a tie the earlier
              // one stays.
              if (ref.size() > inRef.size()) {
                refs.set(x, ref);
              }
            }
          }
        }
      }

      // No CAURLDescriptor in the input means nothing to merge and no conflict.
      if (names.size() == 0) {
        return false;
      }

      AppConnContext appContext = AppConnContext.getInstance();
      // The workspace must be set before the connection context is fetched so the listing and
      // binds address this application.
      appContext.setCurrentWorkspace(wksp);
      AdfJndiContext appJndi = appContext.getConnectionContext();

      // Collect the connections already defined in the application.
      NamingEnumeration<NameClassPair> ncps = appJndi.list("");
      HashMap<String, String> appConnections = new HashMap<String, String>();
      while (ncps.hasMore()) {
        NameClassPair ncp = ncps.next();
        appConnections.put(ncp.getName(), ncp.getClassName());
      }
      // The refs iterator advances in step with names, relying on both lists having equal length.
      Iterator<Reference> refIter = refs.iterator();
      for (String name : names) {
        Reference ref = refIter.next();
        String refTypeName = getTypeDisplayName(ref.getClassName(), typeMgr);
        String appClassName = appConnections.get(name);
        if (appClassName == null) {
          Object[] args = new Object[] { name, refTypeName };
          if (ref instanceof ConnectionReference &&
              ((ConnectionReference) ref).isPartial()) {
            loggerToUse.logWarningMsg(MessageFormat.format(Bundle.get("MERGE_PARTIAL_ADDED_MSG"), args));
          }
          else {
            loggerToUse.logOkMsg(MessageFormat.format(Bundle.get("MERGE_ADDED_MSG"), args));
          }
          // Only connections missing from the application are bound; reused and conflicting ones
          // leave the application unchanged.
          if (updateJndi) {
            appJndi.bind(name, ref);
          }
        } else if (appClassName.equals(ref.getClassName())) {
          Object[] args = new Object[] { name, refTypeName };
          loggerToUse.logWarningMsg(MessageFormat.format(Bundle.get("MERGE_REUSED_MSG"), args));
        } else {
          // Same name but a different type: report the conflict and leave
          // the application's connection as it is.
          conflicts++;
          String appTypeName = getTypeDisplayName(appClassName, typeMgr);
          Object[] args = new Object[] { name, appTypeName, refTypeName };
          loggerToUse.logErrorMsg(MessageFormat.format(Bundle.get("MERGE_CONFLICT_MSG"), args));        }
      }
    } catch (NamingException ne) {
      throw new CAMergeException(ne);
    }
    finally {
      // Runs even when the merge fails or returns early, so every initLog is matched by
      // destroyLog.
      loggerToUse.destroyLog();
    }
    // Only application conflicts count; duplicate-name conflicts within the bundle are logged but
    // do not make this true.
    return (conflicts != 0);
  }

  /**
   * Returns the display name of the connection type, or the simple class
   * name when the type is not registered.
   *
   * @param className For ex., "oracle.adf.model.connection.embedded.EmbeddedDataControl"
   * @param typeMgr Used to look up the connection type of the class.
   * @return A displayable string naming the type.
   */
  private String getTypeDisplayName(String className,
                                    ConnectionTypeManager typeMgr) {
    // A class name without a dot gives lastIndexOf -1, so the whole string is used.
    String typeName = className.substring(className.lastIndexOf('.') + 1);
    ConnectionType type = typeMgr.lookup(className);
    if (type != null) {
      // Ampersands are replaced by spaces and the result trimmed before the display name goes into
      // log messages.
      typeName = type.getDisplayName(Locale.getDefault()).replace('&', ' ').trim();
    }
    return typeName;
  }

  // ==================== Logic for logging, and for finding a logger ===========

  private CALogProvider logger = null;
  private static final String LOG_PROVIDER_PROP_NAME =
    "oracle.adf.ca.merge.log.provider";

  /**
   * Picks the logger: the class named by the system property, else the first
   * registered service provider, else this instance.
   */
  private void setupLogger() {
    ClassLoader loader = ClassUtils.getClassLoader(getClass());
    try {
      String className = System.getProperty(LOG_PROVIDER_PROP_NAME);
      // A class named by the property wins over service providers; any failure to load, create or
      // cast it falls through to the service lookup.
      if (className != null) {
        logger =
          CALogProvider.class.cast(Class.forName(className, true,
                                                 loader).newInstance());
        return;
      }
    }
    catch (Exception e) {
    }
    Iterator<CALogProvider> iterator =
      ServiceLoader.load(CALogProvider.class, loader).iterator();
    if (iterator.hasNext()) {
      logger = iterator.next();
      return;
    }
    // When nothing is configured, this listener logs to STDOUT itself.
    logger = this;
  }

  // Prefixes for info, warning and conflict messages written to STDOUT.
  private static final String[] prefixes =
    new String[] { Bundle.get("LOG_MSG_PREFIX"), // Info 
                   Bundle.get("LOG_MSG_WARN_PREFIX"),
                   Bundle.get("LOG_MSG_CONFLICT_PREFIX") };

  public void initLog(String jarName,
                      String projectName) {
    // Opens a brace that destroyLog closes, framing the messages of one merge.
    System.out.println(Bundle.get("MERGE_LOG_TITLE")+"\n{");
  }
  
  public void destroyLog() {
    System.out.println("}");
  }
  
  public void logOkMsg(String msg) {
    System.out.println("  "+prefixes[0]+" "+msg);
  }

  public void logWarningMsg(String msg) {
    System.out.println("  "+prefixes[1]+" "+msg);
  }
  
  public void logErrorMsg(String msg) {
    System.out.println("  "+prefixes[2]+" "+msg);
  }
}
