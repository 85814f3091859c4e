// Stand-in for the security platform's de-obfuscation of stored ({903}) passwords. The real scheme can't be had, so
// this plainest stand-in hands back its input (see DESIGN.md, Stand-ins 3).
package oracle.security.jps.internal.core.util;

public class ChecksumHelper
{
  public static String dbAsc(String s)
  {
    return s;
  }
}
