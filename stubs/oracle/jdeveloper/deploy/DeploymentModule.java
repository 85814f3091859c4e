// Stand-in for the IDE's deployment module: the manifest and the entries (by name) of the archive to write.
package oracle.jdeveloper.deploy;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.Manifest;
import oracle.ide.net.URLFileSystem;

public class DeploymentModule implements Archive {
  private final Manifest manifest;
  private final Map<String, ArchiveEntry> entries = new LinkedHashMap<>();

  public DeploymentModule(Manifest manifest) {
    this.manifest = manifest;
  }

  public Manifest getManifest() {
    return manifest;
  }

  public Iterator<ArchiveEntry> getArchiveEntries() {
    return new ArrayList<>(entries.values()).iterator();
  }

  /** Adds the entry; one added later under the same name takes its place. */
  public void addContents(ArchiveEntry entry) {
    entries.remove(entry.getName());
    entries.put(entry.getName(), entry);
  }

  /** Writes the file the entry is copied from. */
  public OutputStream openOutputStream(ArchiveEntry entry) throws IOException {
    return URLFileSystem.openOutputStream(entry.getURL());
  }

  public String getMainAttribute(String name) {
    return manifest.getMainAttributes().getValue(name);
  }

  public void setMainAttribute(String name, String value) {
    manifest.getMainAttributes().putValue(name, value);
  }
}
