/*
 * Registers one CAResourceChangeListener, at add-in initialization, with both the global
 * resource-change registry and the project-command registry.
 */
package oracle.adf.share.dt.rc.addin;

import oracle.adf.share.dt.rc.CAResourceChangeListener;
import oracle.adfdt.library.event.ProjectCommandListenerRegistry;
import oracle.adfdt.library.event.ResourceChangeListenerRegistry;
import oracle.ide.Addin;

public class ConnectionsResourceAddin implements Addin {

    public ConnectionsResourceAddin() {
    }

    public void initialize() {
       // The same instance goes to both registries, so both event streams reach one object.
       CAResourceChangeListener  listener = new CAResourceChangeListener();
        ResourceChangeListenerRegistry.getGlobalRegistry().addResourceChangeListener(listener);
        ProjectCommandListenerRegistry.registerProjectCommandListener(listener);
    }
}
