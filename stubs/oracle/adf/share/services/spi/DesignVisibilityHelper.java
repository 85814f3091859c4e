// Stand-in for the ADF services' hook that says whether a package is visible at design time.
package oracle.adf.share.services.spi;

import oracle.adf.share.services.DescriptorContext;

public interface DesignVisibilityHelper {
  boolean isPackageVisible(String packageName, boolean checkParents, DescriptorContext descrContext);
}
