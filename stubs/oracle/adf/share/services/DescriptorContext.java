// Stand-in for the ADF services' descriptor context: the jar a descriptor came from and the
// naming context it is looked up in; its maker hands in both.
package oracle.adf.share.services;

import java.net.URL;

import javax.naming.Context;

public class DescriptorContext {
  private final URL jarURL;
  private final Context namingContext;

  public DescriptorContext(URL jarURL, Context namingContext) {
    this.jarURL = jarURL;
    this.namingContext = namingContext;
  }

  public URL getJarURL() { return jarURL; }

  public Context getNamingContext() { return namingContext; }
}
