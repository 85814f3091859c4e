// Stand-in for the IDE's preferred-layout listener contract.
package oracle.ide.layout;

public interface PreferredLayoutListener {
  void onInitializeLayout(PreferredLayoutEvent evt);

  void onPreferredLayoutActivate(PreferredLayoutEvent evt);
}
