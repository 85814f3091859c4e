// Stand-in for the IDE's dependency contract: what a project depends on (its source).
package oracle.ide.model;

public interface Dependable {
  Object getSource();
}
