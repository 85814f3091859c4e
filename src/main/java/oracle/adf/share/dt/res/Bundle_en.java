package oracle.adf.share.dt.res;

/**
 * Define a class for English bundle strings.
 */
public class Bundle_en extends Bundle {
}
