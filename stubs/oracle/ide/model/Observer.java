// Stand-in for the IDE's observer contract: hears the update messages of what it is attached to.
package oracle.ide.model;

public interface Observer {
  void update(Object observed, UpdateMessage msg);
}
