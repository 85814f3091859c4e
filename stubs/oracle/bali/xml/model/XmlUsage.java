// Stand-in for the XML editing framework's usage key: names what a view or GUI is made for.
package oracle.bali.xml.model;

public class XmlUsage {
  public static final XmlUsage EXPLORER = new XmlUsage("EXPLORER");
  public static final XmlUsage XML_CODE_EXPLORER = new XmlUsage("XML_CODE_EXPLORER");

  private final String name;

  public XmlUsage(String name) {
    this.name = name;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof XmlUsage && ((XmlUsage) o).name.equals(name);
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }
}
