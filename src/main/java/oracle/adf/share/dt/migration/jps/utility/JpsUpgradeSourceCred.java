/*
 * Reads the stored credentials of a comma-separated list of accounts from an XML identity store
 * and converts each one into a JpsUtilCredInfo for migration. The constructor loads the store's
 * identity entry once from the srcXmlLocation parameter and keeps mapName and systemAccount for
 * later. getDataToMigrate parses each account, finds its realm and user, and turns the stored
 * credential into clear text through getClrCreds. It then tries to read that text as a serialized
 * object: Hashtable contents become Credential properties, other objects are used as they are, and
 * anything else is stored wrapped in a WrappedCredential.
 */
package oracle.adf.share.dt.migration.jps.utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import oracle.adf.share.common.SerializableObject;
import oracle.adf.share.dt.res.ConnResBundle;
import oracle.adf.share.dt.util.ConnectionLogger;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.credentialstore.Credential;
import oracle.adf.share.security.providers.jps.WrappedCredential;
import oracle.security.jps.JpsException;
import oracle.security.jps.JpsRuntimeException;
import oracle.security.jps.internal.core.datastore.xml.XmlDataStore;
import oracle.security.jps.internal.core.info.DataStoreEntry;
import oracle.security.jps.internal.core.util.ChecksumHelper;
import oracle.security.jps.internal.idstore.info.IdStoreEntry;
import oracle.security.jps.internal.idstore.info.RealmEntry;
import oracle.security.jps.internal.idstore.info.RealmUserEntry;
import oracle.security.jps.internal.tools.utility.source.JpsAbstractSource;
import oracle.security.jps.internal.tools.utility.source.JpsSource;
import oracle.security.jps.internal.tools.utility.util.JpsUtilCredInfo;
import oracle.security.jps.service.credstore.CredentialFactory;
import oracle.security.jps.service.credstore.CredentialInvalidException;
import oracle.security.jps.service.credstore.GenericCredential;

public class JpsUpgradeSourceCred extends JpsAbstractSource
{
    private static String SOURCE_CLASS = JpsUpgradeSourceCred.class.getName();

    /**
     * Comma-separated account list; getDataToMigrate splits it, so it must be set before that
     * call.
     */
    private String strSysAccount = null;
    private String strDelCredFromSource = null;
    private String mapName = null;
    private IdStoreEntry idStoreEntry = null;
    /**
     * Realm used when an account entry has no realm prefix.
     */
    private static final String DEFAULT_RLM_NAME = "jazn.com";
    private ADFLogger mLogger = ConnectionLogger.getADFLogger();

    public JpsUpgradeSourceCred(Map<String,Object> params)
    {
        super(JpsSource.SourceType.Credential);
        final String strPath = (String) params.get("srcXmlLocation");
        try
        {
            // A failure opening or reading the store is thrown as an unchecked
            // JpsRuntimeException, so construction fails rather than leaving the store unread.
            XmlDataStore dataStore = XmlDataStore.getInstance(strPath);
            DataStoreEntry dataStoreEntry = dataStore.getDataStoreEntry();
            idStoreEntry = dataStoreEntry.getIdStoreEntry();
        }
        catch (Exception e)
        {
            throw new JpsRuntimeException(e.getLocalizedMessage(),e);
        }
        mapName = (String) params.get("mapName");
        strSysAccount = (String) params.get("systemAccount");
        strDelCredFromSource = (String) params.get("srcFileChange");
    }

