/*
 * Serves indexed IDE resources, namely two icon file names and the label for changing a selection,
 * through a bundle loaded once by this class's name and class loader. The int constants are
 * positions in the contents array, and each static getter reads from that loaded bundle at such a
 * position.
 */
package oracle.adf.share.dt.config.resource;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class AdfConfigResBundle extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources = 
    (ArrayResourceBundle)BundleLoader.getBundle(
      AdfConfigResBundle.class.getName(), AdfConfigResBundle.class.getClassLoader());
  /** image file name */
  public static final int ADFCONFIG_CONTEXT_ICON = 0;
  /** change selection */
  public static final int TRANS_CHANGE_SELECTION = 1;
  /** image file name */
  public static final int ADFSETTINGS_CONTEXT_ICON = 2;
  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }
    
  protected Object[] getContents()
  {
    return contents;
  }
  
  public static String getString(int msgID)
  {
    return resources.getStringImpl(msgID);
  }  

  public static char getChar(int msgID)
  {
    return resources.getCharImpl(msgID);
  }  

  public static Integer getInteger(int msgID)
  {
    return resources.getIntegerImpl(msgID);
  }
  /**
   * Entries 0 and 2 name the same image, so both icon constants resolve to one file.
   */
  private static final Object[] contents = { "adfconfigcontext.png" // 0
    , "Change Selection" // 1
    , "adfconfigcontext.png" // 2
  };
  public static Icon getIcon(int msgID)
  {
    return resources.getIconImpl(msgID);
  }

  public static Image getImage(int msgID)
  {
    return resources.getImageImpl(msgID);
  }
}
