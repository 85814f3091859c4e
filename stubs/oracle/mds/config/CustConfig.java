// Stand-in for the metadata customization config (passed through only).
package oracle.mds.config;

public class CustConfig {
}
