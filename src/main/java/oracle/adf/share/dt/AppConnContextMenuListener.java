package oracle.adf.share.dt;

import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

import javax.naming.NamingException;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import oracle.adf.rc.adapter.RCAdapterManager;
import oracle.adf.rc.core.CatalogContext;
import oracle.adf.rc.core.RCSession;
import oracle.adf.rc.exception.CatalogException;
import oracle.adf.share.connection.ConnectionType;
import oracle.adf.share.dt.res.ConnResBundle;
import oracle.adf.share.dt.util.ConnectionLogger;
import oracle.adf.share.jndi.AdfJndiContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.rc.jndi.CatalogContextWrapper;
import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Element;
import oracle.ide.navigator.NavigatorConstants;
import oracle.ide.view.View;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.appresources.ApplicationResourcesWindow;
import oracle.jdeveloper.rescat2.RescatContextRegistry;
import oracle.jdeveloper.rescat2.model.ConnectionHelper;
import oracle.jdeveloper.rescat2.nodes.ConnectionTypeNode;
import oracle.jdeveloper.rescat2.nodes.GenericNode;
import oracle.jdeveloper.rescat2.nodes.RepositoryRootNode;
import oracle.jdeveloper.rescat2.nodes.RescatContext;
import oracle.jdeveloper.rescat2.nodes.ResourceNodeFactory;
import oracle.jdeveloper.rescat2.res.ResCat;
import oracle.jdeveloper.rescat2.util.ConnectionUtil;
import oracle.jdevimpl.connection.hook.ConnectionTypeHook;
import oracle.jdevimpl.rescat2.hook.ConnectionHelperInfo;
import oracle.jdevimpl.rescat2.hook.ConnectionHelpers;
import oracle.jdevimpl.rescat2.hook.ResourceCatalogHook;

/**
 * This class provides menu items for application resources connection nodes.
 */
