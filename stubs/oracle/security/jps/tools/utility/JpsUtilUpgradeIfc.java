// Stand-in for the security platform's upgrade tool's interface, implemented by the project's upgrade facade.
package oracle.security.jps.tools.utility;

public interface JpsUtilUpgradeIfc
{
}
