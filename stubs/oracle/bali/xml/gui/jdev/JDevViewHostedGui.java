// Stand-in for the XML framework's contract of a GUI hosted in an IDE view.
package oracle.bali.xml.gui.jdev;

import oracle.ide.view.View;

public interface JDevViewHostedGui {
  void setOwningJDevView(View view);

  View getOwningJDevView();
}
