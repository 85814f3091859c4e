// Stand-in for the IDE's URL factory: builds file:, directory (ending in '/') and jar: URLs.
package oracle.ide.net;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class URLFactory {
  /** A URL spec, or a URL path without a scheme (a file: URL; %20 stays an encoded space). */
  public static URL newURL(String spec) {
    try {
      return new URL(spec.matches("[a-zA-Z][a-zA-Z0-9+.-]+:.*") ? spec : "file:" + spec);
    } catch (MalformedURLException e) {
      throw new IllegalArgumentException(spec, e);
    }
  }

  /** The URL of relativeSpec resolved against the directory URL base. */
  public static URL newURL(URL base, String relativeSpec) {
    try {
      return new URL(base, relativeSpec);
    } catch (MalformedURLException e) {
      throw new IllegalArgumentException(relativeSpec, e);
    }
  }

  public static URL newDirURL(URL base, String relativeSpec) {
    return toDir(newURL(base, relativeSpec));
  }

  /** A plain file path; a relative one stays relative (file:<path>/), as a URL can't know the folder it is meant from. */
  public static URL newDirURL(String path) {
    return toDir(new File(path).isAbsolute() ? newFileURL(path) : newURL(path));
  }

  public static URL newFileURL(String path) {
    try {
      return new File(path).getAbsoluteFile().toURI().toURL();
    } catch (MalformedURLException e) {
      throw new IllegalArgumentException(path, e);
    }
  }

  public static URL newFileURL(File file) {
    return newFileURL(file.getPath());
  }

  /** The URL of an entry inside the jar at jarURL. */
  public static URL newJarURL(URL jarURL, String entry) {
    return newURL("jar:" + jarURL + "!/" + entry);
  }

  private static URL toDir(URL url) {
    String s = url.toString();
    return s.endsWith("/") ? url : newURL(s + "/");
  }
}
