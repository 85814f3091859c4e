// Stand-in for a connection helper declared in an extension manifest: the helper class and its connection type class.
package oracle.jdevimpl.rescat2.hook;

public class ConnectionHelperInfo {
  private final String mHelperClassName;
  private final String mTypeClassName;

  public ConnectionHelperInfo(String helperClassName, String connectionTypeClassName) {
    mHelperClassName = helperClassName;
    mTypeClassName = connectionTypeClassName;
  }

  public String getHelperClassName() {
    return mHelperClassName;
  }

  public String getConnectionTypeClassName() {
    return mTypeClassName;
  }
}
