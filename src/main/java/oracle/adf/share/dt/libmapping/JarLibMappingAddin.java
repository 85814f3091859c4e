/*
 * IDE add-in that defines an "ADF Library Mapping" view action and serves as its controller.
 * initialize creates the action and attaches this object to it. It adds a Tools menu item only
 * when the ADFLibMapping system property equals "true", ignoring case. When the action fires,
 * handleEvent opens an editor of class JarLibView on a new JarLibNode, and any exception is
 * printed to standard error.
 */
package oracle.adf.share.dt.libmapping;

import javax.swing.JMenuItem;

import oracle.adf.share.dt.libmapping.nodes.JarLibNode;
import oracle.adf.share.dt.libmapping.ui.JarLibView;
import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.jdeveloper.JDeveloperMenuConstants;

public class JarLibMappingAddin implements Controller, Addin
{

  // toggle the library mapping view
  public static final int m_toggleMappingCmdId =
    Ide.findOrCreateCmdID("view.libmapping");
  private IdeAction m_toggleMappingAction;

  /**
   * handle events
   */
  public boolean handleEvent(IdeAction action, Context context)
  {
    // Each call creates a fresh JarLibNode; events for any other action fall through and still
    // return true.
    if (action == m_toggleMappingAction)
    {
      try
      {
        JarLibNode jarLibNode = new JarLibNode();
        Context queryContext = new Context(jarLibNode);
        EditorManager editorMgr = EditorManager.getEditorManager();
        OpenEditorOptions options = new OpenEditorOptions(queryContext);
        options.setEditorClass(JarLibView.class);
        editorMgr.openEditor(options);
      }
      catch (Exception ex)
      {
        ex.printStackTrace (System.err);
      }
    }
    return true;
  }

  public boolean update(IdeAction action, Context context)
  {
    // Returns false for every action and context.
    return false;
  }

  public void initialize()
  {
    // Create IdeAction for "ADF Library Mapping" menu item
    m_toggleMappingAction =
      IdeAction.get(m_toggleMappingCmdId, null, "ADF Library Mapping",
                    IdeMainWindow.ACTION_CATEGORY_VIEW, null, null, null, true);
    // Without this registration, the action's events would not reach handleEvent.
    m_toggleMappingAction.addController(this);

    // The action exists whether or not the property is set; only the visible menu entry depends on
    // it.
    if (checkADFLibMappingProperty())
    {
      // Add ADF Library Mapping menu item
      Menubar menubar = Ide.getMenubar();
      JMenuItem toggleBar = menubar.createMenuItem (m_toggleMappingAction);
      menubar.add(toggleBar,
                  MenuManager.getJMenu("Tools"),
                  JDeveloperMenuConstants.SECTION_TOOLS_ADDINS);
    }
  }

  private boolean checkADFLibMappingProperty()
  {
    String property = System.getProperty("ADFLibMapping");
    if (property != null)
    {
      // For example, "TRUE" or "True" enable the menu, while "yes", "1" or an absent property
      // leave it off.
      boolean bADFLibMapping = "true".equalsIgnoreCase(property);
      return bADFLibMapping;
    }
    return false;
  }

}
