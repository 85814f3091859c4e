// Stand-in for the JPS context factory: gives the JPS context of one configuration.
package oracle.security.jps;

public interface ContextFactory
{
  JpsContext getContext() throws JpsException;
}
