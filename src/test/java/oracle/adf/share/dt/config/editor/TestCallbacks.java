/*
 * Provides one config callback and one settings callback that the Overview editors in
 * OverviewEditorTest pick up. Each returns an empty view, its own usage, a tab title and a GUI
 * whose component is a plain label, and only the config callback supplies a help topic.
 */
package oracle.adf.share.dt.config.editor;

import java.awt.Component;
import javax.swing.JLabel;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.swing.ComponentXmlGui;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;

/** Editor callbacks as another extension supplies them (named in META-INF/services of the test resources). */
public class TestCallbacks {
  /**
   * getComponent builds a new label on every call, so repeated calls never return the same
   * component.
   */
  static class Gui extends XmlGui implements ComponentXmlGui {
    Gui(XmlView view) {
      super(view);
    }

    public Component getComponent() {
      return new JLabel("section");
    }
  }

  public static class Config extends ADFConfigDTCallback {
    public XmlGui getXmlGui(XmlView view) {
      return new Gui(view);
    }

    public XmlView getXmlView() {
      return new XmlView();
    }

    public XmlUsage getXmlUsage() {
      // Each callback uses its own usage name, TEST_CONFIG here and TEST_SETTINGS for the settings
      // callback.
      return new XmlUsage("TEST_CONFIG");
    }

    public String getComponentName() {
      // OverviewEditorTest expects this text as the only tab title of the config editor.
      return "Test Config";
    }

    public String getHelpTopicID() {
      // OverviewEditorTest expects this topic when the config editor's help button is clicked.
      return "test_config_help";
    }
  }

  /** Has no help topic of its own. */
  public static class Settings extends ADFSettingsDTCallback {
    public XmlGui getXmlGui(XmlView view) {
      return new Gui(view);
    }

    public XmlView getXmlView() {
      return new XmlView();
    }

    public XmlUsage getXmlUsage() {
      return new XmlUsage("TEST_SETTINGS");
    }

    public String getComponentName() {
      // OverviewEditorTest expects this text as the only tab title of the settings editor.
      return "Test Settings";
    }
  }
}
