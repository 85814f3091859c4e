/*
 * Adds dependency metadata to an ADF library jar during deployment. When the deployer is prepared,
 * a DeployProgress gathers jars from three sources: project run paths that contain the service
 * file named for the ADF ResourceService, dependent ADF library profiles, and the module's
 * existing manifest Class-Path. Each jar is keyed by lower-cased file name plus a shortened
 * project label, so repeats are kept once. mutateModule then has a LibrarySerializer describe the
 * project's library definitions, dropping jars they cover. It writes all of it into a temporary
 * adflibREADME.txt placed in the archive and may rewrite the manifest Class-Path; deployerFinished
 * deletes that temporary file.
 */
package oracle.adf.share.dt.deploy.library;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adf.library.rc.dependencies.LibDepsServiceStrategy;
import oracle.adf.share.common.util.ADFJarUtil;
import oracle.adf.share.dt.deploy.library.res.Res;
import oracle.adf.share.services.ServicesFactory;
import oracle.adfdt.common.deploy.AdfLibraryProfileOptions;
import oracle.adfdt.common.deploy.rc.LibraryDeployerListener;
import oracle.adfdt.common.deploy.rc.ResourceDeployerContext;
import oracle.adfdt.common.deploy.rc.StrategyEntry;
import oracle.adfdtinternal.library.util.LibraryUtils;
import oracle.adfdtinternal.library.util.LocatorUtils;
import oracle.ide.Context;
import oracle.ide.model.DataContainer;
import oracle.ide.model.Dependable;
import oracle.ide.model.DependencyConfiguration;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.jdeveloper.deploy.Archive;
import oracle.jdeveloper.deploy.ArchiveEntry;
import oracle.jdeveloper.deploy.DeployEvent;
import oracle.jdeveloper.deploy.DeployShell;
import oracle.jdeveloper.deploy.DeployUtil;
import oracle.jdeveloper.deploy.DeploymentModule;
import oracle.jdeveloper.deploy.VetoableDeployException;
import oracle.jdeveloper.deploy.common.ProfileDependable;
import oracle.jdeveloper.deploy.jar.ArchiveDeployer;
import oracle.jdeveloper.deploy.jar.ArchiveProfile;
import oracle.jdeveloper.library.AddinLibrary;
import oracle.jdeveloper.library.DynamicLibraryProvider;
import oracle.jdeveloper.library.JLibrary;
import oracle.jdeveloper.library.JLibraryManager;
import oracle.jdeveloper.model.JProjectLibraries;
import oracle.jdevimpl.buildtools.ModuleConfiguration;
import oracle.jdevimpl.config.JProjectPaths;

public class ClasspathDependencyListener implements LibraryDeployerListener
{
  /**
   * Separates the outer archive path from the entry path in jar URLs; getCleanURL cuts at its
   * first occurrence.
   */
  private static final char BANG = '!';

  /**
   * Joins a jar file name to the short project label in the keys held by jarNames and
   * compareNames, e.g. "foo.jar#.../app/proj/proj.jpr".
   */
  private static final char HASH = '#';

  private static final Logger logger =
    Logger.getLogger(ClasspathDependencyListener.class.getName());

  /**
   * The strategy we specify our class path mutation under.
   */ 
  private static final StrategyEntry MY_STRATEGY =
    new StrategyEntry(LibDepsServiceStrategy.class.getName(),
                      "ADF_LibraryDependencies");
  
  /**
   * Holds the state of the deploy under way so deployerFinished can delete its temporary README;
   * it is reset to null there.
   */
  DeployProgress progress = null;

  public ClasspathDependencyListener()
  {
    super();
  }

