// Stand-in for the library support's project-command event (adding or removing a library jar
// on the project of a context); its maker hands in the data.
package oracle.adfdt.library.event;

import java.net.URL;

import oracle.adf.share.services.URLDescriptor;
import oracle.ide.Context;

public class ProjectCommandEvent {
  private final Context context;
  private final URL jarURL;
  private final boolean adding;
  private final URLDescriptor cmdDescriptor;
  private final boolean headless;
  private final boolean headlessContinue;

  /** cmdDescriptor: the resource the user picked, or null; headless: no dialog, answer given. */
  public ProjectCommandEvent(Context context, URL jarURL, boolean adding,
                             URLDescriptor cmdDescriptor, boolean headless,
                             boolean headlessContinue) {
    this.context = context;
    this.jarURL = jarURL;
    this.adding = adding;
    this.cmdDescriptor = cmdDescriptor;
    this.headless = headless;
    this.headlessContinue = headlessContinue;
  }

  public Context getContext() { return context; }
  public URL getJarURL() { return jarURL; }
  public boolean isAdding() { return adding; }
  public URLDescriptor getCmdDescriptor() { return cmdDescriptor; }
  public boolean isHeadless() { return headless; }
  public boolean isHeadlessContinue() { return headlessContinue; }
}
