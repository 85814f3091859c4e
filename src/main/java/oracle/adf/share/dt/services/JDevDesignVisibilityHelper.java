package oracle.adf.share.dt.services;

import java.net.URL;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;

import oracle.adf.share.services.DescriptorContext;
import oracle.adf.share.services.spi.DesignVisibilityHelper;
import oracle.adfdtinternal.library.util.LibraryUtils;
import oracle.ide.model.Project;

public class JDevDesignVisibilityHelper implements DesignVisibilityHelper
{
  private Logger logger = null;

  /**
   * Implements DesignVisibilityHelper.isPackageVisible() for JDev; 
   * "visible" packages are those which should be resolvable from both
   * design time and run time while "invisible" packages are packages that 
   * are only available at run-time.
   * <p>
   * A package is considered invisible only when its jar is a member of a
   * dependency library of the project found in the IDE context of the
   * descriptor's naming context. It is considered visible when:
   * <ul>
   * <li>it does not come from a jar</li>
   * <li>there is no naming context or no IDE context or no project</li>
   * <li>dependencies are explicitly excluded</li>
   * <li>its jar is not in a dependency library</li>
   * <li>the check fails with an exception</li>
   * </ul>
   *
   * @param packageName  the name of the package (or class) being checked;
   * also used as the log message if the check fails.
   *
   * @param checkParents  whether parent packages are to be considered.
   *
   * @param descrContext  the descriptor context supplying the jar URL and
   * naming context; never modified.
   *
   * @return True, if the package is visible at design time (whether
   * or not it is visible at run time).  False otherwise
   */

  public boolean isPackageVisible(String packageName,
                                  boolean checkParents,
                                  DescriptorContext descrContext)
  {
    // Without a jar URL there is nothing to match against project libraries, so the package is
    // treated as visible.
    URL srcUrl = descrContext.getJarURL();
      
    if (srcUrl == null)
      return true;                                                  // not from a jar, it's IN
      
    try
    {
      Context nCtx = descrContext.getNamingContext();
        
      if (nCtx == null)
        return true;                                                // be conservative
            
      // A non-Boolean value under either key makes the cast throw, which the catch below turns
      // into "visible".
      Hashtable<?,?> nEnv = nCtx.getEnvironment();
        
      Boolean includeDeps = 
        (Boolean)nEnv.get("oracle.adf.share.services.includeDependencies");
         
      // Only an explicit false excludes dependencies; a missing entry falls through to the library
      // check.
      if (includeDeps != null && Boolean.FALSE.equals(includeDeps))
        return true;                                                // dependencies are excluded
                
      // The IDE context is read from the naming environment, not from the descriptor context
      // itself.
      oracle.ide.Context jdCntx = (oracle.ide.Context)nEnv.get("oracle.adf.share.services.ideContext");

      if (jdCntx == null)
        return true;                                                // how can we verify without a context?
              
      Project project = jdCntx.getProject();

      if (project == null)
        return true;                                                // ditto
      
      // The null third argument is passed as given; only membership of the jar URL in a dependency
      // library decides the result.
      if (!LibraryUtils.isInDependenciesLibrary(srcUrl, project, null))
        return true;                                                // if it's *not* in a dependency library, it's IN!  
            
      return false;                                                 // has to be OUT!
    }
    catch (Exception e)
    {
      // The logger is created lazily, only the first time a check fails, and then reused for later
      // failures on this instance.
      if (logger == null)
        logger = Logger.getLogger(getClass().getName());
            
      logger.log(Level.SEVERE, packageName, e);
              
      // Any failure in the check counts as visible, so an error never hides a package from design
      // time.
      return true;
    }
  }
}