  public void deployerPrepared(Map<String, ArchiveEntry> archiveMap,
                               Archive archive,
                               ResourceDeployerContext context,
                               DeployEvent event) throws VetoableDeployException
  {
    // Built outside the try, so a precondition failure in the constructor propagates as is,
    // without the shell log message written below.
    progress = new DeployProgress(event, logger.isLoggable(Level.FINE));

    try
    {
      // Scan across the various sources for JAR libraries
      progress.accumProjectJars();
      
      // All three accum steps must run before mutateModule, which builds the README and Class-Path
      // from what they gathered.
      progress.accumProfileDependableJars();
      
      // Runs after the scans, so an old manifest token is dropped when a scanned jar with the same
      // lower-cased name from this project came first.
      progress.accumManifestClasspath();
      
      // Place the resultant classpath and README in the module
      progress.mutateModule();
      
      // Patch in the right strategy pairing, to get our adflibREADME.txt
      // processed.
      context.updateStrategy(MY_STRATEGY, progress.getStrategy());
      
      logger.fine(progress.getLogString());
    }
    catch (Exception e)
    {
      // Logs the project label, profile name and exception to the deploy shell before vetoing the
      // deploy.
      event.getShell().getLog().println(progress.getExceptionString(e));
      
      throw new VetoableDeployException(e);
    }
  }
    
  public void deployerFinished(DeployEvent event)
  {
    // Null when no DeployProgress was built, or when a previous call already cleaned up.
    if (progress != null)
    {
      progress.finished();
      progress = null;
    }
  }

  private static URL getCleanURL(URL jarURL) 
    throws MalformedURLException
  {
    if (jarURL == null)
    {
      return null;
    }
    
    // Strip a jar/zip protocol prefix and everything from the first '!' on
    String jarStr = jarURL.toString();
    int endAt = jarStr.indexOf(BANG);

    if (endAt == -1)
    {
      endAt = jarStr.length();
    }
    // Example: "jar:file:/a/b.jar!/META-INF/x" gives startAt 4 ("jar" plus the colon) and endAt at
    // the '!', yielding "file:/a/b.jar"; a non-jar URL keeps its start but is still cut at any
    // '!'.
    int startAt = isJarURL(jarURL) ? (jarURL.getProtocol().length() + 1) : 0;

    // Nothing to cut, so the same URL object is returned rather than a new one.
    if ((startAt == 0) && (endAt == jarStr.length()))
      return jarURL;
      
    // Cutting at the first '!' keeps only the outermost archive path.
    return new URL(jarStr.substring(startAt, endAt));
  }
  
  private static final boolean isJarURL(URL jarURL)
  {
    String proto = jarURL.getProtocol();
    // Besides the protocols ADFJarUtil recognises, zip URLs are treated as archive URLs.
    return ADFJarUtil.isJarProtocol(jarURL) || proto.equals("zip");
  }

  private static final String getShortLabel(DataContainer project)
  {
    // The short label is made of the last path segments of the long label,
    // falling back to the container's own short label.
    String longLabel = project.getLongLabel().replace('\\', '/');
    // Example: long label "C:\work\app\proj\proj.jpr" becomes ".../app/proj/proj.jpr"; two
    // segments give ".../a/b"; a single segment falls back to getShortLabel().
    String[] spl = longLabel.split("/");  // $codepro.audit.disable stringSplitCall
    
    if (spl != null && spl.length > 0)
    {
      if (spl.length > 2)
      {
        return ".../" + spl[spl.length - 3] + "/" + spl[spl.length - 2] + 
               "/" + spl[spl.length - 1];
      }
      else if (spl.length > 1)
      {
        return ".../" + spl[spl.length - 2] + "/" + spl[spl.length - 1];
      }
    }
    return project.getShortLabel();
  }
  
