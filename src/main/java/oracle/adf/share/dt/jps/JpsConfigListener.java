/*
 * Callback interface whose single method receives a JpsConfigEvent holding the affected workspace.
 */
package oracle.adf.share.dt.jps;

public interface JpsConfigListener
{
  public void credStoreAdded(JpsConfigEvent event);
}
