// Stand-in for the XML layer's DOM model: the document's declaration and its read lock.
package oracle.bali.xml.dom;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DomModel {
  private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
  private XmlDeclarationInfo declaration;

  public void acquireReadLock() {
    lock.readLock().lock();
  }

  public void releaseReadLock() {
    lock.readLock().unlock();
  }

  public XmlDeclarationInfo getXmlDeclarationInfo() {
    return declaration;
  }

  public void setXmlDeclarationInfo(XmlDeclarationInfo declaration) {
    this.declaration = declaration;
  }
}
