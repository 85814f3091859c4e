/*
 * Refreshes the design-time ADF configuration whenever the DOM tree of the adf-config XML model
 * changes. It asks the owning named context for its existing config and tells that config to
 * reload; all other model events are ignored.
 */
package oracle.adf.share.dt.jdev;

import oracle.adf.share.ADFConfig;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlModelListener;

public class ADFConfigNodeListener implements XmlModelListener {
  JDevDefaultNamedContext _context;

  public ADFConfigNodeListener(JDevDefaultNamedContext context) {
    _context = context;
  }

  @Override
  public void listenerAttached(XmlModelEvent xmlModelEvent) {}

  @Override
  public void invalidate(XmlModelEvent xmlModelEvent) {}

  @Override
  public void modelChanged(XmlModelEvent xmlModelEvent) {
    boolean changed = xmlModelEvent.isDomTreeChanged();
    if (!changed) {
      return; // only DOM tree changes require a refresh
    }

    // findADFConfig only returns a config that already exists, so before the first getADFConfig
    // call there is nothing to refresh.
    ADFConfig config = _context.findADFConfig();
    if (config == null) {
      return;
    }

    // The cast expects the JDevADFConfigImpl type that the context's getADFConfig asks for; any
    // other type would throw ClassCastException.
    JDevADFConfigImpl jdevconfig = (JDevADFConfigImpl)config;
    jdevconfig.refreshFromNode();
  }

  @Override
  public void noChange(XmlModelEvent xmlModelEvent) {}

  @Override
  public void listenerDetached(XmlModelEvent xmlModelEvent) {}
};
