/*
 * Builds the ADF config editor's UI as a tabbed pane with one tab per callback class listed in the
 * config callback file. Each tab wraps the GUI that the shared GUI context returns for that
 * callback's usage. The constructor fills both the tabs and a title-to-help-topic map, and
 * getHelpInfo later reads the selected tab's title back through that map. The owning IDE view is
 * stored through setOwningJDevView for the hosting framework.
 */
package oracle.adf.share.dt.config.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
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

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AdfConfigEditorGui extends XmlGui
    implements ComponentXmlGui, JDevViewHostedGui
{
  /**
   * Owning IDE view, set by the host; it is null until setOwningJDevView is called.
   */
  private View mView;
  
  /**
   * Outer panel returned by getComponent; it holds the tab pane in its centre.
   */
  private JPanel mAllContentPanel = new TransparentPanel();
  
  private JTabbedPane mTabPane;
  
  private Map _callbackMap = new HashMap(20);

  /**
   * Maps each tab title (the callback's component name) to its help topic id. If two callbacks
   * share a component name, only the later topic is kept.
   */
  private Map mHelpIdMap = new HashMap(20);
  
  public AdfConfigEditorGui(XmlView view)
  {
    super(view);
    mAllContentPanel.setLayout(new BorderLayout());
    
    mTabPane = new JTabbedPane();
    mTabPane.setUI(new FlatTabbedPaneUI());
    mTabPane.setBorder(
        BorderFactory.createEmptyBorder(5, 5, 5, 5));

    // Tabs are added in the map's iteration order. A callback that throws at any step is printed
    // and gets no tab. If it fails after its help id is stored, that id stays in mHelpIdMap
    // without a matching tab.
    _callbackMap = ADFConfigHelper.registerCallbackListeners(ADFConfigHelper.ADFCONFIG_CALLBACK_FILE);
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
        if (!(handler instanceof ADFConfigDTCallback))
        {
        }
        ADFConfigDTCallback callback = (ADFConfigDTCallback)handler;
        XmlUsage usage = callback.getXmlUsage();
        String compStr = callback.getComponentName();
        String helpId = callback.getHelpTopicID();
        ComponentXmlGui compGui =
          (ComponentXmlGui)getGuiContext().getGui(usage);
        mHelpIdMap.put(compStr, helpId);
        JPanel compPanel = new TransparentPanel();
        // An 8-pixel empty border pads each tab's content inside the pane's 5-pixel border.
        Border compPanelEdge = BorderFactory.createEmptyBorder(8, 8, 8, 8);
        compPanel.setBorder(compPanelEdge);
        compPanel.setLayout(new BorderLayout());
        compPanel.add(compGui.getComponent(), BorderLayout.CENTER);
        mTabPane.add(compStr, compPanel);
      }
      catch (ClassNotFoundException e)
      {
        e.printStackTrace();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    mAllContentPanel.add(mTabPane, BorderLayout.CENTER);
  }
  
  public void setOwningJDevView(View view)
  {
    mView = view;
  }
  
  public View getOwningJDevView()
  {
    return mView;
  }
  
  public Component getComponent()
  {
    return mAllContentPanel;
  }
  
  /**
   * Returns null when no tab is selected or the selected title has no topic, which lets
   * AdfConfigEditor fall back to its default help.
   */
  public HelpInfo getHelpInfo()
  {
    HelpInfo info = null;
    int selectedIndex = mTabPane.getSelectedIndex();
    if (selectedIndex>=0)
    {
      String selectedTitle =
          mTabPane.getTitleAt(selectedIndex);
      String helpId = (String)mHelpIdMap.get(selectedTitle);
      if (helpId != null)
        info = new HelpInfo(helpId);
    }
    return info;
  }
  
  private ArrayList getChildrenByNamespace(Node parent, String nameSpace)
  {
    ArrayList result = new ArrayList();
    if (parent != null)
    {
      NodeList children =
        (parent!=null)?parent.getChildNodes():null;
      int count = (children!=null)?children.getLength():0;
      for (int i=0; i < count; i++)
      {
        Node child = children.item(i);
        if (child != null && nameSpace.equals(child.getNamespaceURI()))
        {
          result.add(child);
        }
      } 
    }
    return result;
  }
}
