/*
 * Runs a credential migration and offers static helpers for ADF configuration nodes and credential
 * stores. The constructor builds the source by reflection as JpsUpgradeSourceCred and the
 * destination as JpsDstCredential, both from the same parameter map; migrateData then hands the
 * source to the destination. The static helpers do not use that state. They open an ADF
 * configuration file as an IDE node or XML model, test whether a map name is already taken in a
 * credential store, and render a store's contents as text with passwords masked by default.
 */
package oracle.adf.share.dt.migration.jps.utility;

import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.dt.config.ADFConfigNode;
import oracle.adf.share.dt.res.ConnResBundle;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.model.NodeFactory;
import oracle.security.jps.JpsException;
import oracle.security.jps.internal.tools.utility.source.JpsAbstractSource;
import oracle.security.jps.service.credstore.CredentialMap;
import oracle.security.jps.service.credstore.CredentialStore;
import oracle.security.jps.service.credstore.GenericCredential;

public class JpsUtility
{
    public static final String PARAM_MAPNAME = "mapName";

    /**
     * Both are set once in the constructor and not replaced afterwards.
     */
    private JpsAbstractSource src = null;
    private JpsDstCredential dest = null;

    public JpsUtility(Map<String,Object> params) throws JpsException
    {
        // The source is loaded by name, so the class must be visible to the thread's context class
        // loader and keep a public constructor that takes a Map.
        src =
            getReflectedSourceObject( "oracle.adf.share.dt." +
                                      "migration.jps.utility.JpsUpgradeSourceCred",
                                      params);
        dest = new JpsDstCredential(params);
    }

    public void migrateData() throws JpsException
    {
        // All the work happens in the destination's migrateData; this call only supplies the
        // source built in the constructor.
        dest.migrateData(src);
    }



    private static JpsAbstractSource getReflectedSourceObject(String strClzName,
                                                              Map<String,Object> params) throws JpsException
    {
        try
        {
        ClassLoader ctxClsLdr = Thread.currentThread().getContextClassLoader();
        // The class is loaded without being initialized; initialization happens when the
        // constructor is invoked below.
        Class clz = Class.forName(strClzName,false,ctxClsLdr);
        Constructor con = clz.getConstructor(new Class[]{Map.class});
        Object obj = con.newInstance(new Object[]{params});
        if ( obj instanceof JpsAbstractSource )
        {
            return (JpsAbstractSource)obj;
        }
        }
        catch (Throwable t)
        {
            // Any reflection failure, including an exception or error thrown by the source's
            // constructor, is wrapped in a JpsException.
            throw new JpsException(t);
        }
        // Reached only when the object was built but does not extend JpsAbstractSource.
        String message = ConnResBundle.format(ConnResBundle.WRONG_CLASS_TYPE,
                                              JpsAbstractSource.class.toString(),
                                              strClzName);
        throw new JpsException(message);
    }

    /**
     * Returns null when no node can be obtained for the URL. Otherwise it places the node in a new
     * IDE Context to look up its XML model.
     */
    public static XmlModel getADFXmlModel(URL url)
    {
        ADFConfigNode node = null;
        node = getADFConfigNodeFromURL(url);

        if (node != null)
        {
            Context ideContext = new Context();
            ideContext.setNode(node);
            XmlModel model = XMLSourceNode.getXmlContext(ideContext).getModel();
            return model;
        }

        return null;
    }

    /**
     * Reflection failures while creating the node give null instead of an exception.
     */
    public static ADFConfigNode getADFConfigNodeFromURL(URL url)
    {
        ADFConfigNode node = null;

        try
        {
            node =
                    (ADFConfigNode)NodeFactory.findOrCreate(ADFConfigNode.class, url);
        }
        catch (IllegalAccessException e)
        {
            return null;
        }
        catch (InstantiationException e)
        {
            return null;
        }

        return node;
    }

    /**
     * Returns true only when no existing map has exactly this name. A failure while reading the
     * names also returns false, so callers treat an unreadable store as a clash.
     */
    public static boolean checkMapNameUnique(CredentialStore credStore,String mapName)
    {
        try
        {
          final Set<String> maps = credStore.getMapNames();
          for ( Iterator mapsIt = maps.iterator(); mapsIt.hasNext();)
          {
              final String name = (String)mapsIt.next();
              if ( name.equals(mapName) )
              {
                  return false;
              }
          }
          return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }


    public static String printCredentialStoreToString(CredentialStore credStore) throws Exception
    {

        // Delegates with passwords masked.
        return printCredentialStoreToString(credStore,false);
    }

    /**
     * Returns null for a null store. Entries that are not GenericCredential are skipped, and so
     * are Map-based ones without a "password" key. For Map-based credentials only the password is
     * shown, masked unless includePassword is true.
     */
    public static String printCredentialStoreToString(CredentialStore credStore,
                                                boolean includePassword)
                                                throws Exception
    {

        if (credStore == null)
        {
            return null;
        }
        Set<String> maps = credStore.getMapNames();
        StringBuilder sb = new StringBuilder();

        
        sb.append("\tTotal Credentials are:\n\n");

        for (String mapName : maps)
        {
            String mapline =
                "\tCredential for map " + mapName + " and key ";
            CredentialMap cMap = credStore.getCredentialMap(mapName);

            Set<String> keys = cMap.keySet();

            for (String key : keys)
            {

                Object cred = credStore.getCredential(mapName,key);
                if (cred == null ||
                    !(cred instanceof GenericCredential))
                {
                    continue;
                }

                GenericCredential genCred = (GenericCredential)cred;
                cred = genCred.getCredential();
                char[] psswd = null;
                String keyline = mapline + key + " is:\n\t\tGenericCredential data : ";

                if (cred instanceof Map)
                {
                    Object value =
                        ((Map)cred).get("password");
                    if (value == null)
                    {
                        continue;
                    }
                    psswd = value.toString().toCharArray();
                    if (includePassword)
                    {
                      keyline = keyline + "{password=" + String.valueOf(psswd) + "}\n\n";
                    }
                    else
                    {
                      keyline = keyline + "{password=*******}\n\n";
                    }
                    sb.append(keyline);
                    continue;
                }
                // Credential content that is not a Map is appended through its toString, whatever
                // includePassword says.
                keyline = keyline + cred + "\n\n";
                sb.append(keyline);
            }
        }
        return sb.toString();
    }
}
