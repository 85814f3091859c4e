package oracle.adf.share.dt.util;

import java.util.logging.Logger;

import oracle.adf.share.dt.res.Bundle;
import oracle.adf.share.logging.ADFLogger;

/**
 * Logger for ADF design time messages, using the design time
 * resource bundle.
 */

public class ConnectionLogger
{

  /**
   * Private so the class is used only through its static methods.
   */
  private ConnectionLogger()
  {
    //should not be instantiated
  }

  /**
   * Use this to retrieve current logger
   *
   *
   * @return Logger - A handle to Logger.
   */
  public static final Logger getLogger()
  {
    return Logger.getLogger(APPCONN_COMPONENT, RESOURCE_BUNDLE);
  }

  /**
   * Return handle to an ADFLogger
   * @return ADFLogger - A handle to an ADFLogger.
   */
  public static final ADFLogger getADFLogger()
  {
    return ADFLogger.createADFLogger(APPCONN_COMPONENT, RESOURCE_BUNDLE);
  }

  /**
   * Both loggers use the same component name and the design time bundle, so messages resolve
   * against the same resources.
   */
  private static final String RESOURCE_BUNDLE =
      Bundle.class.getName();

  private static final String APPCONN_COMPONENT =
      "oracle.adf.share.dt";
}
