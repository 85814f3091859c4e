// Stand-in for the IDE's URL file system: file: URLs over java.io.File, jar: URLs read through java.net.
// Listeners on a directory hear a type-2 event when a file under it is written or deleted through this class.
package oracle.ide.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class URLFileSystem {
  private static final Map<String, List<URLFileSystemListener>> LISTENERS = new ConcurrentHashMap<>();

  static File toFile(URL url) {
    try {
      return new File(url.toURI());
    } catch (URISyntaxException | IllegalArgumentException e) {
      return new File(url.getPath());
    }
  }

  private static boolean isFile(URL url) {
    return "file".equals(url.getProtocol());
  }

  public static String getPlatformPathName(URL url) {
    return isFile(url) ? toFile(url).getPath() : url.toString();
  }

  public static boolean exists(URL url) {
    if (url == null) {
      return false;
    }
    if (isFile(url)) {
      return toFile(url).exists();
    }
    try (InputStream in = url.openStream()) {
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  public static boolean isDirectory(URL url) {
    return isFile(url) && toFile(url).isDirectory();
  }

  /** The directory URL (ending in '/') that holds url, or null at the root. */
  public static URL getParent(URL url) {
    String s = url.toString();
    int end = s.endsWith("/") ? s.length() - 1 : s.length();
    int slash = s.lastIndexOf('/', end - 1);
    return slash < 0 || s.substring(0, slash).endsWith(":") ? null : URLFactory.newURL(s.substring(0, slash + 1));
  }

  public static String getFileName(URL url) {
    String s = url.getPath();
    if (s.endsWith("/")) {
      s = s.substring(0, s.length() - 1);
    }
    return s.substring(s.lastIndexOf('/') + 1);
  }

  public static boolean equals(URL a, URL b) {
    return a == b || (a != null && b != null && a.toString().equals(b.toString()));
  }

  /** True if url is base or lies below the directory base. */
  public static boolean isBaseURLFor(URL base, URL url) {
    String b = base.toString();
    return url.toString().startsWith(b.endsWith("/") ? b : b + "/") || equals(base, url);
  }

  /** The spec of url relative to the directory of base, e.g. "../lib/a.jar". */
  public static String toRelativeSpec(URL url, URL base, boolean mustBeDescendant) {
    java.nio.file.Path from = toFile(base).toPath();
    if (!base.toString().endsWith("/")) {
      from = from.getParent();
    }
    java.nio.file.Path to = toFile(url).toPath();
    if (mustBeDescendant && !to.startsWith(from)) {
      return null;
    }
    String rel = from.relativize(to).toString().replace(File.separatorChar, '/');
    return url.toString().endsWith("/") && !rel.isEmpty() ? rel + "/" : rel;
  }

  public static boolean isReadOnly(URL url) {
    File f = toFile(url);
    return !isFile(url) || (f.exists() && (!f.canWrite() || !ownerMayWrite(f)));
  }

  /** The file's own read-only mark (its owner-write bit), which File.canWrite() ignores for a superuser. */
  private static boolean ownerMayWrite(File f) {
    try {
      return Files.getPosixFilePermissions(f.toPath()).contains(java.nio.file.attribute.PosixFilePermission.OWNER_WRITE);
    } catch (IOException | UnsupportedOperationException e) {
      return true;
    }
  }

  public static boolean canWrite(URL url) {
    return !isReadOnly(url);
  }

  public static boolean canDelete(URL url) {
    File f = toFile(url);
    return isFile(url) && f.exists() && f.getParentFile().canWrite();
  }

  public static boolean setReadOnly(URL url, boolean readOnly) {
    return isFile(url) && toFile(url).setWritable(!readOnly);
  }

  public static long lastModified(URL url) {
    return isFile(url) ? toFile(url).lastModified() : 0L;
  }

  public static boolean mkdir(URL url) {
    return isFile(url) && toFile(url).mkdir();
  }

  public static boolean mkdirs(URL url) {
    File f = toFile(url);
    return isFile(url) && (f.isDirectory() || f.mkdirs());
  }

  public static boolean delete(URL url) {
    boolean deleted = isFile(url) && toFile(url).delete();
    if (deleted) {
      fireChanged(url);
    }
    return deleted;
  }

  /** A new empty file in dir (the system temp folder when dir is null). */
  public static URL createTempFile(String prefix, String suffix, URL dir) throws IOException {
    File f = File.createTempFile(prefix, suffix, dir == null ? null : toFile(dir));
    return URLFactory.newFileURL(f.getPath());
  }

  public static InputStream openInputStream(URL url) throws IOException {
    return isFile(url) ? Files.newInputStream(toFile(url).toPath()) : url.openStream();
  }

  /** Opens url for writing, making its folders; listeners hear of the change when the stream is closed. */
  public static OutputStream openOutputStream(URL url) throws IOException {
    if (!isFile(url)) {
      throw new IOException("not writable: " + url);
    }
    File f = toFile(url);
    f.getAbsoluteFile().getParentFile().mkdirs();
    return new FilterOutputStream(new FileOutputStream(f)) {
      @Override
      public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
      }

      @Override
      public void close() throws IOException {
        super.close();
        fireChanged(url);
      }
    };
  }

  public static void addURLFileSystemListener(URL dir, URLFileSystemListener listener) {
    LISTENERS.computeIfAbsent(dir.toString(), k -> new CopyOnWriteArrayList<>()).add(listener);
  }

  public static void removeURLFileSystemListener(URL dir, URLFileSystemListener listener) {
    List<URLFileSystemListener> list = LISTENERS.get(dir.toString());
    if (list != null) {
      list.remove(listener);
    }
  }

  static void fireChanged(URL url) {
    URL dir = getParent(url);
    List<URLFileSystemListener> list = dir == null ? null : LISTENERS.get(dir.toString());
    if (list != null) {
      URLFileSystemEvent event = new URLFileSystemEvent(URLFileSystemEvent.CONTENTS_CHANGED, url);
      for (URLFileSystemListener l : list) {
        l.notifyEvent(event);
      }
    }
  }
}
