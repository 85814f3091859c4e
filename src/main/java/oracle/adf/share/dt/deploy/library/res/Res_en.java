/*
 * Uses Res's English resources unchanged for the en locale.
 */
package oracle.adf.share.dt.deploy.library.res;

public class Res_en extends Res {
}
