// Stand-in for the security platform's upgrade tool's data source kinds.
package oracle.security.jps.internal.tools.utility.source;

public interface JpsSource
{
  enum SourceType { Credential }
}
