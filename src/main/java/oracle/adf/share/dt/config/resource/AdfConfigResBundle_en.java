/*
 * Supplies the English entries at the same three positions as the base bundle: the shared icon
 * file name at 0 and 2, and the selection-change label at 1.
 */
package oracle.adf.share.dt.config.resource;

import oracle.ide.util.ArrayResourceBundle;

public final class AdfConfigResBundle_en extends ArrayResourceBundle
{
  /** image file name */
  public static final int ADFCONFIG_CONTEXT_ICON = 0;
  /** change selection */
  public static final int TRANS_CHANGE_SELECTION = 1;
  /** image file name */
  public static final int ADFSETTINGS_CONTEXT_ICON = 2;
  
  protected Object[] getContents()
  {
    return contents;
  }
  private static final Object[] contents = { "adfconfigcontext.png" // 0
    , "Change Selection" // 1
    , "adfconfigcontext.png" // 2
  };
}
