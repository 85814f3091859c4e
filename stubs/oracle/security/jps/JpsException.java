// Stand-in for the security platform's checked exception.
package oracle.security.jps;

public class JpsException extends Exception
{
  public JpsException(String message)
  {
    super(message);
  }

  public JpsException(Throwable cause)
  {
    super(cause);
  }
}
