// Stand-in for the security platform's view of an identity store: its realms.
package oracle.security.jps.internal.idstore.info;

import java.util.List;

public class IdStoreEntry
{
  private final List<RealmEntry> mRealms;

  public IdStoreEntry(List<RealmEntry> realms)
  {
    mRealms = realms;
  }

  public List<RealmEntry> getRealms()
  {
    return mRealms;
  }
}