  // Helper class to remember all state about building the classpath and update
  // the module.
  private static class DeployProgress
  {
    /**
     * Resource looked up on each project's run path; only class path entries that contain it
     * contribute jars in accumProjectJars.
     */
    private static final String SVA_RES_NAME = 
      ServicesFactory.getServiceFileName("oracle.adf.common.services.ResourceService");
    private static final String CLASSPATH_KEY = 
      Attributes.Name.CLASS_PATH.toString();
    private final DeployEvent event; 
    private final DeployShell shell;
    private final Context context;
    private final Project project;
    private final DeploymentModule module;
    private final URL myURL;
    private final ArchiveProfile profile;
    private final AdfLibraryProfileOptions adfOptions;
    /**
     * Copied from the profile options: modifyManifest gates the manifest rewrite,
     * projectDependencies adds build-order dependency projects to the scan and library visit, and
     * buildOutputs lists further projects scanned like the main one.
     */
    private final boolean modifyManifest;
    private final boolean projectDependencies;
    private final List<Project> buildOutputs;
    
    /**
     * Created only when FINE logging is on; every append is guarded by a null check.
     */
    private StringBuilder logBuf = null;
    /**
     * Set once the README is added to the module; deployerPrepared passes it to updateStrategy.
     */
    private boolean strategy = false;
    /**
     * Class-Path entries as "name#label" in original case and insertion order.
     */
    private ArrayList<String> jarNames = new ArrayList<String>();
    /**
     * Lower-cased "name#label" keys used to drop duplicates, mapped to the cleaned jar URL, or to
     * null for tokens taken from the old manifest; insertion order sets the order of README entry
     * lines.
     */
    private HashMap<String, URL> compareNames = new LinkedHashMap<String, URL>();
    private URL readme = null;
    /**
     * Derived from the README name: prefix "adflibREADME" and suffix ".txt", used to name the
     * temporary file.
     */
    private static final String README_PREFIX = 
        "adflibREADME.txt".substring(0, "adflibREADME.txt".
                        lastIndexOf('.'));
    private static final String README_SUFFIX = 
        "adflibREADME.txt".substring("adflibREADME.txt".lastIndexOf('.'));
    private static final String README_NAME = "adflibREADME.txt";

    public boolean getStrategy()
    {
      return strategy;
    }

    public DeployProgress(DeployEvent event, boolean debugLogging) 
      throws VetoableDeployException
    {
      this.event = event;
      shell = event.getShell();
      module = ((ArchiveDeployer)event.getDeployer()).getDeploymentModule(shell);
      context = shell.getContext();
      try
      {
        // Any failure getting the profile or cleaning its jar URL becomes a precondition veto.
        profile = (ArchiveProfile)DeployUtil.getProfile(context);
        myURL = getCleanURL(profile.getJarURL());
      }
      catch (Exception e)
      {
        throw new VetoableDeployException(Res.get(Res.PRECONDITION_FAILURE), e);
      }

      // Only ADF library profiles of a Project are handled; anything else is vetoed with the same
      // message.
      if (!(profile instanceof AdfLibraryProfileOptions) ||
           !(profile.getDataContainer() instanceof Project))
      {
        throw new VetoableDeployException(Res.get(Res.PRECONDITION_FAILURE));
      }

      adfOptions = (AdfLibraryProfileOptions)profile;
      modifyManifest = adfOptions.isManifestClasspath();
      projectDependencies = adfOptions.isProjectDependencies();
      buildOutputs = adfOptions.getBuildOutputs();
      project = (Project)profile.getDataContainer();
      
      if (debugLogging)
      {
        logBuf = new StringBuilder("Generating profile: " + profile.getName() + "\n");
      }
    }
    
    public String getExceptionString(Exception e)
    {
      return getShortLabel(project) + ": " + profile.getName() + ": " + e;
    }

    public void accumProjectJars() throws IOException
    {
      // 1. Add jar deps from the project, and other build outputs
      accumProjectJars(project);
      
      for (Project depProj : buildOutputs)
      {
        accumProjectJars(depProj);
      }
      
      // 2. Add jar deps for the other project build order deps
      if (projectDependencies)
      {
        // Build-order dependency projects are scanned only when the profile asks for it; a null
        // list ends the scan.
        List<Dependable> deps = DependencyConfiguration.getInstance(project).getDependencyList();
        if (deps == null)
          return; // No deps
        
        for (Dependable dep : deps)
        {
          if (dep.getSource() instanceof Project)
            accumProjectJars((Project)dep.getSource());
        }
      }
    }
    
