/*
 * Visual editor for ADF config documents. It adds a toolbar with a help button and resolves help
 * from the selected tab of its AdfConfigEditorGui, falling back to the generic editor topic.
 */
package oracle.adf.share.dt.config.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.UIManager;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.StandardXmlVisualEditor;
import oracle.ide.controls.Toolbar;
import oracle.ide.help.HelpInfo;
import oracle.ide.help.HelpSystem;
import oracle.javatools.icons.OracleIcons;

public class AdfConfigEditor extends StandardXmlVisualEditor
{
  public AdfConfigEditor()
  {
    super(AdfConfigConstants.ADFCONFIG_EDITOR);
  }
  
  /**
   * Help comes from the current GUI's selected tab when that GUI is an AdfConfigEditorGui with a
   * mapped topic. In every other case, including no GUI or an unmapped tab, the ADF config editor
   * topic is used.
   */
  public HelpInfo getHelpInfo()
  {
    HelpInfo info = null;
    XmlGui currentGui = getCurrentXmlGui();
    if (currentGui != null && (currentGui instanceof AdfConfigEditorGui))
    {
      AdfConfigEditorGui flatEditorGui = (AdfConfigEditorGui)currentGui;
      info = flatEditorGui.getHelpInfo();
    }
    if (info == null)
    {
      info = new HelpInfo(AdfConfigConstants.ADFCONFIG_EDITOR_HELP_URL);
    }
    return info;
  }
  
  public Component getFixedTopMargin()
  {
    return getToolbar();
  }
  
  /**
   * Builds the toolbar on the first call and caches it in mToolbar, so repeated calls from
   * getFixedTopMargin return the same instance.
   */
  public Toolbar getToolbar()
  {
    if (mToolbar!=null)
      return mToolbar;
    
    mToolbar = new Toolbar();
    Action helpAction = new AbstractAction("", OracleIcons.getIcon("help.png"))
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        // Help is resolved when the button is clicked, so it follows whichever tab is selected at
        // that moment.
        HelpSystem.getHelpSystem().showHelp(getHelpInfo());
      }
    };
    
    // The help button sits at the right edge of the toolbar.
    mToolbar.setLayout(new BorderLayout());
    JButton helpBtn = new JButton(helpAction);
    helpBtn.setToolTipText("Help");
    mToolbar.add(helpBtn, BorderLayout.EAST);
    return mToolbar;
  }

  public static boolean isOpaque()
  {
    return false;
  }
  
  @Override
  public Object getEditorAttribute(String attribute)
  {
    // Only the background colour is overridden, using the look-and-feel window colour; every other
    // attribute goes to the base editor.
    if (attribute.equals("background_color")) // NOI18N
    {
      return UIManager.getColor("window"); // NOI18N
    }
    return super.getEditorAttribute(attribute);
  }   
  
  private Toolbar mToolbar;
}
