/*
 * Shared keys for the ADF configuration and settings editors: the XmlUsage tokens that select
 * views and GUIs, their help topic ids, and the IDE command id registered for help.
 */
package oracle.adf.share.dt.config.editor;

import oracle.bali.xml.model.XmlUsage;
import oracle.ide.Ide;

public class AdfConfigConstants
{
  
  protected static final String ADFCONFIG_EDITOR_HELP_URL = "f1_adfconfig_editor_html";
  public static final XmlUsage ADFCONFIG_EDITOR = new XmlUsage("ADFCONFIG_EDITOR");
  
  public static final String ADFSETTINGS_EDITOR_HELP_URL = "f1_adfsettings_editor_html";
  public static final XmlUsage ADFSETTINGS_EDITOR = new XmlUsage("ADFSETTINGS_EDITOR");
  
  public static final String HELP_TOPIC_CMD = 
      "oracle.adf.share.dt.config.editor.helpTopicCmd";
  public static final int HELP_TOPIC_CMD_ID =
      Ide.findOrCreateCmdID(HELP_TOPIC_CMD);
}
