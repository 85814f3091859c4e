// Stand-in for the IDE's addin contract: the IDE creates each addin and calls initialize() (see README).
package oracle.ide;

public interface Addin {
  void initialize();
}
