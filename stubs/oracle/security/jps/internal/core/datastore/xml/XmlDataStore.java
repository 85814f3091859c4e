// Stand-in for the security platform's reader of an XML data store (the old jazn-data file):
// <jazn-data><jazn-realm><realm><name/><users><user><name/><credentials/></user></users></realm>.
package oracle.security.jps.internal.core.datastore.xml;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.security.jps.JpsException;
import oracle.security.jps.internal.core.info.DataStoreEntry;
import oracle.security.jps.internal.idstore.info.IdStoreEntry;
import oracle.security.jps.internal.idstore.info.RealmEntry;
import oracle.security.jps.internal.idstore.info.RealmUserEntry;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlDataStore
{
  private final DataStoreEntry mEntry;

  private XmlDataStore(DataStoreEntry entry)
  {
    mEntry = entry;
  }

  public static XmlDataStore getInstance(String path) throws JpsException
  {
    Element root;
    try
    {
      root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
    }
    catch (Exception e)
    {
      throw new JpsException(e);
    }
    List<RealmEntry> realms = new ArrayList<RealmEntry>();
    for (Element jr : children(root, "jazn-realm"))
      for (Element realm : children(jr, "realm"))
      {
        List<RealmUserEntry> users = new ArrayList<RealmUserEntry>();
        for (Element us : children(realm, "users"))
          for (Element user : children(us, "user"))
          {
            List<Element> creds = children(user, "credentials");
            users.add(new RealmUserEntry(text(user, "name"),
                                         creds.isEmpty() ? null : creds.get(0).getTextContent().trim().toCharArray()));
          }
        realms.add(new RealmEntry(text(realm, "name"), users));
      }
    return new XmlDataStore(new DataStoreEntry(new IdStoreEntry(realms)));
  }

  public DataStoreEntry getDataStoreEntry()
  {
    return mEntry;
  }

  private static List<Element> children(Element parent, String name)
  {
    List<Element> result = new ArrayList<Element>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && name.equals(n.getNodeName()))
        result.add((Element)n);
    return result;
  }

  private static String text(Element parent, String name)
  {
    List<Element> l = children(parent, name);
    return l.isEmpty() ? null : l.get(0).getTextContent().trim();
  }
}
