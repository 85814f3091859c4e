/*
 * Builds a class loader over a JDeveloper project's jars for ADF and sets up the IDE context it
 * needs. internalInit takes the IDE context from the shared env map, or creates one and stores it
 * there so later calls on the same map reuse it. getRunClassLoader then reads the project from
 * that context and picks its jar list from env flags. initDesignEnvironment only triggers that
 * context setup.
 */
package oracle.adf.share.dt.services;

import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;

import oracle.adf.share.services.jndi.ClassLoaderHelper;
import oracle.adfdtinternal.library.util.LibraryUtils;
import oracle.adfdtinternal.library.util.LocatorUtils;
import oracle.adfdtinternal.library.util.WorkspaceProject;
import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.ide.net.URLPath;

/**
 * Implementation of ClassLoaderHelper for getting the
 * JRL Productive Classloader for ADF
 */
public class ProjectUtils implements ClassLoaderHelper
{
  /**
   * @see ClassLoaderHelper#getRunClassLoader
   */
  public ClassLoader getRunClassLoader(Map env, Context namingContext)
  {
    oracle.ide.Context ideCntx = internalInit(env, namingContext);
    // With no IDE context there is no project to read, so callers get null rather than an empty
    // loader.
    if (ideCntx == null)
    {
      return null;
    }

    // Unless "adflibsOnly" is explicitly false, only the ADF jars of the
    // project libraries are used; dependencies are included only when
    // "includeDependencies" is explicitly true.
    List<URL> jarList = Collections.emptyList();
    
    Project project = ideCntx.getProject();
    
    // Without a project, jarList stays empty and a loader with zero URLs is still returned.
    if (project != null)
    {
      Boolean adflibsOnly = 
        (Boolean)env.get("oracle.adf.share.services.adflibsOnly");
  
      if (Boolean.FALSE.equals(adflibsOnly))
      {
        URLPath up = WorkspaceProject.getRunLibraryPath(project);
        jarList = up.asList();
      }
      else
      {
        Boolean inclDeps = 
          (Boolean)env.get("oracle.adf.share.services.includeDependencies");
         
        try
        {
          jarList = LibraryUtils.getADFJarsFromProjectLibraries(project,
                                                                Boolean.TRUE.equals(inclDeps));
        }
        catch (Exception e)
        {
          // The project label is the log message; jarList keeps its empty value, so the loader
          // still gets built.
          Logger.getLogger(getClass().getName()).log(Level.SEVERE,
                                                     project.getLongLabel(),
                                                     e);
        }
      }
    }
    
    URL[] urlArr = jarList.toArray(new URL[0]);
    return LocatorUtils.newJRLClassLoader(urlArr, null);
  }

  /**
   * @see ClassLoaderHelper#initDesignEnvironment
   */
  public void initDesignEnvironment(Map env, Context namingContext)
  {
    // Called only for its side effect of storing a new IDE context in env; the result is
    // discarded.
    internalInit(env, namingContext);
    
    return;
  }
  
  private oracle.ide.Context internalInit(Map env, Context namingContext)
  {
    oracle.ide.Context ideCntx = 
      (oracle.ide.Context)env.get("oracle.adf.share.services.ideContext");
      
    if (ideCntx == null)
    {
      // containsKey means the opt-out key blocks creation whatever its value, even null.
      if (!Ide.isRunning() || env.containsKey("oracle.adf.share.services.ideContextNoDTInit"))
      {
        return null;
      }
      
      ideCntx = oracle.ide.Context.newIdeContext();
      
      // This write changes the caller's env map.
      env.put("oracle.adf.share.services.ideContext", ideCntx);
    }
  
    return ideCntx;
  }
}
