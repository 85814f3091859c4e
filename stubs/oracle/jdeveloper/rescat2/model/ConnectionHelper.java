// Stand-in for the catalog's connection helper contract: hears connection actions such as delete.
package oracle.jdeveloper.rescat2.model;

import oracle.ide.Context;
import oracle.ide.controller.IdeAction;

public interface ConnectionHelper {
  void handleConnectionEvent(IdeAction action, Context context);
}
