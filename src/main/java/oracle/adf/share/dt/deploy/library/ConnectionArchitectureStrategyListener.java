/*
 * Connects the connections packaging helper to the library deployer callbacks. deployerPrepared
 * runs the helper and records in the resource context whether the CA service strategy line
 * applies, and deployerFinished lets the helper delete its temporary files. The helper keeps those
 * file URLs between the two calls, so each prepare is meant to be followed by a finish.
 */
package oracle.adf.share.dt.deploy.library;

import java.util.Map;

import oracle.adf.library.rc.connections.CAServiceStrategy;
import oracle.adfdt.common.deploy.rc.LibraryDeployerListener;
import oracle.adfdt.common.deploy.rc.ResourceDeployerContext;
import oracle.adfdt.common.deploy.rc.StrategyEntry;
import oracle.ide.model.Workspace;
import oracle.jdeveloper.deploy.Archive;
import oracle.jdeveloper.deploy.ArchiveEntry;
import oracle.jdeveloper.deploy.DeployEvent;
import oracle.jdeveloper.deploy.DeployShell;
import oracle.jdeveloper.deploy.VetoableDeployException;

/**
 *  Library deployer listener that packages the Connection Architecture
 *  connections and updates the CA service strategy accordingly.
 */

public class ConnectionArchitectureStrategyListener implements LibraryDeployerListener {
    private ConnectionArchitectureListener helper =
        new ConnectionArchitectureListener();

    @Override
    public void deployerPrepared(final Map<String, ArchiveEntry> objects,
                                 final Archive archive, 
                                 final ResourceDeployerContext context,
                                 final DeployEvent event) throws VetoableDeployException {

        DeployShell shell = event.getShell();
        Workspace wksp = shell.getContext().getWorkspace();
        // Without a workspace the helper cannot locate META-INF, so the strategy is left
        // untouched.
        if ( wksp == null ) {
            shell.getLog().println("WARNING: No workspace in Ide context! CA xml update can't continue."); 
            return;
        }

        // True only when connections were packaged, which turns the ADF_CA_LINE strategy entry on;
        // a veto from the helper propagates to the caller.
        boolean strategy = helper.internalPrepared(event);
        context.updateStrategy(new StrategyEntry(CAServiceStrategy.ADF_CA_LINE), strategy);
    }
    
    public void deployerFinished(DeployEvent event) {
        helper.finished(event);
    }
}
