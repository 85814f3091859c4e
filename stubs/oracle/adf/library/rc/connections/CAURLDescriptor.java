// Stand-in for the library support's descriptor of one connection a library carries: its name,
// where it was found and its javax.naming Reference.
package oracle.adf.library.rc.connections;

import java.net.URL;

import javax.naming.Reference;

import oracle.adf.share.services.URLDescriptor;

public class CAURLDescriptor extends URLDescriptor {
  private final Reference reference;

  public CAURLDescriptor(String name, URL url, Reference reference) {
    super(name, url);
    this.reference = reference;
  }

  public Reference getReference() { return reference; }
}
