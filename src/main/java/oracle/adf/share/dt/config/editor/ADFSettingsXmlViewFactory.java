/*
 * Creates XML views for ADF settings documents: the explorer, code-explorer and settings-editor
 * usages get an ADFSettingsXmlView. Any other usage is offered to the callback classes listed in
 * the settings callback file, and the base factory handles it if none of them claims it.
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

public class ADFSettingsXmlViewFactory extends XmlViewFactory
{

  /**
   * Maps each namespace string to a settings callback class name. Every createView call that gets
   * past the built-in usages replaces it with a fresh lookup.
   */
  private Map _callbackMap = new HashMap(20);
  
  @Override
  public XmlView createView(XmlModel model, XmlUsage usage)
  {
    if (usage.equals(XmlUsage.EXPLORER) || 
        usage.equals(XmlUsage.XML_CODE_EXPLORER))
    {
      return new ADFSettingsXmlView();
    }
    else if (usage.equals(AdfConfigConstants.ADFSETTINGS_EDITOR))
    {
      return new ADFSettingsXmlView();
    }
    
    _callbackMap = ADFConfigHelper.registerCallbackListeners(ADFConfigHelper.ADFSETTINGS_CALLBACK_FILE);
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
        if (!(handler instanceof ADFSettingsDTCallback))
        {
        }
        ADFSettingsDTCallback callback = (ADFSettingsDTCallback)handler;
        XmlUsage xmlUsage = callback.getXmlUsage();
        // The view is taken from each callback before its usage is compared, so every callback
        // visited builds a view. Only the first match, in the map's iteration order, is returned.
        XmlView compView = callback.getXmlView();
        if (usage.equals(xmlUsage))
        {
          return compView;
        }
      }
      catch (ClassNotFoundException e)
      {
        // callbacks that cannot be loaded are skipped silently
      }
      catch (Exception e)
      {
        // callbacks that cannot be used are skipped silently
      }
    }
    // Reached when no callback claims the usage, including when the callback map is empty.
    return super.createView(model, usage);
  }
}
