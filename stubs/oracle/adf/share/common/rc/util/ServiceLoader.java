// Stand-in for the ADF runtime's service loader: the providers a class loader's
// META-INF/services files name.
package oracle.adf.share.common.rc.util;

public class ServiceLoader {
  public static <S> Iterable<S> load(Class<S> service, ClassLoader loader) {
    return java.util.ServiceLoader.load(service, loader);
  }
}
