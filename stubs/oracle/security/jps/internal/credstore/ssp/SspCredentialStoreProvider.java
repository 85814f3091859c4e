// Stand-in for the security platform's file-based (wallet) credential store provider.
package oracle.security.jps.internal.credstore.ssp;

public class SspCredentialStoreProvider
{
}
