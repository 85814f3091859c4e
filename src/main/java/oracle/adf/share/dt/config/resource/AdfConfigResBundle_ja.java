/*
 * Supplies the Japanese entries at the same three positions; only the label at 1 is translated,
 * while 0 and 2 keep the shared icon file name.
 */
package oracle.adf.share.dt.config.resource;

import oracle.ide.util.ArrayResourceBundle;

public final class AdfConfigResBundle_ja extends ArrayResourceBundle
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
    , "\u9078\u629e\u306e\u5909\u66f4" // 1
    , "adfconfigcontext.png" // 2
  };
}
