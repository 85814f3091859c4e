// Stand-in for the ADF services' manifest attribute names of an ADF library jar (names of this
// stand-in's own choosing).
package oracle.adf.share.services;

import java.util.jar.Attributes;

public class DescriptorConstants {
  public static final Attributes.Name DESIGN_VISIBILITY = new Attributes.Name("ADF-Design-Visibility");
  public static final Attributes.Name HELP_TOPIC = new Attributes.Name("ADF-Help-Topic");
  public static final Attributes.Name BUNDLE_CLASSES = new Attributes.Name("ADF-Bundle-Classes");
}
