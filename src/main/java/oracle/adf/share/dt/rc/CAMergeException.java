package oracle.adf.share.dt.rc;

/**
 * Reports a failure that occurred while merging connections into the application.
 */
public class CAMergeException extends RuntimeException {
  /**
   * Wraps the cause unchanged, so a NamingException during the merge surfaces unchecked.
   */
  public CAMergeException(Throwable cause) {
    super(cause);
  }
}
