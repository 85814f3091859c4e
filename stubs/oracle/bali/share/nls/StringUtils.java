// Stand-in for the UI string helpers: '&' marks the mnemonic letter of a label.
package oracle.bali.share.nls;

public class StringUtils {
  public static String stripMnemonic(String label) {
    int i = label.indexOf('&');
    return i < 0 ? label : label.substring(0, i) + label.substring(i + 1);
  }

  public static int getMnemonicKeyCode(String label) {
    int i = label.indexOf('&');
    return i < 0 || i + 1 >= label.length() ? 0 : Character.toUpperCase(label.charAt(i + 1));
  }
}
