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

/**
 * ADFSettings GUI factory for constructing various ADFSettings GUIs.
 *
 */
public class ADFSettingsGuiFactory extends JDevXmlGuiFactory
{
    private static ADFSettingsGuiFactory _sInstance = null;
    private Map _callbackMap = new HashMap(20); // map of all registered callback handlers


    public static ADFSettingsGuiFactory getInstance()
    {
        // The instance is created lazily without synchronization. Two concurrent first calls could
        // each create one.
        if(null == _sInstance)
        {
          _sInstance = new ADFSettingsGuiFactory();
        }
      return _sInstance;
    }

  /**
   * The factory method creates GUIs to the desired {@code usage} for
   * the desired {@code context}.
   *
   * @param context the view
   * @param usage the requested usage
   * @return the gui for the usage
   */
  public XmlGui createGui(XmlView context, XmlUsage usage)
  {    
     // The editor usage gets the tabbed container. Every other usage is resolved through the
     // callbacks below.
     if (usage.equals(AdfConfigConstants.ADFSETTINGS_EDITOR))
    {
      return new ADFSettingsEditorGui(context);
    }
    // The callback files are read again on every createGui call for a non-editor usage.
    _callbackMap =
       ADFConfigHelper.registerCallbackListeners(ADFConfigHelper.ADFSETTINGS_CALLBACK_FILE); 
      Set namespaceSet = _callbackMap.keySet();
      Iterator iter = namespaceSet.iterator();
      while (iter.hasNext()){
          String cbNamespace = (String)iter.next();
          String cbClassName = (String)_callbackMap.get(cbNamespace);
          try{
            Class cls = ClassUtils.forName(cbClassName);
            Object handler = cls.newInstance();
            if(!(handler instanceof ADFSettingsDTCallback)){
            }
            ADFSettingsDTCallback callback = (ADFSettingsDTCallback)handler;
            XmlUsage xmlUsage = callback.getXmlUsage();
            // The GUI is built before the usage is compared, so a GUI is created even for
            // callbacks that do not match.
            XmlGui compGui = callback.getXmlGui(context);
            // pick the correct gui for the xml usage
            if(!usage.equals(xmlUsage))
               continue;
            return compGui;
        }
        catch(ClassNotFoundException e) {
                  e.printStackTrace();
                           }
        catch(Exception e){
                  e.printStackTrace();
              }
            
    } // while

    // No callback handles this usage; defer to the superclass.
    return super.createGui(context, usage);
  }
}