public class AppConnContextMenuListener implements Controller,
    ContextMenuListener {
    public static final int NEW_CONNECTION_ID =
        Ide.createCmdID("AppConn.newConnection");
    public static final int NEW_REPOS_CONN_ID =
        Ide.createCmdID("AppConn.newReposConnection");

    private static final String CLASS_NAME = 
              AppConnContextMenuListener.class.getName();
    private static String SOURCE_CLASS = 
              AppConnContextMenuListener.class.getName(); 

    private static final String CONNECTION_TYPE_KEY = "ConnectionType";

    /** New connection action*/
    private static IdeAction mActionNewConnection;
    /** Logger */
    private static ADFLogger mLogger = null;


    /**
     * Construct a new context menu controller instance.
     */
    public AppConnContextMenuListener() {
        // Both actions are registered by command id at construction so IdeAction.find can return
        // them when the menu is built.
        IdeAction.getEnabled(NEW_CONNECTION_ID, ConnResBundle.getString(ConnResBundle.NEW_CONNECTION_ID));
        // create this action
        IdeAction.getEnabled(NEW_REPOS_CONN_ID,
                             ConnResBundle.getString(ConnResBundle.ACTION_NEW_REPOSITORY_CONNECTION));
        // The logger is lazily shared across instances; the catch blocks repeat the null check, so
        // logging still works whenever they run.
        if (mLogger == null){
            mLogger = ConnectionLogger.getADFLogger();
        }
    }

    /**
     * Update the context menu list of actions.
     *
     * @param action the action to be updated
     * @param context the context on which updating the action
     * @return true if the action was handled
     */
    public boolean update(IdeAction action, Context context) {
        // Every handler is gated on the Application Resources window, so the same command ids
        // raised from other views fall through to their own controllers.
        if (isAppResourcesContext(context)) {
            int commandId = action.getCommandId();

            // Order matters: the first handler that recognises the command id decides the enabled
            // state, and each of new connection, refresh, delete and properties checks a distinct
            // id.
            if (newConnectionUpdateHandled(action, context)) return true;
            // Refresh returns its enabled state, not whether the id matched, so a disabled refresh
            // falls through to the checks below, which then find nothing for this id and return
            // false.
            if (refreshUpdateHandled(action, context)) return true;
            if (commandId == 20) { // delete
                boolean canHandle = whenDelete(action, context, false);
                //Enable or disable the action.
                action.setEnabled(canHandle);
                return true;
            }
            if (propertiesUpdateHandled(action, context)) return true;
        }
        return false;
    }

    /**
     * Process an action.
     *
     * @param action the action to be handled.
     * @param context the context on which handling the action
     * @return true the action was handled
     */
    public boolean handleEvent(IdeAction action, Context context) {
        if (isAppResourcesContext(context)) {
            int commandId = action.getCommandId();
            // The repository connection id is tested first because its submenu actions carry the
            // connection type as an action value, not in the selection.
            if (newReposConnHandled(action, context)) return true;
            if (newConnectionHandled(action, context)) return true;
            if (refreshEventHandled(action, context)) return true;
            if (propertiesEventHandled(action, context)) return true;
            if (commandId == 20) { // delete
                if (whenDelete(action, context, true)) return true;
            }
        }
        return false;
    }

    /**
     * Handle delete menu item.
     *
     * @param action the delete action to be handled
     * @param context the context of {@code action}
     * @param doit {@code true} to perform change, {@code false} to simulate doing so
     * @return {@code true} is the menu item is enabled
     */
    private boolean whenDelete(IdeAction action, Context context, boolean doit) {
      boolean ret = false;
      Element[] selection = context.getSelection();
      if (selection != null && selection.length == 1) {
          Element selectedElement = selection[0];

          if (!(selectedElement instanceof RepositoryRootNode)) {
              return false;
          }

          RepositoryRootNode repRootNode =
              (RepositoryRootNode)selectedElement;

          // A declined confirmation still returns true so the event counts as handled and no other
          // controller acts on the delete.
          if (doit && !deleteConfirmed(repRootNode))
              return true;

          if (doit) {
              // The helpers run before the connection is unbound, so they still see it; a helper
              // that throws leaves the connection bound and ends the delete here, still reporting
              // the event as handled.
              boolean bRet = callConnectionHelper(action, context, repRootNode);
              if (!bRet) {
                  return true;
              }
          }

          // With doit false this only reports whether delete applies; the unbind and save below
          // run only when doit is true, after the user confirmed and the connection helpers ran.
          if (whenDelete(repRootNode, doit)) {
              ret = true;
          }
      }
      return ret;
  }

  /**
   * Always returns true, so when the selection is a single repository root node, delete is
   * enabled. A naming failure on unbind or save is only logged, and the menu event still counts as
   * handled.
   */
  private boolean whenDelete(RepositoryRootNode repRootElement, boolean doit) {
      String method = "whenDelete()";
      if (doit) {
          try {
              AdfJndiContext connections =
                  repRootElement.getRescatContext().getRcInstance().getConnectionContext();
              // The binding is removed by the node's short label, so that label must match the
              // name the connection is bound under; save then writes the change out.
              connections.unbind(repRootElement.getShortLabel());
              connections.save();
          } catch (NamingException e) {
              if (mLogger == null) {
                  mLogger = ConnectionLogger.getADFLogger();
              }
              mLogger.throwing(Level.SEVERE, SOURCE_CLASS, "whenDelete()", e);
          }
      }
      return true;
  }

  /**
   * Check to see if the user wants to delete.
   *
   * @param e generic node for deletion
   * @return {@code true} is the delete is confirmed by the user
   */
  private boolean deleteConfirmed(Element e) {
      String nodeName = null;
      if (e instanceof RepositoryRootNode)
          nodeName = ((RepositoryRootNode)e).getName();
      else
          nodeName = e.getToolTipText();
      return deleteConfirmed(nodeName);
  }


  /**
   * Checks to see if the user really wants to delete.
   *
   * @param nodeName the name of the deletable item
   * @return {@code true} if delete is confirmed
   */
  private final boolean deleteConfirmed(String nodeName) {
      String message =
          MessageFormat.format(ConnResBundle.getString(ConnResBundle.CONFIRM_DELETE_MESSAGE),
                               new Object[] { nodeName });
      String title =
          ConnResBundle.getString(ConnResBundle.CONFIRM_DELETE_TITLE);
      return MessageDialog.confirm(Ide.getMainWindow(), message, title, null,
                                   true);
  }

    /**
     * Handle properties action for the context menu list of actions.
     *
     * @param action the action to be handled
     * @param context the context on which handling the action
     * @return true the action was handled
     */
    private boolean propertiesUpdateHandled(IdeAction action,
                                            Context context) {
        if (!propertiesAction(action)) return false;
        action.setEnabled(onProperties(context, false));
        return true;

    }

    /**
     * Handle properties action for the context menu list of actions.
     *
     * @param action the action to be handled
     * @param context the context on which handling the action
     * @return true the action was handled
     */
    private boolean propertiesEventHandled(IdeAction action,
                                           Context context) {
        if (!propertiesAction(action)) return false;
        if (!onProperties(context, true)) return false;
        return true;

    }

    /**
     * Handle processing on a properties menu item selection.
     *
     * @param context the context on which handling the action
     * @param perform true if the properties should be shown for the node
     * @return true if the action was handled
     */
    private boolean onProperties(Context context, boolean perform) {
        Element[] selection = context.getSelection();
        if (selection != null && selection.length == 1) {
            Element selectedElement = selection[0];
            if (!(selectedElement instanceof GenericNode))
                return false;
            GenericNode genericNode = (GenericNode)selectedElement;
            boolean isEdited = genericNode.whenProperties(context, perform);
            return isEdited;
        }
        return false;
    }

    /**
     * Is the action the properties action?
     *
     * @param action the action to check
     * @return true if the action is the properties action
     */
    private boolean propertiesAction(IdeAction action) {
        // Command 56 is the properties command, as the action id list names it.
        return action.getCommandId() == 56;
    }

    /**
     * Return the list of context menu item actions.
     *
     * @return the list of context menu item actions
     */
    private int[] getContextMenuActionIds() {
        int actionIds[] =
        {
            NEW_CONNECTION_ID,
            20, // delete
            56, // properties
            51  // refresh
        };
        return actionIds;
    }

    /**
     * Add items to the context menu.
     *
     * @param contextMenu the context menu to add items
     */
    public void menuWillShow(oracle.ide.controller.ContextMenu contextMenu) {
        Context currentContext = contextMenu.getContext();
        if (!isAppResourcesContext(currentContext))
            return;
        // The generic New item is removed first so only the connection specific entries below
        // appear for these nodes.
        NavigatorConstants.removeNewMenuItem(contextMenu);

        Element[] selection = currentContext.getSelection();
        if (selection != null && selection.length == 1) {
            Element selectedElement = selection[0];
            // The connections root gets only the submenu of connection types; none of the per-node
            // actions are added for it.
            if (selectedElement instanceof ApplicationConnectionsNode) {
                contextMenu.add(repositoryConnectionsSubmenu(currentContext));
                return;
            }

            if (selectedElement instanceof GenericNode) {
                int[] actionIds = getContextMenuActionIds();
                float section = 0.0f;
                for (int i = 0;i < actionIds.length;i++)
                {
                    int actionId = actionIds[i];

                    // All ids in the list are non-negative, so the else branch and section counter
                    // never take effect with the current list.
                    if (actionId >= 0) {
                        IdeAction action = IdeAction.find(actionId);
                        action.addController(this);
                        JMenuItem menuItem =
                            contextMenu.createMenuItem(action);

                        // Refresh goes in the view section, and properties and delete in the edit
                        // section; New connection is added only for a connection type node, with
                        // its label rewritten and placed at 1.0.
                        if (actionId == 51) {
                            contextMenu.add(menuItem,
                                            JDeveloperMenuConstants.SECTION_VIEW_CTXT_MENU);
                        } else if (actionId == NEW_CONNECTION_ID &&
                                   selectedElement instanceof ConnectionTypeNode) {
                            //fixup menu label
                            menuItem =
                                    fixupNewMenuItemLabel(menuItem, selectedElement);
                            contextMenu.add(menuItem,
                                            1.0f);
                        } else {
                            // For any other generic node the New connection item is created but
                            // left off the menu.
                            if (actionId != NEW_CONNECTION_ID)
                                contextMenu.add(menuItem,
                                                JDeveloperMenuConstants.SECTION_EDIT_CTXT_MENU);

                        }
                    } else {
                        section++;
                    }
                }
            }
        }
    }


    /**
     * No-op.
     *
     * @param cm the contextMenu that will hide
     */
    public void menuWillHide(oracle.ide.controller.ContextMenu cm) {
    }

    /**
     * Handle the default action.
     *
     * @param context the context on which the action was called.
     * @return true the action was handled
     */
    public boolean handleDefaultAction(Context context) {
        return false;
    }

    /**
     * Resolve a url type entry for the RescatContext wrapper.
     *
     * @param url the url representing the resource catalog node
     * @return returns the resolved CatalogContext or context wrapper
     */
    private CatalogContext resolveURL(URL url) {
        String method = "resolveURL()";
        CatalogContext ret = null;
        String[] decodedURL =
            ResourceNodeFactory.getInstance().decodeURL(url);
        if (decodedURL != null) {
            try {
                String decodedRepId = decodedURL[0];
                String decodedRepPath = decodedURL[1];
                String rescatContextName = decodedURL[2];
                ret =
                        resolveContext(decodedRepId, decodedRepPath, rescatContextName);
            } catch (CatalogException e) {
                if (mLogger == null) {
                    mLogger = ConnectionLogger.getADFLogger();
                }
                mLogger.throwing(Level.SEVERE, SOURCE_CLASS, "resolveURL()", e);
            } catch (NamingException e) {
                if (mLogger == null) {
                    mLogger = ConnectionLogger.getADFLogger();
                }
                mLogger.throwing(Level.SEVERE, SOURCE_CLASS, "resolveURL()", e);
            }
        }
        return ret;
    }

    /**
     * Resolve a resource catalog context.
     *
     * @param decodedRepId the repository identifier
     * @param repPath the path to look up in the repository
     * @param rescatContextName the name of the resource catalog context
     * @return returns the wrapped catalog context, or null if none was found
     * @throws NamingException on naming exception
     */
    private CatalogContext resolveContext(String decodedRepId,
                                          String repPath, String rescatContextName) throws NamingException {
        CatalogContext ret = null;
        RescatContextRegistry registry =
            RescatContextRegistry.getInstance();
        RescatContext rescatContext =
            registry.getRescatContext(rescatContextName);
        RCSession rcSession = rescatContext.getRcSession();
        
        RCAdapterManager mgr =
            rcSession.getRCInstance().getAdapterManager();
        CatalogContext ctx =
            mgr.getInitialContext(rcSession, decodedRepId, null);
        // The wrapped catalog context is returned only when the lookup result is a catalog context
        // wrapper; any other value yields null. The initial context is closed in both cases, but
        // not if the lookup throws.
        Object value = ctx.lookup(repPath);

        if (value instanceof CatalogContextWrapper) {
            CatalogContextWrapper ctxWrapper = (CatalogContextWrapper)value;
            ret = ctxWrapper.getWrappedContext();
        }
        ctx.close();
        return ret;
    }

    /**
     * Set the new connection menu item label for the selected node.
     *
     * @param menu menu item to modify
     * @param selectedElement selected node
     * @return returns fixed up JMenuItem
     */
    private JMenuItem fixupNewMenuItemLabel(JMenuItem menu,
                                            Element selectedElement) {
        if (selectedElement instanceof ConnectionTypeNode) {
            ConnectionTypeNode node =
                (ConnectionTypeNode)selectedElement;
            String label = MessageFormat.format(ConnResBundle.getString(ConnResBundle.NEW_CONNECTION_ID),
                                                new Object[] { node.getShortLabel() });
            menu.setText(label);
        }
        return menu;
    }

    /**
     * Handle the update on a new connection menu item processing.
     *
     * @param action the new connection action to be handled
     * @param context the context for {@code action}
     * @return returns true is the new connection action was handled
     */
    private boolean newConnectionUpdateHandled(IdeAction action,
                                               Context context) {
        if (action.getCommandId() != NEW_CONNECTION_ID)
            return false;
        action.setEnabled(newConnectionMenuItemEnabled(context));
        return true;
    }

    /**
     * Determine if the new menu item is enabled.
     *
     * @param context the context of the menu item selection
     * @return {@code true} if the menu item is enabled
     */
    private boolean newConnectionMenuItemEnabled(Context context) {
        Element[] selection = context.getSelection();
        if (selection != null && selection.length == 1) {
            Element selected = selection[0];
            if (!(selected instanceof ConnectionTypeNode))
                return false;
            ConnectionTypeNode node = (ConnectionTypeNode)selected;
            // A connection type node with no connection type keeps New disabled, so
            // newConnectionHandled can cast and use the selection without further checks.
            return (node.getConnectionType() != null);
        }
        return false;
    }

    /**
     * Handle the event on a new connection menu item processing.
     *
     * @param action the new connection action to be handled
     * @param context the context for {@code action}
     * @return returns true is the new connection action was handled
     */
    private boolean newConnectionHandled(IdeAction action, Context context) {
        if (action.getCommandId() != NEW_CONNECTION_ID)
            return false;

        // A disabled state still reports the event as handled, so no other controller receives it.
        if (!newConnectionMenuItemEnabled(context))
            return true;

        Element[] selection = context.getSelection();
        ConnectionTypeNode node = (ConnectionTypeNode)selection[0];
        ConnectionUtil.showWizard(node.getConnectionType(), context);
        return true;
    }

    /**
     * Handle the update on a refresh menu item processing.
     *
     * @param action the refresh action to be handled
     * @param context the context for {@code action}
     * @return returns true is the refresh action current state
     */
    private boolean refreshUpdateHandled(IdeAction action, Context context) {
        if (action.getCommandId() != 51)
            return false;
        boolean handled = refreshHandled(context, false);
        action.setEnabled(handled);
        return handled;
    }

    /**
     * Handle the event on a refresh menu item processing.
     *
     * @param action the refresh action to be handled
     * @param context the context for {@code action}
     * @return returns true is the refresh action was handled
     */
    private boolean refreshEventHandled(IdeAction action, Context context) {
        if (action.getCommandId() != 51)
            return false;
        return refreshHandled(context, true);
    }

    /**
     * Handle refresh processing on a refresh menu item selection.
     *
     * @param context the context for {@code action}
     * @param perform perform the refresh processing for {@code action}
     * @return true if the action was handled
     */
    private boolean refreshHandled(Context context, boolean perform) {
        Element[] selection = context.getSelection();
        // Refresh applies only to a single generic node; with perform false it just reports that
        // it is available.
        if (selection != null && selection.length == 1) {
            Element selectedElement = selection[0];
            if (!(selectedElement instanceof GenericNode))
                return false;
            if (perform)
                ((GenericNode)selectedElement).forceRefresh();
            return true;
        }
        return false;
    }

    /**
     * Is the context from the Application Resources window?
     *
     * @param context the context for confirmation.
     * @return returns true if the context is from the Application Resources
     * window
     */
    private boolean isAppResourcesContext(Context context) {
        View view = context.getView();
        if (view != null) {
            String strId = view.getId();
            ApplicationResourcesWindow appResWin =
                ApplicationResourcesWindow.getInstance();
            String appResId = appResWin.getId();

            // A view id of null would throw here; the window's id is compared to the view's, not
            // the other way round.
            if (strId.equals(appResId))
                return true;
        }
        return false;
    }

    /**
     * Call the registered connection helper.
     *
     * @param action the delete action to be handled
     * @param context the context of delete
     * @param node the repository root node for deletion
     * @return true is the connection helper was properly called
     */
    private boolean callConnectionHelper(IdeAction action, Context context,
                                         RepositoryRootNode node) {
        String method = "callConnectionHelper()";
        ConnectionType type = node.getConnectionType();
        ExtensionRegistry registry =
            ExtensionRegistry.getExtensionRegistry();
        ResourceCatalogHook hook =
            (ResourceCatalogHook)registry.getHook(ResourceCatalogHook.NAME);
        ConnectionHelpers helpers = hook.getConnectionHelpers();
        List<ConnectionHelperInfo> helperInfos = helpers.getHelpers();

        ClassLoader classLoader =
            Thread.currentThread().getContextClassLoader();
        // Only the first helper whose connection type id matches the node's type is called;
        // helpers for other types are skipped. A helper that cannot be loaded or created is logged
        // and the loop moves on. When no helper matches, true is returned so the delete goes
        // ahead.
        for (int i = 0;i < helperInfos.size();i++) {
            ConnectionHelperInfo connectionHelperInfo =
                helperInfos.get(i);
            String className =
                connectionHelperInfo.getHelperClassName();
            String classType =
                connectionHelperInfo.getConnectionTypeClassName();
            ConnectionHelper rcConnectionHelper = null;
            try {
                Class<?> typeClass = classLoader.loadClass(classType);
                // A throwaway connection type instance is built only to read its id, so each
                // registered type class needs a public no-argument constructor.
                ConnectionType helperType = (ConnectionType)typeClass.newInstance();
                if (!helperType.getId().equals(type.getId()))
                    continue;
                Class<?> helperClass = classLoader.loadClass(className);
                rcConnectionHelper = (ConnectionHelper)helperClass.newInstance();
            } catch (ClassNotFoundException e) {
                if (mLogger == null) {
                    mLogger = ConnectionLogger.getADFLogger();
                }
                mLogger.throwing(Level.SEVERE, SOURCE_CLASS, "callConnectionHelper()", e);
            } catch (IllegalAccessException e) {
                if (mLogger == null) {
                    mLogger = ConnectionLogger.getADFLogger();
                }
                mLogger.throwing(Level.SEVERE, SOURCE_CLASS, "callConnectionHelper()", e);
            } catch (InstantiationException e) {
                if (mLogger == null) {
                    mLogger = ConnectionLogger.getADFLogger();
                }
                mLogger.throwing(Level.SEVERE, SOURCE_CLASS, "callConnectionHelper()", e);
            }
            if (rcConnectionHelper != null) {
                try {
                    rcConnectionHelper.handleConnectionEvent(action, context);
                    return true;
                } catch (RuntimeException re) {
                    // The error dialog appears only when the exception carries a message; either
                    // way false stops the delete.
                    if (re.getMessage() != null) {
                        String message =
                            MessageFormat.format(ResCat.getString(126),
                                                 new Object[] { className });
                        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                            re, message);
                    }

                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Create a sorted list of ConnectionTypes.
     *
     * @param context the context to acquire the catalog session
     * @param locale the Locale upon which to sort by
     * @return returns the sorted list of registered ConnectionTypes
     */
    private List<ConnectionType> sortedConnectionTypes(Context context,
                                                       final Locale locale) {
        RescatContextRegistry registry =
            RescatContextRegistry.getInstance();
        RescatContext rescatCtx = registry.getRescatContext(context);
        RCSession session = rescatCtx.getRcSession();
        Collection<ConnectionType> c =
            session.getRCInstance().getAdapterManager().getConnectionTypes();
        List<ConnectionType> l = new ArrayList<ConnectionType>(c);
        // Sorting is by locale display name, ignoring case, so the submenu order follows what the
        // user reads, not the registration order.
        Collections.sort(l, new Comparator<ConnectionType>() {
            public int compare(ConnectionType o1, ConnectionType o2) {
                String name1 = o1.getDisplayName(locale);
                String name2 = o2.getDisplayName(locale);
                return String.CASE_INSENSITIVE_ORDER.compare(name1, name2);
            }
        });

        return l;
    }

    /**
     * Create the repository connections submenu.
     *
     * @param context the context for the submenu
     * @return returns the repository connections submenu
     */
    private JMenu repositoryConnectionsSubmenu(Context context) {
        String menuString =
            ConnResBundle.getString(ConnResBundle.MENU_NEW_REPOSITORY_CONNECTION);
        JMenu menu =
                Ide.getMenubar().createSubMenu(StringUtils.stripMnemonic(menuString),
                                               StringUtils.getMnemonicKeyCode(menuString));
        Locale locale = Locale.getDefault();
        ExtensionRegistry extRegistry =
            ExtensionRegistry.getExtensionRegistry();
        ConnectionTypeHook hook =
            (ConnectionTypeHook)extRegistry.getHook(ConnectionTypeHook.NAME);
        for (ConnectionType connectionType : sortedConnectionTypes(context,
                                                                   locale)) {
            // Only types the connection type hook marks as application connections are listed.
            if (hook.isAppConnection(connectionType.getId())) {
                menu.add(connectionTypeMenu(connectionType, locale));
            }
        }
        return menu;
    }

    /**
     * Create an menu item instance for a ConnectionType.
     *
     * @param connectionType connection type instance
     * @param locale the Locale for the connection type
     * @return returns the menu item for the connection type
     */
    private JMenuItem connectionTypeMenu(ConnectionType connectionType,
                                         Locale locale) {
        // A fresh local action per connection type lets each carry its own label and connection
        // type value while they share one command id.
        IdeAction action =
            IdeAction.newLocalAction(NEW_REPOS_CONN_ID,
                                     ApplicationResourcesWindow.getInstance());

        // The display name's mnemonic marker is removed from the label, and its key code is set as
        // the mnemonic instead, so the shortcut survives without showing the marker.
        String label =
            StringUtils.stripMnemonic(connectionType.getDisplayName(locale)) +
            "...";
        action.putValue(Action.NAME, label);

        action.putValue(CONNECTION_TYPE_KEY, connectionType);
        action.putValue(Action.MNEMONIC_KEY,
                        new Integer(StringUtils.getMnemonicKeyCode(connectionType.getDisplayName(locale))));
        action.addController(this);
        return Ide.getMenubar().createMenuItem(action);
    }

    /**
     * Handle the event on a new connection menu item processing.
     *
     * @param action the new connection action to be handled
     * @param context the context for {@code action}
     * @return returns true is the new connection action was handled
     */
    private boolean newReposConnHandled(IdeAction action, Context context) {
        if (action.getCommandId() != NEW_REPOS_CONN_ID)
            return false;
        onNewConnection(action, context);
        return true;
    }

    /**
     * Instantiate a new connection wizard instance.
     *
     * @param action the new connection action to be handled
     * @param context the context for {@code action}
     */
    private void onNewConnection(IdeAction action, Context context) {
        // The cast relies on connectionTypeMenu having stored a connection type under this key; an
        // action lacking it passes null to the wizard.
        ConnectionUtil.showWizard((ConnectionType)action.getValue(CONNECTION_TYPE_KEY),
                                  context);
    }

}
