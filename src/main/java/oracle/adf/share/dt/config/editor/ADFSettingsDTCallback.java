/*
 * Settings editor plug-in callback: its usage selects the GUI, its component name titles a tab,
 * and a null help topic means no tab-specific help.
 */
package oracle.adf.share.dt.config.editor;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;

public abstract class ADFSettingsDTCallback {
    public abstract XmlGui getXmlGui(XmlView xmlView);
    public abstract XmlView getXmlView();
    public abstract XmlUsage getXmlUsage();
    public abstract String getComponentName();
    
    public String getHelpTopicID() {
      return null;
    }
}