    // Builds the project's run class path, leaving out extension libraries
    // and the ADF Library Dependencies library.
    private URLPath getProjectRunLibraryPath(Project project)
    {
        // Order of additions: project additional class path, module class path, library class
        // paths, then whatever dynamic library providers add.
        URLPath classPath = new URLPath();
        // Add project paths
        classPath.add(JProjectPaths.getInstance(project).getAdditionalClassPath());
        
        // Add module paths
        ModuleConfiguration moduleConfig = ModuleConfiguration.getInstance(project);
        if (moduleConfig != null) // this is unlikely but could be null 
        {
          classPath.add(moduleConfig.getClassPath());
        }
        
        // Add project ref paths
        JLibrary[] defs =
            JProjectLibraries.getInstance(project).getLibraries();
        for (int i = 0; i < defs.length; i++)
        {
          if (!(defs[i] instanceof AddinLibrary) && 
              !"ADF Library Dependencies".equals(defs[i].getName()))
          {
            classPath.add(defs[i].getClassPath());
          }
        }
        
        // Add the dynamic libraries
        final JLibraryManager mgr = JLibraryManager.getInstance();
        for (DynamicLibraryProvider provider : mgr.getDynamicLibraryProviders())
        {
            provider.updateClassPath(project, classPath);
        }
        return classPath;
    }

    private void accumProjectJars(Project project) throws IOException
    {
      URLPath classPath = getProjectRunLibraryPath(project);

      // A class loader over just these entries lets getResources return each copy of the service
      // file; maybeAddJarURL reduces each found URL to its containing jar through getCleanURL.
      final ClassLoader loader = LocatorUtils.newJRLClassLoader(classPath.getEntries(), null);
      final Enumeration<URL> urls = loader.getResources(SVA_RES_NAME);
      
      boolean logged = false;
      
      // The log header is written only when at least one resource was found.
      if (logBuf != null && urls.hasMoreElements())
      {
        logBuf.append("  project library added:");
        logged = true;
      }
      
      while (urls.hasMoreElements())
      {
        maybeAddJarURL(urls.nextElement(), getShortLabel(project));
      }
      
      if (logged)
        logBuf.append("\n");
    }

    public void accumProfileDependableJars() throws MalformedURLException
    {
      // Add project profile built libraries
      for (ProfileDependable dependable : DeployUtil.getProfileDependables(profile, ArchiveProfile.class))
      {
        ArchiveProfile depProfile = (ArchiveProfile)dependable.getProfile();
        DataContainer container = dependable.getDataContainer();
        
        if (logBuf != null)
        {
          logBuf.append("  dependent profile: " + depProfile + " in " + container + " contributed:");
        }
        
        // Every dependable is logged, but only those whose profile is an ADF library profile
        // contribute their jar, labelled with their own container rather than this project.
        if (depProfile instanceof AdfLibraryProfileOptions)
        {
          maybeAddJarURL(depProfile.getJarURL(), getShortLabel(container));
        }
        
        if (logBuf != null)
        {
          logBuf.append("\n");
        }
      }
    }
    
