/*
 * When the deployed profile belongs to a web project, lists the archive entries that come from the
 * project's HTML content root in a text index added to the archive as META-INF/adflibWEBINDEX.txt.
 * prepared gathers and sorts the matching entry names, then writes them one per line as UTF-8
 * through a temporary file registered as that archive entry. For other projects the index is still
 * written, only empty. The temporary file's URL is kept in deleteMe so that finished, which must
 * run after prepared, can delete it.
 */
package oracle.adf.share.dt.deploy.library;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adfdt.common.deploy.DeployerListenerProvider;
import oracle.adfdt.common.deploy.IntegrationFactory;
import oracle.ide.model.ContentSet;
import oracle.ide.model.DataContainer;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.deploy.ArchiveEntry;
import oracle.jdeveloper.deploy.DefaultDeployerListener;
import oracle.jdeveloper.deploy.DeployEvent;
import oracle.jdeveloper.deploy.DeployUtil;
import oracle.jdeveloper.deploy.DeploymentModule;
import oracle.jdeveloper.deploy.VetoableDeployException;
import oracle.jdeveloper.deploy.jar.ArchiveDeployer;
import oracle.jdeveloper.model.J2eeSettings;

/**
 * When the project is a Web project, writes an index of the archive
 * entries that belong to the web root of the project into
 * META-INF/adflibWEBINDEX.txt.
 */
public class WebRootIndexListener 
     extends DefaultDeployerListener 
  implements DeployerListenerProvider
{
  /**
   * Information about the temporary file created to hold index information
   */
  URL deleteMe = null;

  /**
   * Set the listener model with the listener defined in this class
   * via the listener API.
   * @param integrator the listener integration interface for this feature pack. 
   */
  public void createListeners(IntegrationFactory integrator) 
  {
    integrator.addAdfLibraryListener(this, 0.90d);
  }
  
  @Override
  public void prepared(DeployEvent event) 
    throws VetoableDeployException 
  {
    super.prepared(event);
    DeploymentModule mod = 
       ((ArchiveDeployer)event.getDeployer()).getDeploymentModule(event.getShell());
    
    // first build a list of acceptable webroot content files
    
    LinkedList<String> webList = new LinkedList<String>();
    // Anything other than a Project leaves webList empty, but the index file is still created
    // below.
    DataContainer pc = DeployUtil.getProfile(event.getShell()).getDataContainer();
    if (pc instanceof Project)
    {
      J2eeSettings j2ee = J2eeSettings.getInstance((Project)pc);
      if (isWebProject(j2ee))
      {
        ContentSet j2eeSet = j2ee.getHtmlContentSet();
        Iterator<ArchiveEntry> entries = mod.getArchiveEntries();
        while (entries.hasNext())
        {
          ArchiveEntry entry = entries.next();
          URL entryURL = entry.getURL();
          // Entries without a source URL cannot be placed in the content set, so they are skipped.
          if (entryURL != null)
          {
            String en = entry.getName();
            if (en != null && 
                ! en.startsWith("META-INF/") &&
                ! en.startsWith("WEB-INF/"))
            {
              // An entry counts as web content only when its archive name equals, ignoring case,
              // its path relative to the HTML content set; for example an entry named images/a.png
              // qualifies only if its URL resolves to images/a.png under that set.
              String compName = j2eeSet.toRelativePath(entry.getURL());
              if (en.equalsIgnoreCase(compName))
              {
                webList.add(en);
              }
            }
          }            
        }
        // Sorting gives the index a stable order, which is natural String order.
        Collections.sort(webList);
      }      
    }
    
    // write out the "index" of webroot files

    PrintWriter pw = null;
    try
    {
      // create a new index
      deleteMe = URLFileSystem.createTempFile("adflibWebIndex",".txt",null);
      ArchiveEntry entry = new ArchiveEntry("META-INF/adflibWEBINDEX.txt", deleteMe);
      mod.addContents(entry);    
      pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(mod.openOutputStream(entry), "UTF8")));
      for (String en : webList)
      {
        pw.println(en);
      }
    }
    catch (IOException e)
    {
      throwDeployException(e, event);
      return;
    }
    finally
    {
      // Closing flushes the buffered writer into the module stream; skipping it could leave the
      // index incomplete.
      if (pw != null)
        pw.close();
    }
  }
  
  /**
   * Reports the failure to both the deploy log and the Java logger, then always throws, so no
   * caller continues past it.
   */
  private void throwDeployException(Exception e, DeployEvent event) throws VetoableDeployException
  {
    event.getShell().getLog().println("META-INF/adflibWEBINDEX.txt" + " " + e);
    Logger.getLogger(getClass().getName()).log(Level.WARNING, "META-INF/adflibWEBINDEX.txt", e);
    throw new VetoableDeployException("META-INF/adflibWEBINDEX.txt", e);
  }
  
  /**
   * A project counts as a web project when WEB-INF/web.xml exists under its HTML root directory.
   */
  private boolean isWebProject(J2eeSettings j2ee)
    {
      URL webAppURL = URLFactory.newURL(j2ee.getHtmlRootDirectory(), "WEB-INF/web.xml");
      return URLFileSystem.exists(webAppURL);
    }
  
  @Override
  public void finished(DeployEvent event) {
    super.finished(event);
    // The field is cleared before the delete, so a repeated finished call does nothing.
    if (deleteMe != null)
    {
      URL temp = deleteMe;
      deleteMe = null;
      URLFileSystem.delete(temp);
    }
  }
  
}
