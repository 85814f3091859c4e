package oracle.adf.share.dt.config.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.border.Border;

import oracle.adf.share.common.ClassUtils;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.JDevViewHostedGui;
import oracle.bali.xml.gui.swing.ComponentXmlGui;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.ide.help.HelpInfo;
import oracle.ide.view.View;
import oracle.javatools.ui.TransparentPanel;
import oracle.javatools.ui.plaf.FlatTabbedPaneUI;

/**
 * ADFSettings flat editor gui. The flat editor shows the registered
 * component editors on a tabbed pane.
 * </p>
 * The class acts as a container for alls the individual panels, each of
 * which build a GUI for a specific element of the ADFSettings file.
 *
 * @see ADFSettingsGuiFactory#createGui
 * @see XmlGui#XmlGui
 */

public class ADFSettingsEditorGui extends XmlGui
  implements ComponentXmlGui, JDevViewHostedGui
{
  public static final String CALLBACK_FILE = ADFConfigHelper.ADFSETTINGS_CALLBACK_FILE;
  
  private View mView;
  private JPanel  mAllContentPanel         = new TransparentPanel();
  private JTabbedPane mTabPane;
  private Map _callbackMap = new HashMap(20); // map of all registered callback handlers

  private Map mHelpIdMap =  new HashMap(20); //map of help id to compnent names
  
  public ADFSettingsEditorGui(XmlView context)
  {
    super(context);

    //
    // DEFINE THE MARGINS
    //
    final Border panelEdge = BorderFactory.createEmptyBorder(10, 0, 10, 10);
 
    // Insets(top,left,bottom,right)
    mAllContentPanel.setBackground(UIManager.getColor("window"));
    mAllContentPanel.setBorder(panelEdge);
    mAllContentPanel.setLayout(new BorderLayout());
    
    mTabPane = new JTabbedPane();
    mTabPane.setUI(new FlatTabbedPaneUI());
    // Replaces the initial empty map with the mappings merged from all callback resources on the
    // class path.
    _callbackMap =
       ADFConfigHelper.registerCallbackListeners(CALLBACK_FILE); 
      Set namespaceSet = _callbackMap.keySet();
      Iterator iter = namespaceSet.iterator();

      while (iter.hasNext())
      {
          String cbNamespace = (String)iter.next();
          String cbClassName = (String)_callbackMap.get(cbNamespace);
          try
          {
            Class cls = ClassUtils.forName(cbClassName);
            Object handler = cls.newInstance();
            // This check has an empty body, so a handler that is not an ADFSettingsDTCallback
            // fails on the cast below. The catch then skips that tab.
            if(!(handler instanceof ADFConfigDTCallback))
            {
            }
            ADFSettingsDTCallback callback = (ADFSettingsDTCallback)handler;
            XmlUsage usage = callback.getXmlUsage();
            String compStr = callback.getComponentName();
            String helpId = callback.getHelpTopicID();
            ComponentXmlGui compGui = (ComponentXmlGui)getGuiContext().getGui(usage);
            // The help map is keyed by the tab title, so two components with the same name share
            // one entry and the last one wins.
            mHelpIdMap.put(compStr, helpId);
            JPanel compPanel = new JPanel();
            final Border compPanelEdge = BorderFactory.createEmptyBorder(0, 8, 0, 0);
            compPanel.setBorder(compPanelEdge);
            compPanel.setLayout(new BorderLayout());
            compPanel.add(compGui.getComponent(), BorderLayout.CENTER);
            compPanel.setBackground(UIManager.getColor("window"));
            //add the component panel to tabbed pane
            mTabPane.add(compStr, compPanel);                    

            } // try
            catch(ClassNotFoundException e) {
                      e.printStackTrace();
                               }
            catch(Exception e){ 
                       e.printStackTrace();
                  }

        } // while
          
    mAllContentPanel.add(mTabPane, BorderLayout.CENTER);
  };

  /**
   * Associates the view.
   *
   * @param view a view
   */
  public void setOwningJDevView(View view)
  {
    mView = view;
  }

  /**
   * Returns the view.
   *
   * @return the view
   */
  public View getOwningJDevView()
  {
    return mView;
  }

  /**
   * {@inheritDoc}
   * Returns the instance of the relevant UI component.
   *
   * @return the component
   */
  public Component getComponent()
  {
    return mAllContentPanel;
  }

  public HelpInfo getHelpInfo()
  {
    HelpInfo info = null;
    // This is -1 when there are no tabs, and then null is returned.
    int selectedIndex = mTabPane.getSelectedIndex();
    if (selectedIndex >= 0) {
      String selectedTitle = mTabPane.getTitleAt(selectedIndex);
      String helpId = (String)mHelpIdMap.get(selectedTitle);
      if(helpId!=null){
          info = new HelpInfo(helpId);
      }
    }  
    return info;
  }



  
  private JScrollPane createScrollPane(JComponent c)
  {
    // The pane never scrolls horizontally, so wide content is clipped or has to wrap.
    JScrollPane sp = new JScrollPane(c);

    sp.setBorder(null);
    sp.getViewport().setBackground(UIManager.getColor("window"));
    sp.getVerticalScrollBar().setUnitIncrement(20);
    sp.getHorizontalScrollBar().setUnitIncrement(20);
    sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    return sp;
  }
}
