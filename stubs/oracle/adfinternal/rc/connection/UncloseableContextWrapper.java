// Stand-in for the catalog's wrapper of a connections context: forwards every call, ignores close(), and fires
// NamingEvents to the listeners added (bind, unbind, rename: namespace change; rebind: object change).
package oracle.adfinternal.rc.connection;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Binding;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.event.EventContext;
import javax.naming.event.NamespaceChangeListener;
import javax.naming.event.NamingEvent;
import javax.naming.event.NamingListener;
import javax.naming.event.ObjectChangeListener;

import oracle.adf.share.jndi.AdfInitialContext;
import oracle.adf.share.jndi.AdfJndiContext;

public class UncloseableContextWrapper implements AdfJndiContext, EventContext {
  private final AdfJndiContext mCtx;
  private final List<NamingListener> mListeners = new ArrayList<>();

  private UncloseableContextWrapper(AdfJndiContext ctx) {
    mCtx = ctx;
  }

  public static AdfJndiContext wrapContext(AdfInitialContext ctx) {
    return new UncloseableContextWrapper(ctx);
  }

  private void fire(int type, String newName, String oldName, Object newObj, Object oldObj) {
    NamingEvent evt = new NamingEvent(this, type, newName == null ? null : new Binding(newName, newObj),
                                      oldName == null ? null : new Binding(oldName, oldObj), null);
    for (NamingListener l : new ArrayList<>(mListeners)) {
      if (type == NamingEvent.OBJECT_CHANGED ? l instanceof ObjectChangeListener : l instanceof NamespaceChangeListener) {
        evt.dispatch(l);
      }
    }
  }

  private Object old(String name) {
    try {
      return mCtx.lookup(name);
    } catch (NamingException e) {
      return null;
    }
  }

  public void bind(String name, Object obj) throws NamingException {
    mCtx.bind(name, obj);
    fire(NamingEvent.OBJECT_ADDED, name, null, obj, null);
  }

  public void rebind(String name, Object obj) throws NamingException {
    Object old = old(name);
    mCtx.rebind(name, obj);
    fire(NamingEvent.OBJECT_CHANGED, name, name, obj, old);
  }

  public void unbind(String name) throws NamingException {
    Object old = old(name);
    mCtx.unbind(name);
    fire(NamingEvent.OBJECT_REMOVED, null, name, null, old);
  }

  public void rename(String oldName, String newName) throws NamingException {
    Object old = old(oldName);
    mCtx.rename(oldName, newName);
    fire(NamingEvent.OBJECT_RENAMED, newName, oldName, old, old);
  }

  public Object lookup(String name) throws NamingException { return mCtx.lookup(name); }
  public NamingEnumeration<NameClassPair> list(String name) throws NamingException { return mCtx.list(name); }
  public NamingEnumeration<Binding> listBindings(String name) throws NamingException { return mCtx.listBindings(name); }
  public Hashtable<?, ?> getEnvironment() throws NamingException { return mCtx.getEnvironment(); }
  public void save() throws NamingException { mCtx.save(); }
  public void reload() throws NamingException { mCtx.reload(); }
  public void close() { }

  /**
   * In this stub the target and scope are ignored, so each added listener hears changes to every
   * name, unlike the JNDI EventContext contract, which limits a listener to the given target and
   * scope.
   */
  public void addNamingListener(String target, int scope, NamingListener l) { mListeners.add(l); }
  public void addNamingListener(Name target, int scope, NamingListener l) { mListeners.add(l); }
  public void removeNamingListener(NamingListener l) { mListeners.remove(l); }
  public boolean targetMustExist() { return false; }
}
