// Stand-in for the security context factory of the running process (the IDE's own configuration).
// The IDE stand-in has no security configuration of its own, so asking for it fails.
package oracle.security.jps;

public abstract class JpsContextFactory implements ContextFactory
{
  public static JpsContextFactory getContextFactory() throws JpsException
  {
    throw new JpsException("The IDE has no JPS configuration of its own");
  }
}
