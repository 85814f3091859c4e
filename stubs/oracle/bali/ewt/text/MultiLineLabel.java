// Stand-in for the UI kit's multi-line label: a plain Swing label.
package oracle.bali.ewt.text;

import javax.swing.JLabel;

public class MultiLineLabel extends JLabel {
  public void setTextWrapper(WordWrapper wrapper) {}

  public void setPreferredAspectRatio(float ratio) {}
}