    public void accumManifestClasspath() throws MalformedURLException
    {
      // Null when the manifest has no Class-Path, in which case nothing is added.
      String oldClassPath = module.getMainAttribute(CLASSPATH_KEY);
      
      if (oldClassPath != null)
      {
        if (logBuf != null)
          logBuf.append("  oldClassPath: " + oldClassPath + "\n");

        String shortLabel = getShortLabel(project);
        StringTokenizer jars = new StringTokenizer(oldClassPath, " ");
        
        while (jars.hasMoreTokens())
        {
          String token = jars.nextToken();
          // Tokens get this project's label and a null URL, so they reach the Class-Path line and
          // the manifest but get no README entry line.
          String jarName = token + HASH + shortLabel;
          String jarNameLower = token.toLowerCase() + HASH + shortLabel;
          
          if (!compareNames.containsKey(jarNameLower))
          {
            jarNames.add(jarName);
            compareNames.put(jarNameLower, null);
          }
        }
      }      
    }
    
    public void mutateModule() throws IOException
    {
      String classPath = "";
      
      // Same value as myURL, cleaned again from the profile.
      URL myJarURL = getCleanURL(profile.getJarURL());
      
      LibrarySerializer visitor = new LibrarySerializer(this, jarNames, 
                                                        compareNames, myJarURL);
      
      // The visitor may remove gathered jars covered by library definitions, so the class path
      // below is built only after the visit.
      LibraryUtils.visitProjectLibraries(visitor, project, buildOutputs, 
                                       projectDependencies, true);
      
      // Libraries that get serialized into the README file
      String projectLibrariesStr = visitor.getSerializedLibraries();
      
      // When nothing is left and no library was serialized, no README is written, strategy stays
      // false and the manifest is untouched.
      if (jarNames.size() != 0 ||   // jars in the classpath
          projectLibrariesStr.length() != 0)   // jars in the README
      {
        classPath = getClassPath();

        BufferedWriter w = null;
        
        try
        {
          // The temporary file lives until finished() deletes it.
          readme = URLFileSystem.createTempFile(README_PREFIX, README_SUFFIX, null);
          w = new BufferedWriter(
                new OutputStreamWriter(
                   URLFileSystem.openOutputStream(readme), "UTF8"));
          
          // README layout: a Project line, a Class-Path line of name#label entries, the serialized
          // library entries, then one line per gathered jar that has a URL.
          w.write("Project: " + getShortLabel(project) + "\n");
          w.write(CLASSPATH_KEY + ": " + classPath + "\n");
          w.write(projectLibrariesStr);
          
          for (Map.Entry<String, URL> entry : compareNames.entrySet())
          {
            URL theirJarURL = entry.getValue();
            
            // Null URLs come from old manifest tokens and have no location to record.
            if (theirJarURL != null)
            {
              writeOneEntry(entry.getKey(), theirJarURL, "", "", myJarURL, w);
            }
          }
          // Closing here lets a failed flush fail the deploy; the close below is then a no-op.
          w.close();
        }
        finally
        {
          try 
          {
            if (w != null)
            {
              w.close();
            }
          }
          catch (Exception ignore) { }
        }
      
        // Add the README at the top level of the deployment unit
        module.addContents(new ArchiveEntry(README_NAME, readme));
        // Tells deployerPrepared to register MY_STRATEGY so the README gets processed.
        strategy = true;
        
        if (modifyManifest)
        {
          String manCP = getManifestClassPath();
          
          // Null means no gathered jar carries this project's label, so the existing attribute is
          // kept.
          if (manCP != null)
            module.setMainAttribute(CLASSPATH_KEY, manCP);
        }
        
      }
      
      if (logBuf != null)
        logBuf.append("  exit class path: " + classPath + "\n");
    }
    
