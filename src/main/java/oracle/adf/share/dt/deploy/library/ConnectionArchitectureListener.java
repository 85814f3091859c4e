/*
 * Packages an application's META-INF connections.xml into a library archive as
 * META-INF/jar-connections.xml, along with a generated META-INF/jar-adf-config.xml that points a
 * JNDI connections context at it. internalPrepared reads the deployment profile's exclusion and
 * detail settings and passes them to packageConnections. That method parses the connections DOM,
 * removes excluded references, strips credentials as the settings require and adds the resulting
 * entries to the deployment module. Edited documents and the generated config are written to
 * temporary files whose URLs are kept in instance fields, and finished is expected after each
 * prepare call to delete them.
 */
package oracle.adf.share.dt.deploy.library;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;

import oracle.adf.share.common.rc.util.MetadataRegistry;
import oracle.adf.share.connection.ConnectionType;
import oracle.adf.share.connection.ConnectionTypeManager;
import oracle.adfdt.common.deploy.AdfLibraryProfileOptions;
import oracle.adfdt.common.deploy.AdfLibraryUtils;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.deploy.ArchiveEntry;
import oracle.jdeveloper.deploy.DeployEvent;
import oracle.jdeveloper.deploy.DeployShell;
import oracle.jdeveloper.deploy.DeployUtil;
import oracle.jdeveloper.deploy.DeploymentModule;
import oracle.jdeveloper.deploy.VetoableDeployException;
import oracle.jdeveloper.deploy.dt.Profile;
import oracle.jdeveloper.deploy.jar.ArchiveDeployer;
import oracle.jdeveloper.model.ApplicationContent;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ConnectionArchitectureListener {

    /**
     * Prefix given to packaged file names under META-INF; the archive entry names and the
     * credentialStoreLocation written into the generated config both use it, so the two match.
     */
    private static final String JARNAME_PREFIX = "jar-";
    private static final String ENTRY_PREFIX = "META-INF/" + JARNAME_PREFIX;
    private static final String CONNECTIONS_XML = "connections.xml";
    private static final String JAR_CONNECTIONS_XML = ENTRY_PREFIX + CONNECTIONS_XML;
    private static final String JAR_CONFIG_XML = "META-INF/jar-adf-config.xml";

    private static final String CA_SEC_NS = "http://xmlns.oracle.com/adf/security/config";
    private static final String CA_SEC_CTX = "CredentialStoreContext";
    private static final String CA_SEC_CTX_LOC = "credentialStoreLocation";
    private static final String CA_SEC_CTX_CLS = "credentialStoreClass";
    private static final String CA_SEC_CTX_USR = "credentialStoreDefaultUser";

    /**
     * Wildcard namespace, so connections.xml elements are matched by local name in any namespace.
     */
    private static final String CA_NS = "*";
    private static final String CA_REFADDRESSES = "RefAddresses";
    private static final String CA_REFERENCE = "Reference";
    private static final String CA_REF_SECKEY = "credentialStoreKey";
    private static final String CA_REF_PARTIAL = "partial";
    private static final String CA_SECURE_REFADDR = "SecureRefAddr";
    private static final String CA_NAME = "name";
    private static final String CA_CLASS_NAME = "className";

    /**
     * Temporary files created during a prepare call; finished deletes them and resets both fields
     * to null.
     */
    private URL tempConnections = null;
    private URL tempConfig = null;

    /**
     * Shared by every instance for parsing and saving DOM documents.
     */
    private static MetadataRegistry rcutils = initRCUtils();

    private static MetadataRegistry initRCUtils() {
        return MetadataRegistry.newInstance();
    }

    /**
     * Returns true when connections were added to the archive, and false when there were none or
     * the profile excludes all of them; any failure is logged with the workspace URL and rethrown
     * as a VetoableDeployException so the deployment can be vetoed.
     */
    public boolean internalPrepared(DeployEvent event)
        throws VetoableDeployException {
        DeployShell shell = event.getShell();
        Workspace wksp = shell.getContext().getWorkspace();

        try {
            boolean fullDetails = false;
            // Without library profile options the defaults apply: no exclusions, and credentials
            // are stripped because fullDetails stays false.
            Set<String> exclusions = Collections.emptySet();
            Profile profile = DeployUtil.getProfile(shell);
            if(profile instanceof AdfLibraryProfileOptions)
            {
                AdfLibraryProfileOptions p = (AdfLibraryProfileOptions)profile;
                fullDetails = p.isConnectionDetails();
                exclusions = p.getExcludedConnections();
                // Special token "|" in exclusions means DO NOT INCLUDE ANY
                // Connections marker
                if(exclusions.contains("|")) return false;
            }

            URL metainf = ApplicationContent.getInstance(wksp).getADFMetaInfURL();
            return packageConnections(metainf, fullDetails, exclusions,
                                      ((ArchiveDeployer)event.getDeployer()).getDeploymentModule(shell));
        } catch (Exception e) {
            shell.getLog().println(wksp.getURL() + ": " + e);
            throw new VetoableDeployException(e);
        }
    }

    /**
     * Returns false and adds nothing when META-INF has no connections.xml or when no Reference
     * element survives the exclusions; otherwise it always adds both jar-connections.xml and
     * jar-adf-config.xml and returns true.
     */
    private boolean packageConnections(URL appMetainf, boolean fullDetails,
                                       Set<String> exclusions, DeploymentModule module)
        throws ParserConfigurationException, SAXException, IOException, TransformerConfigurationException, TransformerException {
        URL srcConnections = URLFactory.newURL(appMetainf, CONNECTIONS_XML);

        if ( !URLFileSystem.exists(srcConnections) ) {
            // not a ca app, nothing to do here.
            return false;
        }

        Document connectionsDoc = rcutils.getDomDocument(srcConnections);
        // Excluded references are removed before the emptiness check below, so excluding every
        // connection also yields false.
        boolean srcDirty = exclusions.isEmpty() ? false : removeExclusions(connectionsDoc, exclusions);

        NodeList nl =
            connectionsDoc.getDocumentElement().getElementsByTagNameNS(CA_NS, CA_REFERENCE);
        if ( nl.getLength() == 0 ) {
            // nothing to do here.
            return false;
        }

        // With full details there are three cases: a non-JPS store with a location ships the store
        // file and a config pointing to it; a JPS store ships connections with secure addresses
        // removed and a config with no security context; any other case ships the connections
        // unchanged apart from exclusions.
        if ( fullDetails ) {
            SecurityContext ctx = new SecurityContext(appMetainf);
            ctx = parseSourceCredential(ctx); // null when no credential store context is found

            // Any credential store class whose name contains the substring ".jps." is treated as a
            // JPS store.
            boolean jps =
                ctx != null && ctx.credentialClass != null && ctx.credentialClass.indexOf(".jps.") != -1;

            if ( !jps && ctx != null && ctx.credentialLocation != null) {
                // The store file keeps its own name under the jar- prefix: a location ending in
                // store.xml becomes the entry META-INF/jar-store.xml, and createTempConfig writes
                // credentialStoreLocation="./jar-store.xml" to match it.
                String fileName = URLFileSystem.getFileName(ctx.credentialLocation);
                createTempConfig(ctx, fileName);
                module.addContents(new ArchiveEntry(ENTRY_PREFIX +
                                                fileName, ctx.credentialLocation));
                // Only an edited DOM needs rewriting to a temporary file; otherwise the source
                // file is packaged directly.
                if ( srcDirty ) {
                    saveThisDoc(connectionsDoc, module);
                } else {
                    module.addContents(new ArchiveEntry(JAR_CONNECTIONS_XML,
                                                    srcConnections));
                }
            } else {
                createTempConfig(null, null);
                if ( !jps ) {
                    if ( srcDirty ) {
                        saveThisDoc(connectionsDoc, module);
                    } else {
                        module.addContents(new ArchiveEntry(JAR_CONNECTIONS_XML,
                                                    srcConnections));
                    }
                } else {
                    // mark all ref's partial and remove all secureRefAddr's,
                    // pretty much the same as doing exclusion for all.
                    //
                    boolean dirtied = removeAllSecureRefAddresses(connectionsDoc);
                    if ( srcDirty || dirtied ) {
                        saveThisDoc(connectionsDoc, module);
                    } else {
                        module.addContents(new ArchiveEntry(JAR_CONNECTIONS_XML,
                                                    srcConnections));
                    }
                }
            }
            module.addContents(new ArchiveEntry(JAR_CONFIG_XML,
                                            tempConfig));
        } else {
            // Without full details every RefAddresses element is emptied, so count equals the
            // number of RefAddresses elements. For example, two references with addresses give 2
            // and force a rewrite, while a file with none is copied as is unless exclusions
            // changed it.
            int count = removeAllRefAddresses(connectionsDoc);
            if ( srcDirty || count > 0 ) {
              saveThisDoc(connectionsDoc, module);
            } else {
              module.addContents(new ArchiveEntry(JAR_CONNECTIONS_XML,
                                                  srcConnections));
            }
            // The config gets no security context, since no credentials are shipped.
            createTempConfig(null, null);
            module.addContents(new ArchiveEntry(JAR_CONFIG_XML,
                                                tempConfig));
        }
        return true;
    }

    /**
     * Reads META-INF/adf-config.xml and fills ctx from the first CredentialStoreContext element in
     * the ADF security namespace. It returns null when the file is missing or has no such element,
     * and the caller treats null as having no credential store.
     */
    private SecurityContext parseSourceCredential(SecurityContext ctx)
        throws ParserConfigurationException, SAXException, IOException {
        try {
            Document adfConfigDoc =
                rcutils.getDomDocument(URLFactory.newURL(ctx.metainf,
                                                                "adf-config.xml"));

            NodeList secCtxList =
                adfConfigDoc.getDocumentElement().getElementsByTagNameNS(CA_SEC_NS,
                                                                         CA_SEC_CTX);
            for (int i = 0; i < secCtxList.getLength(); i++) {
                Node ctxNode = secCtxList.item(i);

                NamedNodeMap attrMap = ctxNode.getAttributes();
                if ( attrMap == null ) {
                    throw new SAXException("adf-config.xml security context doesn't have any attributes.");
                }
                ctx.credentialClass = getAttrValue(attrMap, CA_SEC_CTX_CLS);
                ctx.credentialUser = getAttrValue(attrMap, CA_SEC_CTX_USR);
                // The location is resolved relative to the application META-INF directory; without
                // one it stays null.
                String location = getAttrValue(attrMap, CA_SEC_CTX_LOC);
                if ( location != null ) {
                    ctx.credentialLocation = URLFactory.newURL(ctx.metainf, location);
                }
                // Only the first context is used; any later ones are ignored.
                return ctx;
            }

        } catch (FileNotFoundException e) {
            // No adf-config.xml: deploy without a security context.
        }
        return null;
    }

    /**
     * Returns null when the attribute is absent, so callers can leave the matching field unset.
     */
    private String getAttrValue(NamedNodeMap attrMap, String nodeName) {
        Node attr = attrMap.getNamedItem(nodeName);
        if ( attr instanceof Attr ) {
            return ((Attr)attr).getValue();
        }
        return null;
    }

    /**
     * Writes a fresh jar-adf-config.xml to a new temp file and stores its URL in tempConfig; with
     * a null ctx the security section is empty and fileName is unused. The template's fixed
     * backingStoreURL "./jar-connections.xml" resolves to the connections entry beside it in
     * META-INF.
     */
    private void createTempConfig(SecurityContext ctx, String fileName)
        throws IOException {
        tempConfig = URLFileSystem.createTempFile( "adfconfig",
                                                   null, null);
        OutputStream os = URLFileSystem.openOutputStream( tempConfig);
        try {
            String contextout = "";
            if ( ctx != null ) {
                String defaultUser = "";
                if ( ctx.credentialUser != null ) {
                    // The default-user line is included only when adf-config.xml set a default
                    // user.
                    defaultUser =
                            MessageFormat.format(adfDefaultUserPattern, ctx.credentialUser);
                }
                // Fills {0} with the store class, {1} with the optional default-user line and {2}
                // with the prefixed store file name.
                String args[] =
                { ctx.credentialClass, defaultUser, JARNAME_PREFIX + fileName };
                contextout =
                        MessageFormat.format(adfConfigSecurityContext, args);
            }
            String args[] = { contextout };
            String textout =
                    MessageFormat.format(adfConfigTemplate, args);

            // Output is encoded as UTF-8 to match the encoding declared in the template's XML
            // header.
            PrintStream ps = new PrintStream(os, false, "UTF-8");
            ps.print(textout);
            ps.flush();
        } finally {
            // A failure on close is ignored so it cannot replace an exception thrown while
            // writing.
            try {
                os.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Removes each Reference whose class maps to a registered connection type that is excluded,
     * either as a whole type (key with an empty name) or by name; returns true if anything was
     * removed. References whose class has no registered type are kept.
     */
    private boolean removeExclusions(Document doc, Set<String> exclusions) {
        ConnectionTypeManager typeMgr = ConnectionTypeManager.getInstance();
        boolean dirty = false;
        NodeList refList =
            doc.getDocumentElement().getElementsByTagNameNS(CA_NS, CA_REFERENCE);
        // iterate backwards: the node list is live and shrinks on removal
        for (int i = refList.getLength() - 1; i >= 0; i--) {
            Node reference = refList.item(i);
            if ( reference instanceof Element && reference.hasAttributes() ) {
                Element ref = (Element)reference;
                String refName = ref.getAttribute(CA_NAME);
                String clsName = ref.getAttribute(CA_CLASS_NAME);
                if ( refName != null && clsName != null ) {
                    ConnectionType connType = typeMgr.lookup(clsName);
                    if( connType != null )
                    {
                        String typeId = connType.getId();
                        // Exclusion keys are built with AdfLibraryUtils.encodeKey, so the profile
                        // must encode its exclusion set the same way for matches to occur.
                        if (exclusions.contains(AdfLibraryUtils.encodeKey("", typeId)) || exclusions.contains(AdfLibraryUtils.encodeKey(refName,typeId)))
                        {
                            dirty = true;
                            Node references = reference.getParentNode();
                            references.removeChild(reference);
                            System.out.println("Connection excluded. Name/Type: "+refName +"/"+ typeId);
                        }
                    }
                }
            }
        }
        return dirty;
    }

    /**
     * Replaces each RefAddresses with a childless copy that keeps its attributes, then marks the
     * owning Reference partial and removes its credential store key. Replacing in place leaves the
     * live list's length unchanged, so a forward loop visits each element once.
     */
    private int removeAllRefAddresses(Document doc) {
        NodeList refAddressesList =
            doc.getDocumentElement().getElementsByTagNameNS(CA_NS, CA_REFADDRESSES);
        int i;
        for (i = 0; i < refAddressesList.getLength(); i++) {
            Node refAddresses = refAddressesList.item(i);
            Node newEmptyAddresses= refAddresses.cloneNode(false);
            Node reference = refAddresses.getParentNode();
            reference.replaceChild(newEmptyAddresses, refAddresses);
            if ( reference instanceof Element &&
                 CA_REFERENCE.equals(reference.getLocalName()) ) {
                Element ref = (Element)reference;
                ref.setAttribute(CA_REF_PARTIAL, Boolean.toString(true));
                ref.removeAttribute(CA_REF_SECKEY);
            }
        }
        return i;
    }

    /**
     * Removes each SecureRefAddr and marks its grandparent Reference partial without a credential
     * store key, so plain addresses stay and only secure ones are dropped; returns true if any was
     * removed.
     */
    private boolean removeAllSecureRefAddresses(Document doc) {
        NodeList secureAddrList =
            doc.getDocumentElement().getElementsByTagNameNS(CA_NS, CA_SECURE_REFADDR);
        boolean dirtied = false;
        // iterate backwards: the node list is live and shrinks on removal
        for (int i = secureAddrList.getLength() - 1; i >= 0; i--) {
            dirtied = true;
            Node secureAddr = secureAddrList.item(i);
            Node references = secureAddr.getParentNode();
            references.removeChild(secureAddr);
            Node reference = references.getParentNode();
            if ( reference instanceof Element &&
                 CA_REFERENCE.equals(reference.getLocalName()) ) {
                Element ref = (Element)reference;
                ref.setAttribute(CA_REF_PARTIAL, Boolean.toString(true));
                ref.removeAttribute(CA_REF_SECKEY);
            }
        }
        return dirtied;
    }

    /**
     * Each call creates a new temp file and overwrites tempConnections; packageConnections calls
     * it at most once per run, so finished can delete the file.
     */
    private void saveThisDoc(Document doc, DeploymentModule module)
        throws IOException, TransformerConfigurationException, TransformerException {
        tempConnections = URLFileSystem.createTempFile( "adfconarc",
                                                        null, null);
        rcutils.saveDocumentTo(doc, tempConnections);
        module.addContents(new ArchiveEntry(JAR_CONNECTIONS_XML,
                                        tempConnections));
    }

    /**
     * Both fields are cleared before deleting, so a later deployment starts without stale URLs
     * even if a delete fails.
     */
    public void finished(DeployEvent event) {
        URL[] deletes = {tempConnections, tempConfig};
        tempConnections = null;
        tempConfig = null;
        for(int i=0;i<deletes.length;i++) {
            if ( deletes[i] != null ) {
                try {
                    URLFileSystem.delete( deletes[i]);
                } catch (SecurityException e) {
                    // simple print is OK.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Credential store settings read from adf-config.xml; metainf is the application META-INF used
     * to resolve both adf-config.xml and the store location.
     */
    private static class SecurityContext {
        public URL metainf;

        public SecurityContext(URL metainf) {
            this.metainf = metainf;
        }

        public String credentialClass = null;
        public String credentialUser = null;
        public URL credentialLocation = null;
    }

    /**
     * Optional line inserted as argument {1} of adfConfigSecurityContext.
     */
    private static final String adfDefaultUserPattern =
        "      credentialStoreDefaultUser=\"{0}\"\n";

    private static final String adfConfigSecurityContext =
        "    <sec:CredentialStoreContext\n" +
        "      credentialStoreClass=\"{0}\"\n" +
        "{1}" +
        "      credentialStoreLocation=\"./{2}\"/>\n";

    /**
     * Argument {0} receives the formatted security context, or an empty string when there is none.
     */
    private static final String adfConfigTemplate =
        "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" +
        "<adf-config\n" +
        "  xmlns=\"http://xmlns.oracle.com/adf/config\"\n" +
        "  xmlns:jndi=\"http://xmlns.oracle.com/adf/jndi/config\"\n" +
        "  xmlns:sec=\"http://xmlns.oracle.com/adf/security/config\"\n" +
        ">\n" +
        "  <!-- configure the credential store -->\n" +
        "  <sec:adf-config-child xmlns=\"http://xmlns.oracle.com/adf/security/config\">\n" +
        "{0}" +
        "  </sec:adf-config-child>\n" +
        "  <!-- configure the Connection Architecture -->\n" +
        "  <jndi:adf-jndi-config\n" +
        "      xmlns=\"http://xmlns.oracle.com/adf/jndi/config\">\n" +
        "    <jndi:ConnectionsJndiContext\n" +
        "      initialContextFactoryClass=\"oracle.adf.share.jndi.InitialContextFactoryImpl\"\n" +
        "      backingStoreURL=\"./jar-connections.xml\"\n" +
        "      backingStoreClass=\"oracle.adf.share.jndi.JarFileBackingStore\">\n" +
        "    </jndi:ConnectionsJndiContext>\n" +
        "  </jndi:adf-jndi-config>\n" +
        "</adf-config>\n";
}
