// Stand-in for the XML layer's declaration info: version and encoding of <?xml ...?>.
package oracle.bali.xml.dom;

public class XmlDeclarationInfo {
  public static final String VERSION_1_0 = "1.0";
  private final String version;
  private final String encoding;

  public XmlDeclarationInfo(String version, String encoding, String standalone) {
    this.version = version;
    this.encoding = encoding;
  }

  public String getVersion() {
    return version;
  }

  public String getEncoding() {
    return encoding;
  }
}
