/*
 * Carries the workspace a jps-config event refers to, returned unchanged by getWorkspace.
 */
package oracle.adf.share.dt.jps;

import oracle.ide.model.Workspace;

public class JpsConfigEvent
{
  Workspace _wsp = null;
  
  public JpsConfigEvent(Workspace wsp)
  {
    _wsp = wsp;
  }
  
  public Workspace getWorkspace()
  {
    return _wsp;
  }

}
