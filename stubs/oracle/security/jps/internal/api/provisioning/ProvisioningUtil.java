// Stand-in for security-platform provisioning: starts the declared provisioning bootstraps with its token, and
// opens the context that a jps-config.xml file names as default, with a file-based credential store for each
// credential-store instance it refers to.
package oracle.security.jps.internal.api.provisioning;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.security.jps.ContextFactory;
import oracle.security.jps.JpsContext;
import oracle.security.jps.JpsException;
import oracle.security.jps.internal.credstore.ssp.SspCredentialStore;
import oracle.security.jps.internal.credstore.ssp.SspCredentialStoreProvider;
import oracle.security.jps.service.credstore.CredentialStore;
import oracle.security.jps.v11_1.config.jaxb.JpsConfig;
import oracle.security.jps.v11_1.config.jaxb.JpsConfigSerializer;
import oracle.security.jps.v11_1.config.jaxb.JpsContextType;
import oracle.security.jps.v11_1.config.jaxb.PropertyType;
import oracle.security.jps.v11_1.config.jaxb.ServiceInstanceRefType;
import oracle.security.jps.v11_1.config.jaxb.ServiceInstanceType;
import oracle.security.jps.v11_1.config.jaxb.ServiceProviderType;
import oracle.security.jps.v11_1.config.jaxb.ServiceType;

public class ProvisioningUtil
{
  public interface ProvisioningBootstrap
  {
    void initialize(Object token, CallbackHandler cbh);
  }

  public static class HandbackTokenCallback implements Callback
  {
    private Object mToken;

    public void setHandbackToken(Object token)
    {
      mToken = token;
    }
  }

  /** The platform's own token, handed to each provisioning bootstrap that the extensions declare, once. */
  private static final Object TOKEN = new Object();

  static
  {
    for (ProvisioningBootstrap bootstrap : ServiceLoader.load(ProvisioningBootstrap.class))
      bootstrap.initialize(TOKEN, null);
  }

  /**
   * The file is read when getContext is called; with a handler, the context opens only when the handler
   * hands back the platform's token.
   */
  public static ContextFactory getContextFactory(final URI configFile, final CallbackHandler cbh)
  {
    return new ContextFactory()
    {
      public JpsContext getContext() throws JpsException
      {
        if (cbh != null)
        {
          HandbackTokenCallback callback = new HandbackTokenCallback();
          try
          {
            cbh.handle(new Callback[] {callback});
          }
          catch (Exception e)
          {
            throw new JpsException(e);
          }
          if (callback.mToken != TOKEN)
            throw new JpsException("The hand-back token is not the platform's own.");
        }
        return open(new File(configFile));
      }
    };
  }

  private static JpsContext open(File file) throws JpsException
  {
    JpsConfig config;
    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      config = new JpsConfigSerializer().unmarshall(dbf.newDocumentBuilder().parse(file).getDocumentElement());
    }
    catch (JpsException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new JpsException(e);
    }
    Map<Class, Object> services = new HashMap<Class, Object>();
    if (config.getJpsContexts() != null)
      for (JpsContextType ctx : config.getJpsContexts().getJpsContext())
        if (java.util.Objects.equals(ctx.getName(), config.getJpsContexts().getDefault()))
          for (ServiceInstanceRefType ref : ctx.getServiceInstanceRef())
          {
            ServiceInstanceType si = (ServiceInstanceType)ref.getRef();
            ServiceProviderType sp = si == null ? null : (ServiceProviderType)si.getProvider();
            if (sp == null || sp.getType() != ServiceType.CREDENTIAL_STORE ||
                services.containsKey(CredentialStore.class))
              continue;
            String location = si.getLocation();
            for (PropertyType p : si.getProperty())
              if ("location".equals(p.getName()))
                location = p.getValue();
            File dir = new File(location == null ? "./" : location);
            if (!dir.isAbsolute())
              dir = new File(file.getAbsoluteFile().getParentFile(), dir.getPath());
            services.put(CredentialStore.class,
                         new SspCredentialStore(new SspCredentialStoreProvider(), dir.getPath()));
          }
    return new JpsContext(services);
  }
}
