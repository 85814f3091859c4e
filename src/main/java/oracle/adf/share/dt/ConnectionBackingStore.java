package oracle.adf.share.dt;

import java.net.URL;

import oracle.adf.share.dt.util.JDevIdeUtils;
import oracle.adf.share.jndi.FileSystemBackingStore;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.vcs.VCSManager;

import org.w3c.dom.Document;

/**
 * Document store named in the JNDI environment by AppConnectionContextProvider; every save of
 * connections.xml passes through writeDocument.
 */
public class ConnectionBackingStore extends FileSystemBackingStore {

    /**
     * Performs the checks needed before writing the connections.xml file
     * (checkout of a source controlled parent folder, writability of the
     * file) and then calls super.writeDocument() of FileSystemBackingStore.
     */

    @Override
    public void writeDocument(Document doc, String url) throws Exception {
        ConnectionXmlNode connNode = null;
        URL connURL = URLFactory.newURL(url);

        // An existing file without a node is given one, so the IDE tracks the file from this point
        // on.
        if (URLFileSystem.exists(connURL)) {
            connNode = (ConnectionXmlNode)NodeFactory.find(connURL);
            if (connNode == null) {
                connNode = (ConnectionXmlNode)NodeFactory.findOrCreate(ConnectionXmlNode.class, connURL);
            }
        }

        /** If the URL does not exist or is not associated to a valid XmlNode,
          * it may be that the underlying file system's parent folder is
          * source controlled and the write would fail because it isn't
          * checked out.  Attempt a checkout to permit the write to
          * proceed. */
        if (connNode == null) {
            URL parentURL = URLFileSystem.getParent(connURL);
            URL urls[] = { parentURL };
            if (URLFileSystem.exists(parentURL) &&
                JDevIdeUtils.isSourceControlled(parentURL) &&
                !VCSManager.getVCSManager().checkOut(urls)
               ) {
                // Checkout failed. Alert the user and return.
                JDevIdeUtils.popUpErrorMsg(parentURL.getPath());
                // Returning without writing drops the save; the caller sees no exception.
                return;

            }
        }

        // Runs for both new and existing files so every write has a node.
        connNode = (ConnectionXmlNode)NodeFactory.findOrCreate(ConnectionXmlNode.class, connURL);

        //Returns if connNode is null
        if (connNode == null) {
            return;
        }

        // Only write when the file is writable or could be made writable;
        // otherwise an error message is displayed telling the file is read-only.
        if (checkConnectionXml(url)) {
            super.writeDocument(doc, url);
        }

    }

    /**
     * Checks whether the connections.xml file at the URL can be written.
     *
     * If the file is source controlled, it attempts to make it writable.
     * If it is not source controlled and is not writable, or cannot be made
     * writable, an error message is shown saying the file is read-only.
     *
     * @param url of registry or connections.xml file
     * @return boolean returns false if the existing file is not writable and
     * could not be made writable, otherwise it returns true
    */
                
    private boolean checkConnectionXml(String url) {
        final String METHOD_NAME = "checkConnectionXml"; //NOTRANS

        URL connURL = URLFactory.newURL(url);
        if (URLFileSystem.exists(connURL)) {
            // Check if the file is source controlled
            if (JDevIdeUtils.isSourceControlled(connURL)) {
                // Attempt to make the url writable.
                if (!URLFileSystem.setReadOnly(connURL, false)) {
                    JDevIdeUtils.popUpErrorMsg(connURL.getPath());
                    return false;
                }
            } 
            // For NON-VC projects, we need to ask user to make it writable.
            else {
               // A non-controlled file is never made writable here; the user is only told that it
               // is read-only.
               if (!URLFileSystem.canWrite(connURL)) {
                 JDevIdeUtils.popUpErrorMsg(connURL.getPath());
                 return false;
              }
            }
        } 
        // A missing file returns true so it can be created.
        return true;

    }                 
}
