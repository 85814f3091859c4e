// Stand-in for the ADF Library connections strategy: its strategy line.
package oracle.adf.library.rc.connections;

public class CAServiceStrategy {
  public static final String ADF_CA_LINE = "ADF_Connections=" + CAServiceStrategy.class.getName();
}
