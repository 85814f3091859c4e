// Stand-in for the runtime's connections JNDI context type: a naming context that can be saved and reloaded.
// Name-form calls delegate to the String forms; subcontexts and links are not supported.
package oracle.adf.share.jndi;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

public interface AdfJndiContext extends Context {
  void save() throws NamingException;

  void reload() throws NamingException;

  default Object lookup(Name n) throws NamingException { return lookup(n.toString()); }
  default void bind(Name n, Object o) throws NamingException { bind(n.toString(), o); }
  default void rebind(Name n, Object o) throws NamingException { rebind(n.toString(), o); }
  default void unbind(Name n) throws NamingException { unbind(n.toString()); }
  default void rename(Name a, Name b) throws NamingException { rename(a.toString(), b.toString()); }
  default NamingEnumeration<NameClassPair> list(Name n) throws NamingException { return list(n.toString()); }
  default NamingEnumeration<javax.naming.Binding> listBindings(Name n) throws NamingException { return listBindings(n.toString()); }
  default void destroySubcontext(Name n) throws NamingException { destroySubcontext(n.toString()); }
  default void destroySubcontext(String n) throws NamingException { throw new OperationNotSupportedException(); }
  default Context createSubcontext(Name n) throws NamingException { return createSubcontext(n.toString()); }
  default Context createSubcontext(String n) throws NamingException { throw new OperationNotSupportedException(); }
  default Object lookupLink(Name n) throws NamingException { return lookup(n); }
  default Object lookupLink(String n) throws NamingException { return lookup(n); }
  default NameParser getNameParser(Name n) throws NamingException { throw new OperationNotSupportedException(); }
  default NameParser getNameParser(String n) throws NamingException { throw new OperationNotSupportedException(); }
  default Name composeName(Name n, Name p) throws NamingException { return ((Name) p.clone()).addAll(n); }
  default String composeName(String n, String p) { return p.isEmpty() ? n : p + "/" + n; }
  default Object addToEnvironment(String k, Object v) throws NamingException { return ((java.util.Hashtable<Object, Object>) getEnvironment()).put(k, v); }
  default Object removeFromEnvironment(String k) throws NamingException { return getEnvironment().remove(k); }
  default String getNameInNamespace() { return ""; }
}
