// Stand-in for the IDE's document type description: the label of a node type.
package oracle.ide.model;

public class DocumentInfo {
  private final String description;

  public DocumentInfo(String description) {
    this.description = description;
  }
}
