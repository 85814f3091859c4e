// Stand-in for the library support's project-command event (adding or removing a library jar
// on the project of a context, with the resources the jar holds); its maker hands in the data.
package oracle.adfdt.library.event;

import java.net.URL;
import java.util.Arrays;
import java.util.Collection;

import oracle.adf.share.services.URLDescriptor;
import oracle.ide.Context;

public class ProjectCommandEvent {
  private final Context context;
  private final URL jarURL;
  private final boolean adding;
  private final URLDescriptor cmdDescriptor;
  private final boolean headless;
  private final boolean headlessContinue;
  private final Collection<URLDescriptor> resources;

  /** cmdDescriptor: the resource the user picked, or null; headless: no dialog, answer given. */
  public ProjectCommandEvent(Context context, URL jarURL, boolean adding,
                             URLDescriptor cmdDescriptor, boolean headless,
                             boolean headlessContinue, URLDescriptor... resources) {
    this.context = context;
    this.jarURL = jarURL;
    this.adding = adding;
    this.cmdDescriptor = cmdDescriptor;
    this.headless = headless;
    this.headlessContinue = headlessContinue;
    this.resources = Arrays.asList(resources);
  }

  public Context getContext() { return context; }
  public URL getJarURL() { return jarURL; }
  public boolean isAdding() { return adding; }
  public URLDescriptor getCmdDescriptor() { return cmdDescriptor; }
  public boolean isHeadless() { return headless; }
  public boolean isHeadlessContinue() { return headlessContinue; }
  public Collection<URLDescriptor> getResources() { return resources; }
}
