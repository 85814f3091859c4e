// Stand-in for the security platform's unchecked exception.
package oracle.security.jps;

public class JpsRuntimeException extends RuntimeException
{
  public JpsRuntimeException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
