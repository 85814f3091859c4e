// Stand-in for the catalog's reference to a repository (a connection) by its id, as carried in a drag.
package oracle.adf.rc.core;

public class RepositoryReference {
  private final String mId;

  public RepositoryReference(String repositoryId) {
    mId = repositoryId;
  }

  public String getRepositoryId() {
    return mId;
  }
}
