// Stand-in for the IDE's action context: the workspace, project, node, selection and view an action works on.
package oracle.ide;

import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.view.View;

public class Context {
  private Workspace workspace;
  private Project project;
  private Node node;
  private Element[] selection = new Element[0];
  private View view;

  public Context() {
  }

  public Context(Node node) {
    this.node = node;
  }

  public Context(View view, Workspace workspace, Project project, Node node) {
    this.view = view;
    this.workspace = workspace;
    this.project = project;
    this.node = node;
  }

  /** A context on what the IDE has active: the active workspace and project. */
  public static Context newIdeContext() {
    Context context = new Context();
    context.setWorkspace(Ide.getActiveWorkspace());
    context.setProject(Ide.getActiveProject());
    return context;
  }

  public Workspace getWorkspace() {
    return workspace;
  }

  public void setWorkspace(Workspace workspace) {
    this.workspace = workspace;
  }

  public Project getProject() {
    return project;
  }

  public void setProject(Project project) {
    this.project = project;
  }

  public Node getNode() {
    return node;
  }

  public void setNode(Node node) {
    this.node = node;
  }

  public Element[] getSelection() {
    return selection;
  }

  public void setSelection(Element[] selection) {
    this.selection = selection;
  }

  public View getView() {
    return view;
  }

  public void setView(View view) {
    this.view = view;
  }
}
