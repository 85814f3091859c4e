// Stand-in for the IDE's environment options: the encoding files are written in.
package oracle.ide.config;

/**
 * Fixed value here; the IDE's EnvironOptions gives the encoding set in its preferences.
 */
public class EnvironOptions
{
  public String getEncoding()
  {
    return "UTF-8";
  }
}
