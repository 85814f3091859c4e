// Stand-in for the runtime's JNDI initial context factory; the project only names this class in the environment.
package oracle.adf.share.jndi;

/**
 * Unlike the runtime's class, this stub does not implement javax.naming.spi.InitialContextFactory,
 * so an InitialContext given its name as the initial context factory cannot be created from it.
 */
public class InitialContextFactoryImpl {
}
