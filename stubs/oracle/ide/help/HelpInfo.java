// Stand-in for the IDE's help reference: a help topic id.
package oracle.ide.help;

public class HelpInfo {
  private final String topicId;

  public HelpInfo(String topicId) {
    this.topicId = topicId;
  }

  public String getTopicId() {
    return topicId;
  }
}
