// Stand-in for the ADF Library deployment utilities: the key of an excluded connection ("" name: the whole type).
package oracle.adfdt.common.deploy;

public class AdfLibraryUtils {
  public static String encodeKey(String name, String typeId) {
    return typeId + "/" + name;
  }
}
