package oracle.adf.share.dt.classpath;

import java.net.URL;

import oracle.ide.Addin;
import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.jdeveloper.library.DynamicLibraryProvider;
import oracle.jdeveloper.library.JLibraryManager;
import oracle.jdeveloper.model.ApplicationContent;

/**
 * Registers itself with the library manager on startup so that updateClassPath runs for each
 * project's classpath.
 */
public class DynamicClasspathProvider extends DynamicLibraryProvider implements Addin {

  public void initialize() {
    JLibraryManager.getInstance().registerDynamicLibraryProvider(this);
  }

  public void updateClassPath(Project project, URLPath classPath) {
    if (Ide.isRunning()) {
      URL adfUrl = null;
      //get the current active workspace.
      Workspace activeWS = Ide.getActiveWorkspace();
      // The application's ADF source URL is used only when the project belongs to the active
      // workspace; otherwise the path is derived from the project's location.
      if (activeWS != null && activeWS.containsChild(project)) {
        adfUrl = ApplicationContent.getInstance(activeWS).getADFSourceURL();
      }
      if (adfUrl == null) {
        //In case that the ApplicationContent does not know its ADF source url, try to build it from the project.
        URL projUrl = project.getURL();
        //parent is the directory holding the project file
        URL jprDir = URLFileSystem.getParent(projUrl);
        //grandparent is the workspace directory
        URL jwsDir = jprDir != null ? URLFileSystem.getParent(jprDir) : null;
        //now we have the workspace's .adf URL
        adfUrl = jwsDir != null ? URLFactory.newDirURL(jwsDir, ".adf/") : null;
        //check if the ".adf" exsits.
        adfUrl = adfUrl != null && URLFileSystem.isDirectory(adfUrl) ? adfUrl : null;
      }
      if (adfUrl != null) {
        putDotAdfInFrontOfClasspath(adfUrl, classPath);
      }
    }
    // The superclass update always runs, even when the IDE is not running or no .adf folder was
    // found.
    super.updateClassPath(project, classPath);
  }

  //make sure the ".adf" folder is the first element
  private void putDotAdfInFrontOfClasspath(URL adfUrl, URLPath classPath) {
    URL[] oldEntries = classPath.getEntries();
    // After the scan, i is the index of the existing .adf entry, or oldEntries.length if the
    // classpath does not contain it.
    int i = 0;
    while (i < oldEntries.length) {
      if (URLFileSystem.equals(oldEntries[i], adfUrl))
        break;
      else
        i++;
    }
    //if i == 0, the ".adf" is already the first element
    if (i != 0) {
      //The new array's length is 1 more then original, unless ".adf" is only moved
      URL[] newEntries = new URL[i < oldEntries.length ? oldEntries.length : oldEntries.length + 1];
      newEntries[0] = adfUrl;
      //copy elements before ".adf" into the new array
      System.arraycopy(oldEntries, 0, newEntries, 1, i);
      //copy elements after the ".adf" if there is
      if (i + 1 < oldEntries.length) {
        // Entries after the old .adf position keep their index, because entries 0..i-1 moved up by
        // one into the slot the old entry leaves.
        System.arraycopy(oldEntries, i + 1, newEntries, i + 1, oldEntries.length - i - 1);
      }
      classPath.setEntries(newEntries);
    } else {
      //The class path has no url entries.
      if (oldEntries.length == 0) {
        // With i == 0 and entries present, .adf is already first and nothing changes; only an
        // empty classpath needs the add.
        classPath.add(adfUrl);
      }
    }
  }
}
