/*
 * Abstract callback that must supply an XML view, a usage, a GUI for a view and a component name;
 * the help topic defaults to null.
 */
package oracle.adf.share.dt.config.editor;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;

public abstract class ADFConfigDTCallback {
    public abstract XmlGui getXmlGui(XmlView xmlView);
    public abstract XmlView getXmlView();
    public abstract XmlUsage getXmlUsage();
    public abstract String getComponentName();
    
    public String getHelpTopicID() {
      return null;
    }
}
