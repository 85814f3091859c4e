/*
 * Singleton GUI factory for ADF config documents. The config editor usage gets a new
 * AdfConfigEditorGui, and other usages are matched against the callback classes from the config
 * callback file before the base factory handles them.
 */
package oracle.adf.share.dt.config.editor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.common.ClassUtils;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.JDevXmlGuiFactory;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;

public class AdfConfigGuiFactory extends JDevXmlGuiFactory
{

  private Map _callbackMap = new HashMap(20);
  
  /**
   * Created on the first call and reused afterwards; the instance keeps its callback map field
   * across calls.
   */
  public static AdfConfigGuiFactory getInstance()
  {
    if (_sInstance == null)
    {
      _sInstance = new AdfConfigGuiFactory();
    }
    return _sInstance;
  }
  
  @Override  
  public XmlGui createGui(XmlView view, XmlUsage usage)
  {
    if (usage.equals(AdfConfigConstants.ADFCONFIG_EDITOR))
    {
      return new AdfConfigEditorGui(view);
    }
    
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
        XmlUsage xmlUsage = callback.getXmlUsage();
        // Each callback visited builds a GUI for the view before its usage is compared. Only the
        // first match, in the map's iteration order, is returned, and errors are printed and the
        // entry skipped.
        XmlGui compGui = callback.getXmlGui(view);
        if (usage.equals(xmlUsage))
        {
          return compGui;
        }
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
    return super.createGui(view, usage);
  }
  
  private static AdfConfigGuiFactory _sInstance = null;
}
