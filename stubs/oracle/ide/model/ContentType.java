// Stand-in for the IDE's content types (how a file's bytes are treated).
package oracle.ide.model;

public class ContentType {
  public static final ContentType TEXT = new ContentType();
  public static final ContentType BINARY = new ContentType();
}
