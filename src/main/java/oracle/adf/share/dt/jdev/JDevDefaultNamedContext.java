package oracle.adf.share.dt.jdev;

import java.net.URL;

import oracle.adf.share.ADFConfig;
import oracle.adf.share.DefaultNamedContext;
import oracle.adf.share.dt.config.ADFConfigFactory;
import oracle.adf.share.dt.config.ADFConfigNode;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.ide.Context;

public final class JDevDefaultNamedContext extends DefaultNamedContext {
  /**
   * <p/>
   * This constructor receives the context name which is also the ADFConfig
   * name, used by the ADFConfig component manager. This context also takes in
   * the URL to the ADFConfig xml file which it passes to the ADFConfig
   * component manager when instantiating an ADFConfig.
   *
   * @param name The context name.
   * @param url The AdfConfig xml file URL.
   */

  public JDevDefaultNamedContext(String name, URL url) {
    // The editor node is set up after the superclass, so _url and _name are already set; a failure
    // is only printed, which leaves _configNode and _xmlContext null.
    super(name, url);
    try {
      _configNode = ADFConfigFactory.createADFConfigNode(url);
      Context ideContext = new Context();
      // set the adf config document node as the selected node
      ideContext.setNode(_configNode);
      _xmlContext = ADFConfigNode.getXmlContext(ideContext);
      // The listener keeps the ADFConfig in step with edits made to adf-config.xml inside the IDE.
      _xmlContext.getModel().addModelListener(new ADFConfigNodeListener(this));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public ADFConfigNode getConfigNode() {
    return _configNode;
  }

  public JDevXmlContext getXmlContext() {
    return _xmlContext;
  }

  @Override
  public boolean isDesignTime() {
    return true;
  }

  /**
   * Changes only the URL used for later configs; a config that is already cached and the editor
   * node keep the old file.
   */
  public void setUrl(URL url) {
    _url = url;
  }

  @Override
  public ADFConfig findADFConfig() {
    // Only finds an existing config and never creates one, so it may return null.
    return oracle.adf.share.config.ADFConfigFactory.findADFConfig(_name);
  }

  @Override
  public ADFConfig getADFConfig() {
    // custom implementation to refresh ADFConfig as needed
    return oracle.adf.share.config.ADFConfigFactory.findOrCreateADFConfig(_name, _url,
                                                  JDevADFConfigImpl.class);
  }


  private ADFConfigNode _configNode;
  private JDevXmlContext _xmlContext;
}
