// Stand-in for the text buffer's read-only error.
package oracle.javatools.buffer;

public class ReadOnlyException extends RuntimeException {
}
