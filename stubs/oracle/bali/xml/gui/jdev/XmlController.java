// Stand-in for the XML framework's controller registry: records the editor controllers registered.
package oracle.bali.xml.gui.jdev;

import java.util.ArrayList;
import java.util.List;
import oracle.ide.controller.ContextMenu;

public class XmlController {
  private static final List<XmlEditorController> CONTROLLERS = new ArrayList<>();

  public static void registerXmlController(XmlEditorController controller, ContextMenu menu) {
    CONTROLLERS.add(controller);
  }

  public static List<XmlEditorController> getXmlControllers() {
    return CONTROLLERS;
  }
}
