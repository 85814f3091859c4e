// Stand-in for the security configuration (un)marshaller: a jps-config.xml DOM element to the model and
// back, run by JAXB. The element is written out and read again, so a DOM built without namespaces
// reads the same as one built with them.
package oracle.security.jps.v11_1.config.jaxb;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import oracle.security.jps.JpsException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class JpsConfigSerializer
{
  private static JAXBContext sContext;

  private static synchronized JAXBContext context() throws JAXBException
  {
    if (sContext == null)
      sContext = JAXBContext.newInstance(JpsConfig.class);
    return sContext;
  }

  public JpsConfig unmarshall(Element root) throws JpsException
  {
    try
    {
      StringWriter text = new StringWriter();
      TransformerFactory.newInstance().newTransformer().transform(new DOMSource(root), new StreamResult(text));
      return (JpsConfig)context().createUnmarshaller()
        .unmarshal(new StreamSource(new StringReader(text.toString())));
    }
    catch (Exception e)
    {
      throw new JpsException(e);
    }
  }

  public Element marshall(JpsConfig config) throws JpsException
  {
    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      Document doc = dbf.newDocumentBuilder().newDocument();
      Marshaller m = context().createMarshaller();
      m.marshal(config, doc);
      return doc.getDocumentElement();
    }
    catch (Exception e)
    {
      throw new JpsException(e);
    }
  }
}