    private void writeOneEntry(String key, URL theirURL, String addon1,
                               String addon2, URL myURL, Writer w)
      throws IOException
    {
      // The first value written is the jar location relative to this library's jar URL, the second
      // the absolute URL with any query addons.
      String relSpec = URLFileSystem.toRelativeSpec(theirURL, myURL, false);
      
      // The trailing '&' is removed from the last non-empty addon: addon1 "?d=1&i=lib&" with
      // addon2 "c=2" yields "?d=1&i=lib&c=2", and with an empty addon2 yields "?d=1&i=lib".
      if (addon2.endsWith("&"))
      {
        addon2 = addon2.substring(0, addon2.length() - 1);
      }
      else if (addon2.length() == 0 && addon1.endsWith("&"))
      {
        addon1 = addon1.substring(0, addon1.length() - 1);
      }
      
      // Both values are URL-encoded in UTF-8, so neither contains a space (spaces become '+') and
      // the line splits on its spaces.
      w.write(key + ": " + URLEncoder.encode(relSpec, "UTF-8") + " " + 
               URLEncoder.encode(theirURL.toString() + addon1 + addon2, "UTF-8")
               + "\n");
    }
    
    public String getLogString()
    {
      return logBuf != null ? logBuf.toString() : "";
    }

    public void finished()
    {
      // Does nothing when no README was created.
      if (readme != null)
      {
        URLFileSystem.delete(readme);
        readme = null;
      }
    }
    
    private void maybeAddJarURL(URL jarURL,
                                String shortLabel)
      throws MalformedURLException
    {
      // Cleaning first reduces a resource URL to its jar, so the comparison with myURL below
      // matches this library's own jar.
      jarURL = getCleanURL(jarURL);
      // Never add our own jar to the classpath
      if (jarURL.equals(myURL))
        return;
      
      String jarName = URLFileSystem.getFileName(jarURL);
      
      if (logBuf != null)
        logBuf.append(" " + jarName + HASH + shortLabel);
      
      // Example: "Foo.jar" from label L is stored in jarNames as "Foo.jar#L" with key "foo.jar#L";
      // a later "FOO.JAR" from L is dropped, while "foo.jar" from another label is kept.
      String jarNameLower = jarName.toLowerCase() + HASH + shortLabel;
    
      if (!compareNames.containsKey(jarNameLower))
      {
        jarNames.add(jarName + HASH + shortLabel);
        compareNames.put(jarNameLower, jarURL);
      }
    }
    
    private String getClassPath()
    {
      StringBuilder buf = new StringBuilder();

      for (String jarName : jarNames)
      {
          buf.append(jarName + " ");
      }
      
      // Joins entries with single spaces, dropping the trailing one; empty when there are none.
      return buf.length() > 0 ? buf.toString().substring(0, buf.length() - 1) : 
                                buf.toString();
    }
    
    private String getManifestClassPath()
    {
      String shortLabel = getShortLabel(project);
      StringBuilder buf = new StringBuilder();

      for (String jarName : jarNames)
      {
        int hash = jarName.indexOf(HASH);
        // Keeps only entries labelled with this project and strips the label, e.g. ["a.jar#L",
        // "b.jar#M"] for project L gives "a.jar"; null when none match.
        if (shortLabel.equals(jarName.substring(hash + 1)))
          buf.append(jarName.substring(0, hash) + " ");
      }
      
      return buf.length() == 0 ? null : buf.toString().substring(0, buf.length() - 1);
    }
  }    
  
