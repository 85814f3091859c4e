// Stand-in for the library support's resource-change event: the resources of one type that a
// library added to (or changed in) a project brings; its maker hands in the data.
package oracle.adfdt.library.event;

import java.util.Collection;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

public class ResourceChangeEvent {
  private final Workspace workspace;
  private final Project project;
  private final String resourceType;
  private final boolean typeAdded;
  private final Collection added;
  private final Collection modified;

  /** typeAdded: the type is new to the project (else it was modified). */
  public ResourceChangeEvent(Workspace workspace, Project project, String resourceType,
                             boolean typeAdded, Collection added, Collection modified) {
    this.workspace = workspace;
    this.project = project;
    this.resourceType = resourceType;
    this.typeAdded = typeAdded;
    this.added = added;
    this.modified = modified;
  }

  public Workspace getWorkspace() { return workspace; }
  public Project getProject() { return project; }
  public String getResourceType() { return resourceType; }
  public boolean isTypeAdded() { return typeAdded; }
  public boolean isTypeModified() { return !typeAdded; }
  public Collection getAddedResources() { return added; }
  public Collection getModifiedResources() { return modified; }
}
