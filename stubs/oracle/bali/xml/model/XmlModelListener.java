// Stand-in for the XML layer's model listener contract.
package oracle.bali.xml.model;

public interface XmlModelListener {
  void listenerAttached(XmlModelEvent event);

  void invalidate(XmlModelEvent event);

  void modelChanged(XmlModelEvent event);

  void noChange(XmlModelEvent event);

  void listenerDetached(XmlModelEvent event);
}
