// Stand-in for one map of a security-platform credential store: the keys it holds.
package oracle.security.jps.service.credstore;

import java.util.Set;

public interface CredentialMap
{
  Set<String> keySet();
}
