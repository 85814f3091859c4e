/*
 * Creates XML views for ADF config documents: the explorer, code-explorer and config-editor usages
 * get an AdfConfigXmlView, which drops comment nodes. Other usages are offered to the config
 * callback classes before the base factory handles them.
 */
package oracle.adf.share.dt.config.editor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.common.ClassUtils;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.XmlViewFactory;

public class AdfConfigXmlViewFactory extends XmlViewFactory
{
  /**
   * Maps each namespace to a callback class name. It is reloaded from the config callback file on
   * every createView call that gets past the built-in usages.
   */
  private Map _callbackMap = new HashMap(20);
  
  public AdfConfigXmlViewFactory()
  {
    super();
  }
  
  @Override
  public XmlView createView(XmlModel model, XmlUsage usage)
  {
    if (usage.equals(XmlUsage.EXPLORER) ||
        usage.equals(XmlUsage.XML_CODE_EXPLORER))
    {
      return new AdfConfigXmlView();
    }
    else if (usage.equals(AdfConfigConstants.ADFCONFIG_EDITOR))
    {
      return new AdfConfigXmlView();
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
        // The view is taken from each callback before its usage is checked. The first match in
        // iteration order wins, and errors during loading or instantiation are printed and the
        // entry skipped.
        XmlView compView = callback.getXmlView();
        if (usage.equals(xmlUsage))
        {
          return compView;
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
    return super.createView(model, usage);
  }
}
