// Stand-in for a security-platform credential (kept in the credential store's wallet file, hence Serializable).
package oracle.security.jps.service.credstore;

import java.io.Serializable;

public interface Credential extends Serializable
{
}
