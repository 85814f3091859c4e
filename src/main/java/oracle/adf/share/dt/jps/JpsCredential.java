/*
 * Holder that pairs a credential with the map and name it is stored under, together with two
 * property names and an arbitrary associated object. One constructor takes a ready Credential; the
 * other builds a password credential from a key and a value. No setters exist, and equality looks
 * only at map and name.
 */
package oracle.adf.share.dt.jps;

import oracle.security.jps.service.credstore.Credential;
import oracle.security.jps.service.credstore.CredentialFactory;

public class JpsCredential
{
  private String _map;
  private String _name;
  private Credential _credential;
  private String _mapProp;
  private String _nameProp;
  private Object _object;


  public JpsCredential(String map, String name, Credential cred,
                       String mapProp, String nameProp, Object object)
  {
    _map = map;
    _name = name;
    _credential = cred;
    _mapProp = mapProp;
    _nameProp = nameProp;
    _object = object;
  }

  /**
   * The value's characters are copied into a new char array and passed to the factory together
   * with the key.
   */
  public JpsCredential(String map, String name, String key, String value,
                       String mapProp, String nameProp, Object object)
  {
    _map = map;
    _name = name;
    _mapProp = mapProp;
    _nameProp = nameProp;
    _object = object;
    try 
    {
      // A credential that can't be made, or a null value, fails the construction.
      _credential = CredentialFactory.newPasswordCredential(key, value.toCharArray()); 
    }
    catch (Exception ex) { throw new IllegalArgumentException(ex); }
  }

  public String getMap()
  {
    return _map;
  }

  public String getName()
  {
    return _name;
  }

  public Credential getCredential()
  {
    return _credential;
  }

  public String getMapProperty()
  {
    return _mapProp;
  }

  public String getNameProperty()
  {
    return _nameProp;
  }

  public Object getObject()
  {
    return _object;
  }

  /**
   * Two credentials are equal when their map and name are equal.
   */
  public boolean equals (Object object) 
  {
    if (object instanceof JpsCredential)
    {
      JpsCredential cred = (JpsCredential)object;
      // A null _map or _name on the argument throws NullPointerException. The credential, property
      // names and object never affect the result, so two entries with the same map and name count
      // as equal even when their secrets differ.
      if (cred._map.equals(_map) && 
          cred._name.equals(_name))
      {
        return true;
      }
    }
    return false;
  }

}
