// Stand-in for the security configuration model (jps-config.xml), JAXB-annotated, in the document's namespace.
@XmlSchema(namespace = "http://xmlns.oracle.com/oracleas/schema/11/jps-config-11_1.xsd",
           elementFormDefault = XmlNsForm.QUALIFIED)
@XmlAccessorType(XmlAccessType.FIELD)
package oracle.security.jps.v11_1.config.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
