package oracle.adf.share.dt.rc.res;

// English bundle; inherits all strings from Bundle.
public class Bundle_en extends Bundle {
}
