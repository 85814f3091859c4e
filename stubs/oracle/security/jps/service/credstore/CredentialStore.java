// Stand-in for the security platform's credential store: maps of credentials by key.
package oracle.security.jps.service.credstore;

import java.util.Map;
import java.util.Set;

public interface CredentialStore
{
  boolean containsMap(String map) throws CredStoreException;

  Set<String> getMapNames() throws CredStoreException;

  CredentialMap getCredentialMap(String map) throws CredStoreException;

  Credential getCredential(String map, String key) throws CredStoreException;

  /** Sets the credential under map and key, replacing any there. */
  void resetCredential(String map, String key, Credential credential) throws CredStoreException;

  void deleteCredential(String map, String key) throws CredStoreException;

  void deleteCredentialMap(String map) throws CredStoreException;

  void deleteAllCredentials() throws CredStoreException;

  void persist() throws CredStoreException;

  /** "location": the absolute directory of the store's files. */
  Map getProperties();

  Object getServiceProvider();
}
