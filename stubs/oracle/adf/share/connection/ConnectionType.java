// Stand-in for the runtime's connection type: an id, a display name and the class name of its connections.
package oracle.adf.share.connection;

import java.util.Locale;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;

public class ConnectionType {
  private String mId;
  private String mDisplayName;
  private String mClassName;

  public ConnectionType() {
  }

  public ConnectionType(String id, String displayName, String className) {
    mId = id;
    mDisplayName = displayName;
    mClassName = className;
  }

  public String getId() {
    return mId;
  }

  public String getDisplayName(Locale locale) {
    return mDisplayName;
  }

  public String getClassName() {
    return mClassName;
  }

  /** True when the connection (a Reference or Referenceable) is of this type's class. */
  public boolean isInstanceOf(Object connection) {
    try {
      Object o = connection instanceof Referenceable ? ((Referenceable) connection).getReference() : connection;
      String cls = o instanceof Reference ? ((Reference) o).getClassName() : o.getClass().getName();
      return cls.equals(mClassName);
    } catch (NamingException e) {
      return false;
    }
  }
}
