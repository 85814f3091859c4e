// Stand-in for the security platform's upgrade tool's data source: gives the entries to migrate.
package oracle.security.jps.internal.tools.utility.source;

import java.util.List;

import oracle.security.jps.JpsException;

public abstract class JpsAbstractSource implements JpsSource
{
  protected JpsAbstractSource(SourceType type)
  {
  }

  public abstract List getDataToMigrate() throws JpsException;
}
