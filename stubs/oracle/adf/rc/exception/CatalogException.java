// Stand-in for the catalog's exception: a NamingException whose message comes from a bundle key and arguments.
package oracle.adf.rc.exception;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.naming.NamingException;

public class CatalogException extends NamingException {
  public CatalogException(Throwable cause, String key, ResourceBundle bundle, Object[] args) {
    super(MessageFormat.format(bundle.getString(key), args));
    setRootCause(cause);
  }

  public CatalogException(String key, ResourceBundle bundle) {
    super(bundle.getString(key));
  }

  public String getErrorMessage() {
    return getMessage();
  }
}
