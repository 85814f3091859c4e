// Stand-in for the ADF Library library-dependencies strategy (named by its class).
package oracle.adf.library.rc.dependencies;

public class LibDepsServiceStrategy {
}
