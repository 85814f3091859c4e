// Stand-in for the security platform's view of an identity-store realm: its name and users.
package oracle.security.jps.internal.idstore.info;

import java.util.List;

public class RealmEntry
{
  private final String mName;
  private final List<RealmUserEntry> mUsers;

  public RealmEntry(String name, List<RealmUserEntry> users)
  {
    mName = name;
    mUsers = users;
  }

  public String getName()
  {
    return mName;
  }

  public List<RealmUserEntry> getUsers()
  {
    return mUsers;
  }
}
