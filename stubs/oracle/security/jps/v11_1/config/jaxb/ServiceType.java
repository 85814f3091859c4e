// Stand-in for the security configuration model: the service provider types (written by their names).
package oracle.security.jps.v11_1.config.jaxb;

public enum ServiceType
{
  CREDENTIAL_STORE, LOGIN, ANONYMOUS, POLICY_STORE, XDS_AUTHENTICATION_PROVIDER, KEY_STORE,
  XDS_SESSION_PROVIDER, IDENTITY_STORE
}
