// Stand-in for the runtime's named ADF context: a context over one adf-config file whose config
// the ADFConfigFactory keeps under the context's name.
package oracle.adf.share;

import java.net.URL;

import oracle.adf.share.config.ADFConfigFactory;

public class DefaultNamedContext extends ADFContext {
  protected String _name;
  protected URL _url;

  public DefaultNamedContext(String name, URL url) {
    super(name, url);
    _name = name;
    _url = url;
  }

  /** The config already made for this context, or null. */
  public ADFConfig findADFConfig() {
    return ADFConfigFactory.findADFConfig(_name);
  }
}
