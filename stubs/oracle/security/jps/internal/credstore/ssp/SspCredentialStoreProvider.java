// Stand-in for the JPS file-based (wallet) credential store provider.
package oracle.security.jps.internal.credstore.ssp;

public class SspCredentialStoreProvider
{
}
