package oracle.adf.share.dt.rc;

/**
 * Receives the progress messages of a connection bundle merge. The default
 * provider writes log messages to STDOUT.
 * <p />
 * To have the merge code discover and use your custom provider, register it
 * as a service provider for this interface under META-INF/services.
 * <p />
 * Alternatively, you can specify the full class name of your custom provider
 * by defining a JVM property with this name on the VM running the merge code:<br />
 * oracle.adf.ca.merge.log.provider
 */
public interface CALogProvider {
  /**
   * Called before a merge starts, so that you can perform initialization
   * such as setting up a window in which to display log messages.
   * @param bundleFileName The file name of the connection bundle.
   * @param projectName The short label of the project.
   */
  void initLog(String bundleFileName, String projectName);

  /**
   * Free up resources in use, such as file handles on a log, window handles,
   * or other resources acquired by initLog.
   */
  void destroyLog();

  /**
   * Log normal success message, such as when a connection is added to the
   * application.
   */
  void logOkMsg(String msg);

  /**
   * Log a warning, such as when a connection of the same name and type is
   * already present in the application and is reused, or when a partial
   * connection is added.
   */
  void logWarningMsg(String msg);

  /**
   * Log a conflict, such as when a connection exists already with the same
   * name but with a different type.
   */
  void logErrorMsg(String msg);
}