    @Override
    public List getDataToMigrate() throws JpsException
    {
        List<JpsUtilCredInfo> lst = new ArrayList<JpsUtilCredInfo>();
        // Each entry is realm/user or a bare user. For example, "myrealm/admin" gives realm
        // myrealm and user admin, while "admin" falls back to the default realm.
        String [] arrUsers = strSysAccount.split(",");
        for (String userSpec : arrUsers)
        {
            int idx = userSpec.indexOf("/");
            String rlmName = DEFAULT_RLM_NAME;
            String strUsrName = userSpec.trim();
            // A slash at index 0 is not treated as a separator, so "/admin" keeps the default
            // realm and uses the whole trimmed text "/admin" as the user name.
            if ( ( idx != -1 ) && ( idx != 0 ) )
            {
                rlmName = userSpec.substring(0,idx).trim();
                strUsrName = userSpec.substring(idx + 1).trim();
            }
            try
            {
                RealmEntry realmEntry = null;
                // The first realm whose name matches exactly, case included, is used.
                for (RealmEntry currEntry : idStoreEntry.getRealms())
                {
                    if ( currEntry.getName().equals(rlmName) )
                    {
                        realmEntry=currEntry;
                        break;
                    }
                }

                RealmUserEntry realmUser = null;


                if ( realmEntry != null )
                {
                    List<RealmUserEntry> realmUsers = realmEntry.getUsers();
                    for (Iterator realmUsersIt = realmUsers.iterator(); realmUsersIt.hasNext();)
                    {
                        RealmUserEntry currUser = (RealmUserEntry)realmUsersIt.next();
                        if ( currUser.getPrincipalName().equals(strUsrName) )
                        {
                            realmUser = currUser;
                            break;
                        }
                    }
                }

                // A missing realm and a missing user both end here. The general catch below
                // rewraps this JpsException, so the whole call stops instead of skipping the
                // account.
                if ( realmUser == null )
                {
                    String sMessage = ConnResBundle.format(ConnResBundle.ERR_USER_NOT_FOUND,
                                                            strUsrName,
                                                            rlmName);
                    throw new JpsException(sMessage);
                }
                
                String credStr = null;

                // A user with no stored credential gets an empty string, which still goes through
                // the deserialization attempt below.
                char[] credBytes = getClrCreds(realmUser);
                if (credBytes != null)
                {
                    credStr = new String(credBytes);
                    
                }
                else
                {
                    credStr = "";
                }

                JpsUtilCredInfo credInfo = new JpsUtilCredInfo();
                String strName = realmUser.getPrincipalName();
                // Every entry goes into the same map, named by mapName, keyed by the principal
                // name.
                credInfo.setAlias(mapName);
                credInfo.setKey(strName);

                Serializable serCred = null;
                GenericCredential cred = null;

                // A string that cannot be deserialized is stored as a wrapped credential
                try
                {
                    serCred = getSerializableObjectFromCred(credStr);
                }
                catch (ClassNotFoundException e)
                {
                    WrappedCredential wcred = new WrappedCredential(credStr);
                    cred = CredentialFactory.newGenericCredential(wcred);
                }

                // A Hashtable is copied entry by entry into a Credential, and that Credential's
                // property table is stored; any other deserialized object is stored directly.
                if (serCred instanceof Hashtable)
                {
                    Credential credential = mapPropertiesToCredential(serCred);
                    Hashtable credProp = null;
                    if (credential != null)
                    {
                        credProp = credential.getProperties();
                    }
                    cred = CredentialFactory.newGenericCredential(credProp);
                }
                else if (serCred != null)
                {
                    cred = CredentialFactory.newGenericCredential(serCred);
                }
                else if (cred == null) // not a serialized object either: wrapped as well
                    cred = CredentialFactory.newGenericCredential(new WrappedCredential(credStr));
                credInfo.setCred(cred);
                lst.add(credInfo);
            }
            catch (CredentialInvalidException e)
            {
                // An account whose credential is rejected is logged and left out, and the loop
                // goes on to the next account.
                mLogger.log(Level.WARNING,ConnResBundle.getString(ConnResBundle.ERR_INDIRECT_PASSWD));
            }
            catch (Exception e)
            {
                // Any other failure, including the not-found case above, aborts the call as a
                // checked JpsException.
                throw new JpsException(e);
            }
        }
        return lst;
    }

    
    /**
     * Not supported by this source.
     * @throws UnsupportedOperationException always
     */
    public List getDataToMigrate(String param) throws JpsException
    {
        throw new UnsupportedOperationException();
    }
    
    /**
     * Returns null when the user has no credentials. Otherwise it strips a leading "{903}" marker
     * if present, passes the rest through ChecksumHelper.dbAsc and returns the result as
     * characters.
     */
    private char[] getClrCreds(RealmUserEntry realmUserEntry)
    {
        char[] creds = realmUserEntry.getCredentials();
        if (creds == null)
        {
            return null;
        }
        String s = new String(creds);
        final String prefix = "{903}";
        if (s.startsWith(prefix))
        {
            s = s.substring(prefix.length());
        }
        s = ChecksumHelper.dbAsc(s);
        return s.toCharArray();

    }

    /**
     * Returns null for anything that is not a Hashtable. Keys are cast to String, so a non-String
     * key throws ClassCastException, which getDataToMigrate turns into a JpsException. Only key
     * names are logged, at finest level.
     */
    @SuppressWarnings("unchecked")
    private Credential mapPropertiesToCredential(Serializable serCred)
    {
        // Copy the hashtable entries into a Credential
        if (serCred instanceof Hashtable)
        {
            Hashtable hTable = (Hashtable) serCred;
            Credential c = new Credential();
            for (Iterator iter = hTable.keySet().iterator(); iter.hasNext();)
            {
                String name = (String) iter.next();
                c.put(name,hTable.get(name));
                mLogger.finest(SOURCE_CLASS,
                                         "Credentials name=" + name);
            }
            return c;
        }
        return null;
    }


    /**
     * Lets ClassNotFoundException from reading the stream reach the caller, which then wraps the
     * raw string instead. A null stream result gives null, and a stream object that is not a
     * SerializableObject fails the cast.
     */
    private Serializable getSerializableObjectFromCred(String credStr) throws ClassNotFoundException
    {

        SerializableObject serObj =
            (SerializableObject) SerializableObject.streamStringToObject(credStr);
        if (serObj != null)
        {
            return serObj.getSerializableObject();
        }
        return null;
    }
}
