// Stand-in for the IDE's array resource bundle: messages looked up by integer index in getContents().
package oracle.ide.util;

import java.awt.Image;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public abstract class ArrayResourceBundle extends ResourceBundle {
  protected abstract Object[] getContents();

  private Object getObjectImpl(int id) {
    Object[] contents = getContents();
    if (id >= 0 && id < contents.length && contents[id] != null) {
      return contents[id];
    }
    if (parent instanceof ArrayResourceBundle) {
      return ((ArrayResourceBundle) parent).getObjectImpl(id);
    }
    throw new java.util.MissingResourceException("no entry " + id, getClass().getName(), String.valueOf(id));
  }

  @Override
  protected Object handleGetObject(String key) {
    try {
      Object[] contents = getContents();
      int id = Integer.parseInt(key);
      return id >= 0 && id < contents.length ? contents[id] : null;
    } catch (NumberFormatException e) {
      return null;
    }
  }

  @Override
  public Enumeration<String> getKeys() {
    java.util.List<String> keys = new java.util.ArrayList<>();
    for (int i = 0; i < getContents().length; i++) {
      keys.add(String.valueOf(i));
    }
    return Collections.enumeration(keys);
  }

  public String getStringImpl(int id) {
    return String.valueOf(getObjectImpl(id));
  }

  public char getCharImpl(int id) {
    Object o = getObjectImpl(id);
    return o instanceof Character ? (Character) o : o.toString().charAt(0);
  }

  public Integer getIntegerImpl(int id) {
    Object o = getObjectImpl(id);
    return o instanceof Integer ? (Integer) o : Integer.valueOf(o.toString().trim());
  }

  /** The icon in the image file the entry names, next to the bundle's class; null if there is none. */
  public Icon getIconImpl(int id) {
    URL url = getClass().getResource(getStringImpl(id));
    return url == null ? null : new ImageIcon(url);
  }

  public Image getImageImpl(int id) {
    Icon icon = getIconImpl(id);
    return icon instanceof ImageIcon ? ((ImageIcon) icon).getImage() : null;
  }

  public String formatImpl(int id, Object[] args) {
    return MessageFormat.format(getStringImpl(id), args);
  }

  public String formatImpl(int id, Object arg0) {
    return formatImpl(id, new Object[] {arg0});
  }

  public String formatImpl(int id, Object arg0, Object arg1) {
    return formatImpl(id, new Object[] {arg0, arg1});
  }

  public String formatImpl(int id, Object arg0, Object arg1, Object arg2) {
    return formatImpl(id, new Object[] {arg0, arg1, arg2});
  }
}
