/*
 * Hosts the settings visual editor under the settings editor usage and gives it a toolbar with a
 * single help button on its east side. Help comes from the selected tab of the settings editor GUI
 * and falls back to the editor's fixed help URL when the GUI has none. The toolbar is built lazily
 * once and reused as the top margin.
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

/**
  * The ADFSettings visual editor implementation.
  * <p>
  */

public class ADFSettingsEditor extends StandardXmlVisualEditor
{
  private Toolbar mToolbar;

  public ADFSettingsEditor()
  {
    super(AdfConfigConstants.ADFSETTINGS_EDITOR);
  }

  public HelpInfo getHelpInfo()
  {
    HelpInfo info = null;
    XmlGui currentGui = getCurrentXmlGui();
    // The GUI returns null when no tab is selected or when the selected tab's component registered
    // no help ID, which triggers the fallback below.
    if (currentGui != null && currentGui instanceof ADFSettingsEditorGui)
    {
    ADFSettingsEditorGui flatEditorGui = (ADFSettingsEditorGui)currentGui;
    info = flatEditorGui.getHelpInfo();
    }

    if (info == null)
    { 
      info = new HelpInfo(AdfConfigConstants.ADFSETTINGS_EDITOR_HELP_URL);
    }
    return info;
  }

    /**
     * The base class pins the result of getFixedBottomMargin to
     * getStatusLine() and getFixedTopMargin to getToolbar(). The following
     * ensures that when the aspects change they are handled correctly.
     * </p>
     * {@inheritDoc}
     */
    public Component getFixedTopMargin()
    {
        return getToolbar();
    }


    
    public Toolbar getToolbar()
    {
        // This lets the aspects manage the content
        // of the top toolbar if they need to.
        {
            // Returning the cached toolbar means every call yields the same instance with one help
            // button.
            if (mToolbar != null)
            {
                return mToolbar;
            }

            mToolbar = new Toolbar();

            @SuppressWarnings("serial")
            Action helpAction =
                new AbstractAction("",
                OracleIcons.getIcon("help.png"))
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        // Help is resolved at click time, so it follows whichever tab is selected
                        // then.
                        HelpSystem.getHelpSystem().showHelp(getHelpInfo());
                    }
                };

            mToolbar.setLayout(new BorderLayout());
        
            JButton helpBtn = new JButton(helpAction);
            helpBtn.setToolTipText("Help");        
            mToolbar.add(helpBtn, BorderLayout.EAST);

            return mToolbar;
        }
    }

    public static boolean isOpaque()
    {
        return false;
    }

    @Override
    public Object getEditorAttribute(String attribute)
    {
        // Only the background colour is overridden, to match the window colour the GUI panels use;
        // other attributes go to the base class.
        if (attribute.equals("background_color"))
        {
            return UIManager.getColor("window");
        }
        return super.getEditorAttribute(attribute);
    }
}
