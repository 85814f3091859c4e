// Stand-in for the security platform's context factory: gives the context of one configuration.
package oracle.security.jps;

public interface ContextFactory
{
  JpsContext getContext() throws JpsException;
}
