// Stand-in for the security platform's view of an XML data store (jazn-data) file: its identity store part.
package oracle.security.jps.internal.core.info;

import oracle.security.jps.internal.idstore.info.IdStoreEntry;

public class DataStoreEntry
{
  private final IdStoreEntry mIdStore;

  public DataStoreEntry(IdStoreEntry idStore)
  {
    mIdStore = idStore;
  }

  public IdStoreEntry getIdStoreEntry()
  {
    return mIdStore;
  }
}
