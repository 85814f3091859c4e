// Stand-in for the IDE's utilities: the IDE's file encoding.
package oracle.ide.util;

public class IdeUtil {
  public static String getIdeIanaEncoding() {
    return "UTF-8";
  }
}
