// Stand-in for the catalog's new-connection wizard: opens no window; it binds a connection of the type, under
// the name a caller set, into the application's connections context.
package oracle.jdeveloper.rescat2.util;

import javax.naming.NamingException;
import javax.naming.Reference;

import oracle.adf.share.connection.ConnectionType;
import oracle.ide.Context;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.rescat2.RescatContextRegistry;

public class ConnectionUtil {
  private static String sName = "Connection1";

  /** The name the wizard's user enters. */
  public static void setConnectionName(String name) {
    sName = name;
  }

  public static void showWizard(ConnectionType type, Context context) {
    try {
      RescatContextRegistry.getInstance().getRescatContext(context).getRcInstance().getConnectionContext()
        .bind(sName, new Reference(type.getClassName()));
    } catch (NamingException e) {
      MessageDialog.error(null, e.toString(), "Create Connection", null);
    }
  }
}
