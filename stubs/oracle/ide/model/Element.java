// Stand-in for the IDE's navigator element contract: what a tree item shows.
package oracle.ide.model;

public interface Element {
  String getShortLabel();

  String getToolTipText();
}
