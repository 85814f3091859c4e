/*
 * Implements the upgrade interface by packing each request's arguments into a string-keyed
 * parameter map and handing it to a new JpsUtility, whose migrateData does the work. The
 * credential upgrade has a short form that defaults the map name to "ADF". Realm, global-policy
 * and 10x LDAP policy upgrades set their own scope and their own source and destination keys. The
 * keys must match the names the source reads, such as srcXmlLocation, mapName, systemAccount and
 * srcFileChange.
 */
package oracle.adf.share.dt.migration.jps.utility;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import oracle.security.jps.JpsException;
import oracle.security.jps.tools.utility.JpsUtilUpgradeIfc;

public class JpsUtilUpgradeImpl implements JpsUtilUpgradeIfc
{

    public void upgradeXMLCredentialData(String srcJaznDataFile,
                                         String srcCVSSysAccounts,
                                         boolean srcDelSysAccounts,
                                         String dstJpsDataFile) throws JpsException
    {
        // Delegates with "ADF" as the credential map name.
        upgradeXMLCredentialData("ADF",
                                 srcJaznDataFile,
                                 srcCVSSysAccounts,
                                 srcDelSysAccounts,
                                 dstJpsDataFile);
    }

    public void upgradeXMLCredentialData(String mapName,
                                         String srcJaznDataFile,
                                         String srcCVSSysAccounts,
                                         boolean srcDelSysAccounts,
                                         String dstJpsDataFile) throws JpsException
    {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("operation","upgrade");
        params.put("scope","credentials");
        params.put(JpsUtility.PARAM_MAPNAME,mapName);
        params.put("srcXmlLocation",srcJaznDataFile);
        params.put("systemAccount",srcCVSSysAccounts);
        // The delete flag travels as the text "true" or "false", because the source reads every
        // parameter as a String.
        params.put("srcFileChange",String.valueOf(srcDelSysAccounts));
        params.put("dstJpsConfiguration",dstJpsDataFile);

        // Each call uses a fresh JpsUtility, whose constructor builds the source and destination
        // from these parameters, so setup errors are raised before migrateData runs.
        JpsUtility tool = new JpsUtility(params);
        tool.migrateData();
    }

    public void upgradeXMLRealmData(String srcJaznDataFile,
                                    String srcRealm,
                                    String dstJpsContext) throws JpsException
    {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("operation","upgrade");
        // Realm scope carries the realm name under srcRealm and targets a JPS context rather than
        // a configuration file.
        params.put("scope","realm");
        params.put("srcRealm",srcRealm);
        params.put("srcXmlLocation",srcJaznDataFile);
        params.put("dstJpsContext",dstJpsContext);

        JpsUtility tool = new JpsUtility(params);
        tool.migrateData();

    }

    public void upgradeXMLPolicyData(String srcJaznDataFile,
                                     String dstJpsContext) throws JpsException
    {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("operation","upgrade");
        params.put("scope","GlobalPolicies");
        params.put("srcXmlLocation",srcJaznDataFile);
        params.put("dstJpsContext",dstJpsContext);

        JpsUtility tool = new JpsUtility(params);
        tool.migrateData();

    }

    public void upgradeLdapPolicyData (String jaznConfigFile, String dstJpsContext)
                                      throws JpsException
    {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("operation","upgrade");
        // The 10x LDAP policy upgrade passes the given configuration file under the same
        // srcXmlLocation key that the XML upgrades use.
        params.put("scope","10xLdapPolicy");
        params.put("srcXmlLocation",jaznConfigFile);
        params.put("dstJpsContext",dstJpsContext);

        JpsUtility tool = new JpsUtility(params);
        tool.migrateData();
    }

    public void upgradeAppPoliciesDataXml(String wtf1, String wtf2, String wtf3, String wtf14)
    {
        
    }

    public void upgradeAppPolicies(String jpsContext)
    {
        
    }

    public void upgradeAppPolicies(String jpsCtxName, String appName)
    {
        
    }

    public void upgradeAppPolicies(String jpsCtxName, File resTypeFile) throws JpsException
    {
        
    }

}
