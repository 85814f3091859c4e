// Stand-in for the runtime's logger: a java.util.logging Logger with the few shortcuts the project calls.
package oracle.adf.share.logging;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ADFLogger extends Logger {
  public static final Level ERROR = Level.SEVERE;
  private static final Map<String, ADFLogger> LOGGERS = new ConcurrentHashMap<>();

  private ADFLogger(String name, String bundle) {
    super(name, bundle);
    setParent(Logger.getLogger(""));
  }

  public static ADFLogger createADFLogger(String name) {
    return createADFLogger(name, null);
  }

  public static ADFLogger createADFLogger(String name, String bundle) {
    return LOGGERS.computeIfAbsent(name + "|" + bundle, k -> new ADFLogger(name, bundle));
  }

  public void throwing(Level level, String sourceClass, String sourceMethod, Throwable t) {
    logp(level, sourceClass, sourceMethod, String.valueOf(t), t);
  }

  public void info(String sourceClass, String sourceMethod, String msg) {
    logp(Level.INFO, sourceClass, sourceMethod, msg);
  }

  public void fine(Throwable t) {
    log(Level.FINE, String.valueOf(t), t);
  }

  public void fine(String source, String msg) {
    logp(Level.FINE, source, null, msg);
  }

  public void finest(String source, String msg) {
    logp(Level.FINEST, source, null, msg);
  }

  public void finest(String sourceClass, String sourceMethod, String msg) {
    logp(Level.FINEST, sourceClass, sourceMethod, msg);
  }

  public boolean isFine() { return isLoggable(Level.FINE); }
  public boolean isFiner() { return isLoggable(Level.FINER); }
  public boolean isInfo() { return isLoggable(Level.INFO); }
}
