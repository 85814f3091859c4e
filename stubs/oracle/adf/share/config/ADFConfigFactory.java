// Stand-in for the runtime's factory of adf-config holders: one per context name.
package oracle.adf.share.config;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.adf.share.ADFConfig;

public class ADFConfigFactory {
  private static final Map<String, ADFConfig> CONFIGS = new ConcurrentHashMap<>();

  public static ADFConfig findADFConfig(String name) {
    return CONFIGS.get(name);
  }

  /** The config kept under the name, else a new one of the class, made through its (String, URL) constructor. */
  public static ADFConfig findOrCreateADFConfig(String name, URL url, Class configClass) {
    return CONFIGS.computeIfAbsent(name, n -> {
      try {
        return (ADFConfig) configClass.getConstructor(String.class, URL.class).newInstance(n, url);
      } catch (ReflectiveOperationException e) {
        throw new IllegalArgumentException(configClass.getName(), e);
      }
    });
  }
}
