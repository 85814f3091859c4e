// Stand-in for the IDE's data container contract (a project holds the data a deployment packs).
package oracle.ide.model;

public interface DataContainer extends Element {
  String getLongLabel();
}
