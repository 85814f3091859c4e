// Stand-in for metadata session options (passed through only).
package oracle.mds.core;

import java.util.Locale;

import oracle.mds.config.CustConfig;

public class SessionOptions {
  public SessionOptions(IsolationLevel level, Locale locale, CustConfig custConfig) {
  }
}