  // Serializes the visited library definitions into README entries.
  private static class LibrarySerializer implements 
    LibraryUtils.ProjectLibraryVisitor
  {
    /**
     * Libraries already serialized; a library reached again through another project is written
     * once.
     */
    private final LinkedHashSet<JLibrary> seenLibs = 
      new LinkedHashSet<JLibrary>();
    /**
     * Base URL of the user library area; its length is written as the ix addon for library ids
     * under it.
     */
    private final String userLibBase = 
      JLibraryManager.getUserLibraries().getURL().toString();
    private final int userLibBaseLen = userLibBase.length();
    private final StringWriter writer = new StringWriter(2 * 1024);
    private final DeployProgress  helper;
    private final ArrayList<String> jarNames; 
    private final HashMap<String, URL> compareNames;
    private final URL myJarURL;
    /**
     * Numbers extension libraries 1, 2, and so on for their placeholder jar names.
     */
    private int extensionLibSeq = 0;
    
    public LibrarySerializer(DeployProgress helper,
                             ArrayList<String> jarNames, 
                             HashMap<String, URL> compareNames,
                             URL myJarURL)
    {
      this.helper = helper;
      this.jarNames = jarNames;
      this.compareNames = compareNames;
      this.myJarURL = myJarURL;
    }

    public String getSerializedLibraries()
    {
      return writer.toString();
    }

    /**
     * Returns true on every path; an IOException from writing is rethrown unchecked because this
     * method declares no checked exceptions.
     */
    public boolean visit(Project proj, JLibrary lib, Set exportedLibIds)
    {
        // The ADF Library Dependencies library itself and libraries already seen are skipped.
        if (LibraryUtils.isDependenciesLibrary(proj, lib))
          return true;
        
        if (seenLibs.contains(lib))
        {
          return true;
        }
        seenLibs.add(lib);

        String shortLabel = null;
        try 
        {
          shortLabel = getShortLabel(proj);
          Object id = lib.getID();
          URLPath classPath = lib.getClassPath();
          
          // Libraries without an id or without class path entries produce no README lines.
          if (id == null || 
              classPath == null || 
              classPath.size() == 0)
          { 
            return true;
          }

          boolean extensionLibrary = lib instanceof AddinLibrary;
          boolean libDefLocked = lib.isLocked();
          StringBuilder bufAddon = new StringBuilder();
          
          // Addon flags, each followed by '&': d=1 deployed by default, x=1 exported from the
          // project, e=1 extension library, k=1 locked definition, ix=length of the user library
          // base, and i=the id with spaces as '+'.
          bufAddon.append("?");
          
          if (lib.getDeployedByDefault())
            bufAddon.append("d=1&");
          
          if (exportedLibIds.contains(id))
            bufAddon.append("x=1&");
          
          if (extensionLibrary)
            bufAddon.append("e=1&");
            
          if (libDefLocked)
            bufAddon.append("k=1&");
          
          if (id instanceof URL && id.toString().startsWith(userLibBase))
            bufAddon.append("ix=" + userLibBaseLen + "&");
          
          bufAddon.append("i=" + id.toString().replace(' ', '+') + "&");
          
          final String addon = bufAddon.toString();
          // For a class path of n entries, c=n-1 goes on the first entry's line only, e.g. three
          // jars give c=2 on the first line and nothing on the other two.
          final String COUNT_ADDON = classPath.size() > 1 ? "c=" + 
                                              (classPath.size() - 1) :
                                              "";
          
          if (extensionLibrary)
          {
            // Extension libraries get one line under a placeholder name such as "1.jar" at
            // file:/1.jar instead of their real class path.
            String jarName = "" + (++extensionLibSeq) + ".jar";
            
            // Extension libraries are written under a numbered placeholder jar
            helper.writeOneEntry(jarName + HASH + shortLabel, 
                                 new URL("file:/" + jarName), addon, "", 
                                 myJarURL, writer);
          }
          else
          {
            String countAddon = COUNT_ADDON;
            
            for (URL url : classPath.asList())
            {
              url = getCleanURL(url);
              String fileName = URLFileSystem.getFileName(url);
              String compareKey = fileName.toLowerCase() + HASH + shortLabel;
              
              // If the user libDef is locked, for directories only, don't
              // filter on the ADF Library directory jar
              if (!libDefLocked || !url.getPath().endsWith("/"))
              {
                // Removal makes a gathered jar appear only through this library's entry instead of
                // also as a plain Class-Path jar.
                compareNames.remove(compareKey);
                jarNames.remove(fileName + HASH + shortLabel);
              }
              
              helper.writeOneEntry(compareKey, url, addon, countAddon, 
                                   myJarURL, writer);
              countAddon = "";
            }
          }
        }
        catch (IOException e)
        {
          throw new RuntimeException(e); 
        }
        
        return true;
    }
  } 
}
