// Stand-in for the ADF services factory: where a jar declares a service (a service file).
package oracle.adf.share.services;

public class ServicesFactory {
  public static String getServiceFileName(String serviceName) {
    return "META-INF/services/" + serviceName;
  }
}
