// Stand-in for the runtime's class-loading helper: loads classes through this code's class loader.
package oracle.adf.share.common;

public class ClassUtils
{
  public static Class forName(String name) throws ClassNotFoundException
  {
    return Class.forName(name, true, getClassLoader());
  }

  public static ClassLoader getClassLoader()
  {
    return getClassLoader(ClassUtils.class);
  }

  public static ClassLoader getClassLoader(Class cls)
  {
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    return cl != null ? cl : cls.getClassLoader();
  }
}
