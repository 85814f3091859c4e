package oracle.adf.share.dt.jps;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.security.jps.ContextFactory;
import oracle.security.jps.JpsContext;
import oracle.security.jps.JpsException;
import oracle.security.jps.internal.api.provisioning.ProvisioningUtil;
import oracle.security.jps.service.credstore.CredentialStore;
import oracle.security.jps.v11_1.config.jaxb.JpsConfig;
import oracle.security.jps.v11_1.config.jaxb.JpsConfigSerializer;
import oracle.security.jps.v11_1.config.jaxb.JpsContextType;
import oracle.security.jps.v11_1.config.jaxb.JpsContextsType;
import oracle.security.jps.v11_1.config.jaxb.ObjectFactory;
import oracle.security.jps.v11_1.config.jaxb.PropertySetRefType;
import oracle.security.jps.v11_1.config.jaxb.PropertySetType;
import oracle.security.jps.v11_1.config.jaxb.PropertySetsType;
import oracle.security.jps.v11_1.config.jaxb.PropertyType;
import oracle.security.jps.v11_1.config.jaxb.ServiceInstanceRefType;
import oracle.security.jps.v11_1.config.jaxb.ServiceInstanceType;
import oracle.security.jps.v11_1.config.jaxb.ServiceInstancesType;
import oracle.security.jps.v11_1.config.jaxb.ServiceProviderType;
import oracle.security.jps.v11_1.config.jaxb.ServiceProvidersType;
import oracle.security.jps.v11_1.config.jaxb.ServiceType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Utility class to create, modify and associate JpsConfig objects. <br>
 * Usage: For example, the following code snippet will create a JpsConfig object with
 * a JDBC credential store service provider:
 * <pre>
 * JpsConfig config = JpsConfigUtils.createJpsConfig();
 * ServiceProviderType provider = JpsConfigUtils.addServiceProvider(config,
 * "credstore.provider.jdbc",
 * "oracle.security.jps.internal.credstore.ssp.SspCredentialStoreProvider",
 * ServiceType.CREDENTIAL_STORE,
 * "Credential Store Service Provider");
 * ServiceInstanceType instance = JpsConfigUtils.addServiceInstance(config, "credstore", provider);
 * JpsConfigUtils.addProperty(instance, "username", "appuser");
 * JpsConfigUtils.addProperty(instance, "password", "apppassword");
 * JpsConfigUtils.addProperty(instance, "jndi.name",
 * "jdbc/jps/CSJNDIDS");
 * </pre>
 */
public class JpsConfigUtils {
    public static final String POLICY_NAME      = "policy.xds";
    public static final String AUTH_NAME        = "auth.xds";
    public static final String SESSIONCOOKIE_NAME = "sessioncookie.xds";
    public static final String JAASLMXDSXS      = "jaaslm.xds.xs";
    public static final String JAASLM_NAME      = "jaas.login.provider";
    public static final String ANONYMOUS_NAME   = "anonymous.provider";
    public static final String KEYSTORE_NAME    = "keystore.provider";
    public static final String CREDSTORE_NAME   = "credstore.provider";
    public static final String POLICYSTORE_NAME = "policystore.xml.provider";
    public static final String IDSTORE_XML_NAME = "idstore.xml.provider";
    public static final String IDSTORE_LDAP_NAME = "idstore.ldap.provider";
    public static final String J2SE_APPNAME = "adf.j2se";
    public static final String OWSM_APPNAME       = "oracle.wsm.security.default";
    public static final String ANON_APPNAME    = "anonymous";
    public static final String PRINCIPAL_CLASS     = "principal.class";
    public static final String LOGIN_CONTROLFLAG     = "jaas.login.controlFlag";
    public static final String LOG_LEVEL   = "log.level";
    public static final String DEBUG   = "debug";
    public static final String DEFAULT_AUTH   = "default.auth";
    public static final String HANDLER_CLASS      = "handler.class";
    public static final String LM_CLASSNAME  = "loginModuleClassName";
    public static final String USER_AUTH = "user.authentication";
    public static final String SUPPORT_ANON    = "support.anonymous";
    public static final String ADDALLROLES   = "addAllRoles";
    public static final String REMOVEANONROLE = "remove.anonymous.role";
    public static final String IDSTORE_LM_NAME = "idstore.loginmodule";
    public static final String ANON_LM_NAME = "anonymous.loginmodule";

    private static ObjectFactory objectFactory = new ObjectFactory();
    private static ArrayList<JpsConfigListener> listeners = null;
    private static CallbackHandler CBH =
        new CallbackHandler() {
            @Override
            public void handle(Callback[] callbacks) throws UnsupportedCallbackException {
                if (callbacks == null || callbacks.length == 0) return;
                for (Callback cb : callbacks) {
                    // Only HandbackTokenCallback is supported. Any other callback in the array
                    // aborts the whole call, even if earlier callbacks have already been answered.
                    // A null or empty array is accepted and does nothing.
                    if (!(cb instanceof ProvisioningUtil.HandbackTokenCallback)) throw new UnsupportedCallbackException(cb);
                    ProvisioningUtil.HandbackTokenCallback htc = (ProvisioningUtil.HandbackTokenCallback)cb;
                    htc.setHandbackToken(JDevProvisioningBootstrap.getInstance().getToken());
                }
            }
        };

    /**
     * This method reads and creates a JpsConfig object from a JpsConfigReader.
     * 
     * @param reader a JpsConfigReader
     * @return a JpsConfig object
     * @throws oracle.security.jps.JpsException if the configuration cannot be unmarshalled
     */
    public static JpsConfig readJpsConfig(JpsConfigReader reader) throws JpsException {
        JpsConfig config = null;
        Document doc = reader.readXML();
        Element rootElement = doc.getDocumentElement();
        JpsConfigSerializer serializer = new JpsConfigSerializer();
        config = serializer.unmarshall(rootElement);
        return config;
    }

    /**
     * Reads and creates a JpsConfig object from a file in a workspace.
     * 
     * @param file a file
     * @return a JpsConfig
     */
    public static JpsConfig readJpsConfigFromFile(URL file) {
        JpsConfig config = null;
        // Any read or parse failure is swallowed and reported only as a null result.
        try {
            JpsConfigReader reader = JpsConfigReader.getFileReader(file);
            config = JpsConfigUtils.readJpsConfig(reader);
        } catch (Exception ex) {
        }
        return config;
    }

    /**
     * This method writes a JpsConfig to a destination using a JpsConfigWriter.
     * 
     * @param config a JpsConfig to be written
     * @param writer a JpsConfigWriter object
     * @throws oracle.security.jps.JpsException if the configuration cannot be marshalled
     */
    public static void writeJpsConfig(JpsConfig config, JpsConfigWriter writer)
        throws JpsException {
        JpsConfigSerializer serializer = new JpsConfigSerializer();
        Element rootElement = serializer.marshall(config);
        Document doc = rootElement.getOwnerDocument();
        writer.writeXML(doc);
    }

    /**
     * Writes a JpsConfig object to a file in the IDE workspace.
     * 
     * @param config a JpsConfig object
     * @param file a file URL
     * @throws oracle.security.jps.JpsException if the file cannot be written
     */
    public static void writeJpsConfigToFile(JpsConfig config, URL file) throws JpsException {
        try {
            JpsConfigWriter writer = JpsConfigWriter.getFileWriter(file);
            writeJpsConfig(config, writer);
        } catch (JpsException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new JpsException(ex);
        }
    }

    /**
     * Creates a JpsConfig object holding empty JPS contexts, service providers,
     * service instances and property sets. If you need a JpsConfig with the
     * basic services configured, you may want to use
     * {@link #createDefaultConfig} instead.
     * 
     * @return a JpsConfig object
     */
    public static JpsConfig createJpsConfig() {
        // All four container elements are created up front, so the remove methods, which assume
        // they exist, work on a config built here.
        JpsConfig config = JpsConfigUtils.objectFactory.createJpsConfig();
        JpsContextsType contexts = JpsConfigUtils.objectFactory.createJpsContextsType();
        config.setJpsContexts(contexts);
        ServiceProvidersType providers = JpsConfigUtils.objectFactory.createServiceProvidersType();
        config.setServiceProviders(providers);
        ServiceInstancesType instances = JpsConfigUtils.objectFactory.createServiceInstancesType();
        config.setServiceInstances(instances);
        PropertySetsType propertySets = JpsConfigUtils.objectFactory.createPropertySetsType();
        config.setPropertySets(propertySets);
        return config;
    }

    /**
     * Adds a JpsContext element to a JpsConfig object with a given JPS
     * context name and a flag indicating if it is the default service context name.
     * 
     * @param config a JpsConfig object
     * @param contextName a unique JPS context name
     * @param isDefault indicator if the context is a default
     */
    public static JpsContextType addJpsContext(JpsConfig config, String contextName,
                                               boolean isDefault) {
        JpsContextType jpsContext = JpsConfigUtils.objectFactory.createJpsContextType();
        jpsContext.setName(contextName);
        JpsContextsType jpsContexts = config.getJpsContexts();
        if (jpsContexts == null) {
            jpsContexts = JpsConfigUtils.objectFactory.createJpsContextsType();
            config.setJpsContexts(jpsContexts);
        }
        List contexts = jpsContexts.getJpsContext();
        contexts.add(jpsContext);
        // The first context added becomes the default even when isDefault is false. A later
        // context with isDefault set replaces the default, so the default always names the last
        // context added with the flag, or else the first one.
        if (isDefault || contexts.size() == 1) {
            jpsContexts.setDefault(contextName);
        }
        return jpsContext;
    }

    /**
     * Restores the changes made to a JpsConfig object by removing a JpsContext
     * element.
     * 
     * @param config a JpsConfig object
     * @param contextName a unique JPS context name
     */
    public static void removeJpsContext(JpsConfig config, String contextName) {
        // This does not update the default name. Removing the default context leaves the default
        // pointing at a missing context, and getDefaultJpsContext then returns null. The method
        // also expects the contexts element to be present.
        JpsContextsType jpsContexts = config.getJpsContexts();
        List contexts = jpsContexts.getJpsContext();
        JpsContextType context = getJpsContext(config, contextName);
        if (context != null) {
            contexts.remove(context);
        }
    }

    /**
     * Adds a service provider to a JpsConfig object.
     * 
     * @param config a JpsConfig object
     * @param name a unique service provider name
     * @param classname a class that implements the corresponding SPI
     * @param type a JPS-defined service provider type
     * @param description a description of provider
     */
    public static ServiceProviderType addServiceProvider(JpsConfig config, String name,
                                                         String classname,
                                                         ServiceType type,
                                                         String description) {
        ServiceProviderType provider = JpsConfigUtils.objectFactory.createServiceProviderType();
        provider.setName(name);
        provider.setClazz(classname);
        provider.setType(type);
        provider.setDescription(description);
        ServiceProvidersType providers = config.getServiceProviders();
        if (providers == null) {
            providers = JpsConfigUtils.objectFactory.createServiceProvidersType();
            config.setServiceProviders(providers);
        }
        List serviceProviders = providers.getServiceProvider();
        serviceProviders.add(provider);
        return provider;
    }

    /**
     * Restores the changes made to a JpsConfig object by removing a service provider
     * together with the service instances that use it.
     * 
     * @param config a JpsConfig object
     * @param name a unique service provider name
     */
    public static void removeServiceProvider(JpsConfig config, String name) {
        ServiceProvidersType serviceProviders = config.getServiceProviders();
        List providers = serviceProviders.getServiceProvider();
        // Dependent service instances are collected first and removed in a second pass. Removing
        // them during the first loop would modify serviceInstances while it is being iterated.
        ServiceProviderType provider = getServiceProvider(config, name);
        if (provider != null) {
            ServiceInstancesType instances = config.getServiceInstances();
            List serviceInstances = instances.getServiceInstance();
            Iterator iter = serviceInstances.iterator();
            List servicesToRemove = new ArrayList();
            while (iter.hasNext()) {
                ServiceInstanceType serviceInstance = (ServiceInstanceType)iter.next();
                // Every instance is expected to have a provider; an instance without one makes
                // this comparison throw.
                ServiceProviderType instanceProvider = (ServiceProviderType)serviceInstance.getProvider();
                if (instanceProvider.equals(provider))
                    servicesToRemove.add(serviceInstance);
            }
            iter = servicesToRemove.iterator();
            while (iter.hasNext()) {
                ServiceInstanceType serviceInstance = (ServiceInstanceType)iter.next();
                removeServiceInstance(config, serviceInstance.getName());
            }
            // The provider is removed only after its instances are gone, so no instance is left
            // referring to a removed provider.
            providers.remove(provider);
        }
    }

    /**
     * Adds a service instance element with a given service instance name and a 
     * service provider.
     * 
     * @param config a JpsConfig object
     * @param name a unique service instance name
     * @param provider a JPS-defined service provider
     */
    public static ServiceInstanceType addServiceInstance(JpsConfig config, String name,
                                                         ServiceProviderType provider) {
        ServiceInstanceType instance = JpsConfigUtils.objectFactory.createServiceInstanceType();
        instance.setName(name);
        instance.setProvider(provider);
        ServiceInstancesType instances = config.getServiceInstances();
        if (instances == null) {
            instances = JpsConfigUtils.objectFactory.createServiceInstancesType();
            config.setServiceInstances(instances);
        }
        List serviceInstances = instances.getServiceInstance();
        serviceInstances.add(instance);
        return instance;
    }

    /**
     * Restores the changes made to a JpsConfig object by removing a ServiceInstance
     * element with a given service instance name.
     * 
     * @param config a JpsConfig object
     * @param name a unique service instance name
     */
    public static void removeServiceInstance(JpsConfig config, String name) {
        ServiceInstancesType serviceInstancess = config.getServiceInstances();
        List instances = serviceInstancess.getServiceInstance();
        ServiceInstanceType instance = getServiceInstance(config, name);
        if (instance != null) {
            // All context references to the instance are dropped before the instance itself, so no
            // context is left referring to it. This expects the contexts element to exist.
            JpsContextsType contexts = config.getJpsContexts();
            List jpsContexts = contexts.getJpsContext();
            Iterator iter = jpsContexts.iterator();
            while (iter.hasNext()) {
                JpsContextType context = (JpsContextType)iter.next();
                removeServiceInstanceFromJpsContext(context, name);
            }
            instances.remove(instance);
        }
    }

    /**
     * This method adds a property set element to a JpsConfig object.
     * 
     * @param config a JpsConfig object
     * @param name a unique property set element name
     */
    public static PropertySetType addPropertySet(JpsConfig config, String name) {
        PropertySetType propertySet = JpsConfigUtils.objectFactory.createPropertySetType();
        propertySet.setName(name);
        PropertySetsType propertySets = config.getPropertySets();
        if (propertySets == null) {
            propertySets = JpsConfigUtils.objectFactory.createPropertySetsType();
            config.setPropertySets(propertySets);
        }
        List sets = propertySets.getPropertySet();
        sets.add(propertySet);
        return propertySet;
    }

    /**
     * This method restores the changes made to a JpsConfig object by removing
     * a PropertySet element with a given property set name.
     * 
     * @param config a JpsConfig object
     * @param name a unique property set element name
     */
    public static void removePropertySet(JpsConfig config, String name) {
        PropertySetsType propSets = config.getPropertySets();
        List propertySets = propSets.getPropertySet();
        PropertySetType set = getPropertySet(config, name);
        if (set != null) {
            // References to the set are stripped from every service instance before the set itself
            // is removed. This expects the service instances element to exist.
            ServiceInstancesType instances = config.getServiceInstances();
            List serviceInstances = instances.getServiceInstance();
            Iterator iter = serviceInstances.iterator();
            while (iter.hasNext()) {
                ServiceInstanceType instance = (ServiceInstanceType)iter.next();
                removePropertySetFromInstance(instance, name);
            }
            propertySets.remove(set);
        }
    }

    /**
     * This method adds a Property element to a JpsConfig, ServiceInstance or an Instance
     * element with a given property name and value.
     * 
     * @param object a JpsConfig, ServiceProvider, ServiceInstance or PropertySet object
     * @param name a unique property name
     * @param value a property value
     */
    public static PropertyType addProperty(Object object, String name, String value) {
        PropertyType property = JpsConfigUtils.objectFactory.createPropertyType();
        property.setName(name);
        property.setValue(value);
        List properties = null;
        // An object of any type not tested here, including ServiceProviderType and null, attaches
        // nothing. The property is still created and returned, but it belongs to no list.
        if (object instanceof JpsConfig) {
            JpsConfig config = (JpsConfig)object;
            properties = config.getProperty();
        } else if (object instanceof PropertySetType) {
            PropertySetType set = (PropertySetType)object;
            properties = set.getProperty();
        } else if (object instanceof ServiceInstanceType) {
            ServiceInstanceType instance = (ServiceInstanceType)object;
            properties = instance.getProperty();
        } else if (object instanceof ServiceProviderType) {
        }
        if (properties != null) {
            properties.add(property);
        }
        return property;
    }

    /**
     * This method removes a Property element from a JpsConfig, ServiceInstace, or an Instance
     * element with a given property name.
     * 
     * @param object a JpsConfig, ServiceProvider, ServiceInstance or PropertySet object
     * @param name a unique property name
     */
    public static void removeProperty(Object object, String name) {
        List properties = null;
        if (object instanceof JpsConfig) {
            JpsConfig config = (JpsConfig)object;
            properties = config.getProperty();
        } else if (object instanceof PropertySetType) {
            PropertySetType set = (PropertySetType)object;
            properties = set.getProperty();
        } else if (object instanceof ServiceInstanceType) {
            ServiceInstanceType instance = (ServiceInstanceType)object;
            properties = instance.getProperty();
        } else if (object instanceof ServiceProviderType) {
        }
        if (properties != null) {
            Iterator iter = properties.iterator();
            while (iter.hasNext()) {
                PropertyType property = (PropertyType)iter.next();
                String propName = property.getName();
                // Only the first property with a matching name is removed; later duplicates stay.
                // The loop breaks straight after the remove, which avoids continuing an iterator
                // over a list that has just changed.
                if (propName.equals(name)) {
                    properties.remove(property);
                    break;
                }
            }
        }
    }

    /**
     * Adds a reference to an existing property set to a service instance.
     * 
     * @param serviceInstance a ServiceInstance element in a JPS configuration
     * @param propertySet a PropertySet element in the JpsConfig
     */
    public static PropertySetRefType addPropertySetToInstance(ServiceInstanceType serviceInstance,
                                                              PropertySetType propertySet) {
        PropertySetRefType ref = JpsConfigUtils.objectFactory.createPropertySetRefType();
        // Nothing checks whether the instance already refers to this set, so calling this twice
        // adds two references.
        ref.setRef(propertySet);
        List propertySetRefs = serviceInstance.getPropertySetRef();
        propertySetRefs.add(ref);
        return ref;
    }

    /**
     * This method removes a property set from a service instance.
     * 
     * @param serviceInstance a ServiceInstance element in a JPS configuration
     * @param name the property set name
     */
    public static void removePropertySetFromInstance(ServiceInstanceType serviceInstance, String name) {
        List propertySetRefs = serviceInstance.getPropertySetRef();
        Iterator iter = propertySetRefs.iterator();
        while (iter.hasNext()) {
            PropertySetRefType propertySetRef = (PropertySetRefType)iter.next();
            PropertySetType propertySet = (PropertySetType)propertySetRef.getRef();
            String psName = propertySet.getName();
            // Only the first reference to the named set is removed, and the loop stops immediately
            // after the list changes.
            if (psName.equals(name)) {
                propertySetRefs.remove(propertySetRef);
                break;
            }
        }
    }

    /**
     * Adds a reference to the service instance to a JPS context,
     * either default or anonymous or other JPS context specified by
     * the jpsContext parameter.
     * 
     * @param context a JpsContext object in a JpsConfig
     * @param serviceInstance a ServiceInstance object in the JpsConfig
     *          that will be associated with a JPS context.
     */
    public static ServiceInstanceRefType addServiceInstanceToJpsContext(JpsContextType context,
                                                                        ServiceInstanceType serviceInstance) {
        // A null context or null instance adds nothing and returns null.
        if ((context == null) || (serviceInstance == null)) return null;
        // Any existing reference with the same instance name is removed first. Adding the same
        // instance twice therefore leaves one reference, repositioned by type, not a duplicate.
        removeServiceInstanceFromJpsContext(context, serviceInstance.getName());
        ServiceInstanceRefType ref = JpsConfigUtils.objectFactory.createServiceInstanceRefType();
        ref.setRef(serviceInstance);
        List serviceRefs = context.getServiceInstanceRef();
        ServiceProviderType prov = (ServiceProviderType)serviceInstance.getProvider();
        if (prov != null) {
            ServiceType type = prov.getType();
            // A credential store reference is always placed first in the context and a login
            // module always last. The search below depends on these two ends already being fixed.
            if (type.equals(ServiceType.CREDENTIAL_STORE))
                serviceRefs.add(0, ref);
            else if (type.equals(ServiceType.LOGIN)) {
                serviceRefs.add(ref);
            } else {
                // keep the references ordered by service type
                ServiceType[] order = { ServiceType.CREDENTIAL_STORE,
                                        ServiceType.ANONYMOUS,
                                        ServiceType.POLICY_STORE,
                                        ServiceType.XDS_AUTHENTICATION_PROVIDER,
                                        ServiceType.KEY_STORE,
                                        ServiceType.XDS_SESSION_PROVIDER,
                                        ServiceType.LOGIN };

                // The value of after is the index of this instance's own type in order. Types not
                // listed there, such as IDENTITY_STORE, keep 0 and so are inserted before the
                // first existing reference of any listed type.
                int after = 0;
                if (type.equals(ServiceType.ANONYMOUS)) {
                    after = 1;
                } else if (type.equals(ServiceType.POLICY_STORE)) {
                    after = 2;
                } else if (type.equals(ServiceType.XDS_AUTHENTICATION_PROVIDER)) {
                    after = 3;
                } else if (type.equals(ServiceType.KEY_STORE)) {
                    after = 4;
                } else if (type.equals(ServiceType.XDS_SESSION_PROVIDER)) {
                    after = 5;
                }
                // The new reference goes in front of the first existing reference whose type ranks
                // at or after its own. For example, a POLICY_STORE (after = 2) added to
                // [credstore, anonymous, login] lands at index 2, before login. If no existing
                // reference ranks that late, it is appended.
                for (int i = 0; i < serviceRefs.size(); ++i) {
                    ServiceInstanceRefType serviceRef = (ServiceInstanceRefType)serviceRefs.get(i);
                    ServiceInstanceType servInstance
                        = (ServiceInstanceType)serviceRef.getRef();
                    // This assumes every reference already in the context has an instance with a
                    // provider and a type. A reference without one makes this lookup throw.
                    ServiceProviderType servProv = (ServiceProviderType)servInstance.getProvider();
                    ServiceType servType = servProv.getType();
                    for (int j = after; j < order.length; ++j) {
                        if (servType.equals(order[j])) {
                            serviceRefs.add(i,
                                            ref);
                            return ref;
                        }
                    }
                }
                serviceRefs.add(ref);
            }
        } else {
            serviceRefs.add(ref);
        }
        return ref;
    }

    /**
     * This method removes a reference to a service instance from a JPS context,
     * either default or anonymous or other JPS context element specified by
     * the jpsContext parameter, so that the service instance is no longer
     * associated with the default JPS context, anonymous JPS context, or
     * some other JPS context respectively.
     * 
     * @param context a JpsContext object in a JpsConfig
     * @param name the service instance name
     */
    public static void removeServiceInstanceFromJpsContext(JpsContextType context, String name) {
        List serviceInstanceRefs = context.getServiceInstanceRef();
        Iterator iter = serviceInstanceRefs.iterator();
        while (iter.hasNext()) {
            ServiceInstanceRefType serviceInstanceRef = (ServiceInstanceRefType)iter.next();
            ServiceInstanceType serviceInstance
                = (ServiceInstanceType)serviceInstanceRef.getRef();
            String serviceInstanceName = serviceInstance.getName();
            // Only the first matching reference is removed. addServiceInstanceToJpsContext relies
            // on this method to keep at most one reference per instance name.
            if (serviceInstanceName.equals(name)) {
                serviceInstanceRefs.remove(serviceInstanceRef);
                break;
            }
        }
    }

    /**
     * Gets a JpsContext element in a JpsConfig object by a JPS context name.
     * 
     * @param config a JpsConfig object
     * @param name a JPS context name
     * @return a JPS context
     */
    public static JpsContextType getJpsContext(JpsConfig config, String name) {
        JpsContextsType jpsContexts = config.getJpsContexts();
        if (jpsContexts == null) return null;
        List contexts = jpsContexts.getJpsContext();
        Iterator iter = contexts.iterator();
        while (iter.hasNext()) {
            JpsContextType context = (JpsContextType)iter.next();
            String contextName = context.getName();
            // Lookup is by exact name and returns the first match. A context with a null name
            // makes this comparison throw.
            if (contextName.equals(name)) return context;
        }
        return null;
    }

    /**
     * Gets the default JpsContext element in a JpsConfig object.
     * 
     * @param config a JpsConfig object
     * @return default JPS context
     */
    public static JpsContextType getDefaultJpsContext(JpsConfig config) {
        JpsContextsType jpsContexts = config.getJpsContexts();
        if (jpsContexts == null) return null;
        // The default name is not checked for existence: null is returned both when no default is
        // set and when the named context is missing.
        String contextName = jpsContexts.getDefault();
        if (contextName == null) return null;
        return getJpsContext(config, contextName);
    }

    /**
     * Gets a ServiceInstance element in a JpsConfig object by specifying
     * a unique service instance name.
     * 
     * @param config a JpsConfig object
     * @param name a ServiceInstance name
     * @return a service instance
     */
    public static ServiceInstanceType getServiceInstance(JpsConfig config, String name) {
        ServiceInstancesType serviceInstances = config.getServiceInstances();
        if (serviceInstances == null) return null;
        List instances = serviceInstances.getServiceInstance();
        Iterator iter = instances.iterator();
        while (iter.hasNext()) {
            ServiceInstanceType instance = (ServiceInstanceType)iter.next();
            String instanceName = instance.getName();
            if (instanceName.equals(name)) return instance;
        }
        return null;
    }

    /**
     * Gets a ServiceProvider element in a JpsConfig object by specifying
     * a unique service provider name.
     * 
     * @param config a JpsConfig object
     * @param name a unique service provider name
     */
    public static ServiceProviderType getServiceProvider(JpsConfig config, String name) {
        ServiceProvidersType serviceProviders = config.getServiceProviders();
        if (serviceProviders == null) return null;
        List providers = serviceProviders.getServiceProvider();
        Iterator iter = providers.iterator();
        while (iter.hasNext()) {
            ServiceProviderType provider = (ServiceProviderType)iter.next();
            String providerName = provider.getName();
            if (providerName.equals(name)) return provider;
        }
        return null;
    }

    /**
     * Gets a PropertySet element in a JpsConfig object by specifying
     * a unique property set element name.
     * 
     * @param config A JpsConfig object.
     * @param name The property set name
     */
    public static PropertySetType getPropertySet(JpsConfig config, String name) {
        PropertySetsType propSets = config.getPropertySets();
        if (propSets == null) return null;
        List propertySets = propSets.getPropertySet();
        Iterator iter = propertySets.iterator();
        while (iter.hasNext()) {
            PropertySetType set = (PropertySetType)iter.next();
            String setName = set.getName();
            if (setName.equals(name)) return set;
        }
        return null;
    }

    /**
     * Gets a Property element in a JpsConfig object
     * by specifying a property name.
     * 
     * @param object a JpsConfig, PropertySet or ServiceInstance object that contains a
     *          unique property
     * @param name a unique property name
     * @return a Property
     */
    public static PropertyType getProperty(Object object, String name) {
        List properties = null;
        if (object instanceof JpsConfig) {
            JpsConfig config = (JpsConfig)object;
            properties = config.getProperty();
        } else if (object instanceof PropertySetType) {
            PropertySetType set = (PropertySetType)object;
            properties = set.getProperty();
        } else if (object instanceof ServiceInstanceType) {
            ServiceInstanceType instance = (ServiceInstanceType)object;
            properties = instance.getProperty();
        } else if (object instanceof ServiceProviderType) {
        }
        if (properties != null) {
            Iterator iter = properties.iterator();
            while (iter.hasNext()) {
                PropertyType property = (PropertyType)iter.next();
                String propName = property.getName();
                // Returns the first property with this name. The same types as addProperty are
                // searched, and other types always give null.
                if (propName.equals(name)) return property;
            }
        }
        return null;
    }

    /**
     * This method creates a default JpsConfig object with credential store,
     * anonymous service instance and login modules pre-populated in it to
     * enable the minimum set of functionalities needed in a JPS application.
     * You may modify property values, data source names etc. for the elements in
     * the JpsConfig for you own application needs.
     * 
     * @param appName application name
     * @return a JpsConfig object
     */
    public static JpsConfig createDefaultConfig(String appName) {
        JpsConfig config = createJpsConfig();
        addDefaultConfig(config, appName);
        return config;
    }

    /**
     * This method populates elements into a JpsConfig object, as an alternative
     * for {@link #createDefaultConfig}. 
     * 
     * @param config The JpsConfig
     * @param appName application name
     */
    public static void addDefaultConfig(JpsConfig config, String appName) {
        List props = config.getProperty();
        PropertyType property = JpsConfigUtils.objectFactory.createPropertyType();
        // This config-level property is appended without checking for an existing one. Calling
        // this method twice on the same config adds a duplicate.
        property.setName("oracle.security.jps.jaas.mode");
        property.setValue("doasprivileged");
        props.add(property);

        // This expects the contexts element to exist, as it does after createJpsConfig.
        JpsContextsType jpsContexts = config.getJpsContexts();
        List contexts = jpsContexts.getJpsContext();
        JpsContextType context = JpsConfigUtils.objectFactory.createJpsContextType();
        context.setName(appName);
        // appName becomes the default directly, so an existing default is overwritten. The
        // "anonymous" context added next is never made the default.
        jpsContexts.setDefault(appName);
        contexts.add(context);

        context = JpsConfigUtils.objectFactory.createJpsContextType();
        context.setName("anonymous");
        contexts.add(context);
        // The contexts must exist before these calls because each helper wires its instance into
        // the contexts present at that moment. Credential store and anonymous go into both
        // contexts, the idstore login module into all but "anonymous", and the anonymous login
        // module only into "anonymous".
        addCredentialStore(config);
        addAnonymousInstance(config);
        addIdStoreLoginModule(config);
        addAnonymousLoginModule(config);
    }

    /**
     * This method adds a default credential store ServiceInstance element
     * to the input JPS configuration, and it configures the service into
     * all JPS contexts.
     * 
     * @param config JpsConfig
     */
    public static ServiceInstanceType addCredentialStore(JpsConfig config) {
        // The provider and the instance are reused if present, so repeated calls do not duplicate
        // them. The "./" location is set only on a newly created instance, which
        // createDummyJpsConfig then replaces.
        ServiceProviderType provider = getServiceProvider(config, "credstore.provider");
        if (provider == null) {
            provider = addServiceProvider(config,
                                          "credstore.provider",
                                          "oracle.security.jps.internal.credstore.ssp.SspCredentialStoreProvider",
                                          ServiceType.CREDENTIAL_STORE,
                                          "Credential Store Service Provider");
        }
        ServiceInstanceType credstore = getServiceInstance(config, "credstore");
        if (credstore == null) {
            credstore = addServiceInstance(config, "credstore", provider);
            addProperty(credstore, "location", "./");
        }
        JpsContextsType jpsContexts = config.getJpsContexts();
        if (jpsContexts == null) {
            jpsContexts = JpsConfigUtils.objectFactory.createJpsContextsType();
            config.setJpsContexts(jpsContexts);
        }
        List jpsContext = jpsContexts.getJpsContext();
        Iterator iter = jpsContext.iterator();
        while (iter.hasNext()) {
            JpsContextType context = (JpsContextType)iter.next();
            // Re-adding to a context that already holds the instance only moves its reference,
            // because add removes any same-named reference first.
            addServiceInstanceToJpsContext(context, credstore);
        }
        return credstore;
    }

    /**
     * Registers a listener to be notified of JpsConfig change events.
     * 
     * @param l A JPSConfig listener instance.
     */
    public static void addListener(JpsConfigListener l) {
        // The listener list is created lazily and is not synchronized. The same listener can be
        // registered more than once and is then notified once per registration.
        if (listeners == null) {
            listeners = new ArrayList();
        }
        listeners.add(l);
    }

    /**
     * This method notifies the listeners that a credential store was added.
     * 
     * @param wsp a workspace
     */
    public static void credStoreAdded(Workspace wsp) {
        // When no listener has been registered, no event is created.
        if (listeners != null) {
            JpsConfigEvent e = new JpsConfigEvent(wsp);
            for (JpsConfigListener l : listeners) {
                l.credStoreAdded(e);
            }
        }
    }

    /**
     * This method adds a policy store ServiceInstance element
     * to the input JPS configuration,and it configures the service into
     * default and other JPS contexts but not the anonymous JPS context.
     * 
     * @param config JpsConfig
     */
    public static ServiceInstanceType addPolicyStore(JpsConfig config) {
        ServiceProviderType provider = getServiceProvider(config, "policystore.xml.provider");
        if (provider == null) {
            provider = addServiceProvider(config,
                                          "policystore.xml.provider",
                                          "oracle.security.jps.internal.policystore.xml.XmlPolicyStoreProvider",
                                          ServiceType.POLICY_STORE,
                                          "XML-based PolicyStore Provider");
        }
        // Unlike addCredentialStore, this always creates a new "policystore.xml" instance. Calling
        // it twice leaves two instances with the same name.
        ServiceInstanceType policystore = addServiceInstance(config, "policystore.xml", provider);
        addProperty(policystore, "location", "./jazn-data.xml");
        JpsContextsType jpsContexts = config.getJpsContexts();
        if (jpsContexts == null) {
            jpsContexts = JpsConfigUtils.objectFactory.createJpsContextsType();
            config.setJpsContexts(jpsContexts);
        }
        List jpsContext = jpsContexts.getJpsContext();
        Iterator iter = jpsContext.iterator();
        while (iter.hasNext()) {
            JpsContextType context = (JpsContextType)iter.next();
            // This compares the context name without a null check; a context with a null name
            // makes it throw.
            if (context.getName().equals("anonymous")) continue;
            addServiceInstanceToJpsContext(context, policystore);
        }
        return policystore;
    }

    /**
     * This method adds an idstore loginModule ServiceInstance element 
     * to the input JPS configuration, and it configures the service into
     * default and other JPS contexts but not the anonymous JPS context.
     * 
     * @param config JpsConfig
     */
    public static ServiceInstanceType addIdStoreLoginModule(JpsConfig config) {
        ServiceProviderType provider = getServiceProvider(config, "jaas.login.provider");
        if (provider == null) {
            provider = addServiceProvider(config, "jaas.login.provider",
                                          "oracle.security.jps.internal.login.jaas.JaasLoginServiceProvider",
                                          ServiceType.LOGIN,
                                          "Login Module Service Provider");
        }

        // A new instance is created on every call, so repeated calls add duplicate
        // "idstore.loginmodule" entries.
        ServiceInstanceType lm = addServiceInstance(config, "idstore.loginmodule", provider);
        addProperty(lm, "loginModuleClassName", "oracle.security.jps.internal.jaas.module.idstore.IdStoreLoginModule");
        addProperty(lm, "jaas.login.controlFlag", "REQUIRED");
        addProperty(lm, "debug", "true");
        addProperty(lm, "addAllRoles", "true");
        addProperty(lm, "remove.anonymous.role", "false");

        JpsContextsType jpsContexts = config.getJpsContexts();
        if (jpsContexts == null) {
            jpsContexts = JpsConfigUtils.objectFactory.createJpsContextsType();
            config.setJpsContexts(jpsContexts);
        }
        List jpsContext = jpsContexts.getJpsContext();
        Iterator iter = jpsContext.iterator();
        while (iter.hasNext()) {
            JpsContextType context = (JpsContextType)iter.next();
            if (context.getName().equals("anonymous")) continue;
            addServiceInstanceToJpsContext(context, lm);
        }
        return lm;
    }

    /**
     * This method adds an anonymous loginModule ServiceInstance element 
     * to the input JPS configuration, and it configures the service into
     * anonymous JPS context.
     * 
     * @param config JpsConfig
     */
    public static ServiceInstanceType addAnonymousLoginModule(JpsConfig config) {
        ServiceProviderType provider = getServiceProvider(config, "jaas.login.provider");
        if (provider == null) {
            provider = addServiceProvider(config, "jaas.login.provider",
                                          "oracle.security.jps.internal.login.jaas.JaasLoginServiceProvider",
                                          ServiceType.LOGIN,
                                          "Login Module Service Provider");
        }

        // The login provider is shared with the idstore login module, being created by whichever
        // runs first.
        ServiceInstanceType lm = addServiceInstance(config, "anonymous.loginmodule", provider);
        addProperty(lm, "loginModuleClassName", "oracle.security.jps.internal.jaas.module.anonymous.AnonymousLoginModule");
        addProperty(lm, "jaas.login.controlFlag", "REQUIRED");
        addProperty(lm, "debug", "true");
        addProperty(lm, "addAllRoles", "true");
        JpsContextsType jpsContexts = config.getJpsContexts();
        if (jpsContexts == null) {
            jpsContexts = JpsConfigUtils.objectFactory.createJpsContextsType();
            config.setJpsContexts(jpsContexts);
        }
        List jpsContext = jpsContexts.getJpsContext();
        Iterator iter = jpsContext.iterator();
        while (iter.hasNext()) {
            JpsContextType context = (JpsContextType)iter.next();
            // Only the first context named "anonymous" receives the module; if there is none, the
            // instance is created but referenced nowhere.
            if (context.getName().equals("anonymous")) {
                addServiceInstanceToJpsContext(context, lm);
                break;
            }
        }
        return lm;
    }

    /**
     * This method adds a default anonymous ServiceInstance element 
     * to the JPS configuration, and it configures the service into
     * all JPS contexts.
     * 
     * @param config JpsConfig
     */
    public static ServiceInstanceType addAnonymousInstance(JpsConfig config) {
        ServiceProviderType provider = getServiceProvider(config, "anonymous.provider");
        if (provider == null) {
            provider = addServiceProvider(config, "anonymous.provider",
                                          "oracle.security.jps.internal.anonymous.idm.IdmAnonymousServiceProvider",
                                          ServiceType.ANONYMOUS,
                                          "Anonymous Service Provider");
        }

        // A new "anonymous" instance is created on every call, so calling this twice gives two
        // instances with the same name.
        ServiceInstanceType anon = addServiceInstance(config, "anonymous", provider);
        JpsContextsType jpsContexts = config.getJpsContexts();
        if (jpsContexts == null) {
            jpsContexts = JpsConfigUtils.objectFactory.createJpsContextsType();
            config.setJpsContexts(jpsContexts);
        }
        List jpsContext = jpsContexts.getJpsContext();
        Iterator iter = jpsContext.iterator();
        while (iter.hasNext()) {
            JpsContextType context = (JpsContextType)iter.next();
            addServiceInstanceToJpsContext(context, anon);
        }
        return anon;
    }

    /**
     * This method adds an XML-based IDStore ServiceInstance element 
     * to the JPS configuration, and it configures the service into
     * all JPS contexts but not the anonymous JPS context.
     * 
     * @param config JpsConfig
     */
    public static ServiceInstanceType addXMLIDStoreInstance(JpsConfig config) {
        ServiceProviderType provider = getServiceProvider(config, "idstore.xml.provider");
        if (provider == null) {
            provider = addServiceProvider(config,
                                          "idstore.xml.provider",
                                          "oracle.security.jps.internal.idstore.xml.XmlIdentityStoreProvider",
                                          ServiceType.IDENTITY_STORE,
                                          "XML-based IdStore Provider");
        }
        ServiceInstanceType idstore = addServiceInstance(config, "idstore.xml", provider);
        addProperty(idstore, "subscriber.name", "jazn.com");
        addProperty(idstore, "location", "./jazn-data.xml");
        addProperty(idstore, "jps.xml.idstore.pwd.encoding", "OBFUSCATE");
        JpsContextsType jpsContexts = config.getJpsContexts();
        if (jpsContexts == null) {
            jpsContexts = JpsConfigUtils.objectFactory.createJpsContextsType();
            config.setJpsContexts(jpsContexts);
        }
        List jpsContext = jpsContexts.getJpsContext();
        Iterator iter = jpsContext.iterator();
        while (iter.hasNext()) {
            JpsContextType context = (JpsContextType)iter.next();
            if (context.getName().equals("anonymous")) continue;
            addServiceInstanceToJpsContext(context, idstore);
        }
        return idstore;
    }

    /**
     * This method adds an LDAP-based IDStore ServiceInstance element 
     * to the JPS configuration, and it configures the service into
     * all JPS contexts but not the anonymous JPS context.
     * 
     * @param config JpsConfig
     */
    public static ServiceInstanceType addLDAPIDStoreInstance(JpsConfig config) {
        ServiceProviderType provider = getServiceProvider(config, "idstore.ldap.provider");
        if (provider == null) {
            provider = addServiceProvider(config,
                                          "idstore.ldap.provider",
                                          "oracle.security.jps.internal.idstore.ldap.LdapIdentityStoreProvider",
                                          ServiceType.IDENTITY_STORE,
                                          "LDAP-based ID Store Provider");
        }
        ServiceInstanceType idStore = addServiceInstance(config, "idstore.oid", provider);
        addProperty(idStore, "idstore.type", "OID");
        JpsContextsType jpsContexts = config.getJpsContexts();
        if (jpsContexts == null) {
            jpsContexts = JpsConfigUtils.objectFactory.createJpsContextsType();
            config.setJpsContexts(jpsContexts);
        }
        List jpsContext = jpsContexts.getJpsContext();
        Iterator iter = jpsContext.iterator();
        while (iter.hasNext()) {
            JpsContextType context = (JpsContextType)iter.next();
            if (context.getName().equals("anonymous")) continue;
            addServiceInstanceToJpsContext(context, idStore);
        }
        return idStore;
    }

    /**
     * Gets credential store.
     * 
     * @param reader JpsConfig reader
     * @return a CredentialStore
     * @throws JpsException
     */
    public static CredentialStore getCredentialStore(JpsConfigReader reader) throws JpsException {
        JpsConfig config = readJpsConfig(reader);
        // readJpsConfig returns whatever the serializer produced; a null result is reported here
        // as an invalid config.
        if (config == null) throw new JpsException("Invalid jps-config.xml");
        String location = getCredentialStoreLocation(config);
        if (location == null) {
            throw new JpsException("No credential store location defined.");
        }
        URL jpsConfigURL = reader.getJpsConfigURL();
        // The reader's URL is the base against which a relative location is resolved.
        return getCredentialStore(jpsConfigURL, location);
    }

    /**
     * Gets credential store.
     * 
     * @param jpsConfigUrl the jps-config URL
     * @return a CredentialStore
     * @throws JpsException
     */
    public static CredentialStore getCredentialStore(URL jpsConfigUrl) throws JpsException {
        JpsConfigReader reader = JpsConfigReader.getFileReader(jpsConfigUrl);
        return getCredentialStore(reader);
    }

    /**
     * Gets credential store.
     * 
     * @param jpsConfigUrl the jps-config URL
     * @param location the credential store location
     * @return a CredentialStore
     * @throws JpsException
     */
    public static CredentialStore getCredentialStore(URL jpsConfigUrl, String location) throws JpsException {
        if (location != null) {
            // The location has to be made absolute before it goes into the temporary config file.
            // A relative path would otherwise resolve against the temporary file's directory, not
            // against the original jps config.
            location = getAbsoluteLocation(jpsConfigUrl, location);

            // The credential store is opened through a throwaway config file whose only context is
            // "default" and whose only service is a credential store with an absolute location.
            // The absolute location keeps the store independent of where the temporary file is
            // written.
            JpsConfig tempConfig = createDummyJpsConfig(location);

            URL tempConfigUrl;
            try {
                tempConfigUrl = URLFileSystem.createTempFile("credstore-jps-config",
                                                             ".xml",
                                                             null);
            } catch (IOException e) {
                e.printStackTrace();
                throw new JpsException(e);
            }

            ContextFactory ctxFactory = null;
            try {
                JpsConfigUtils.writeJpsConfigToFile(tempConfig,
                                                    tempConfigUrl);
                // CBH answers the provisioning callbacks with the token held by
                // JDevProvisioningBootstrap. Any other callback type makes the handler throw
                // UnsupportedCallbackException.
                ctxFactory = ProvisioningUtil.getContextFactory(tempConfigUrl.toURI(),
                                                                CBH);
                JpsContext jc = null;
                try {
                    // The first getContext failure is not rethrown; the code sleeps five times for
                    // one second each, calling System.gc() before each sleep, and then tries once
                    // more. Only a failure on that second attempt reaches the caller. A call that
                    // fails twice therefore blocks the caller for at least five seconds.
                    jc = ctxFactory.getContext();
                } catch (JpsException je) {
                    // retry once after a short wait
                    for (int i = 0; i < 5; ++i) {
                        System.gc();
                        Thread.sleep(1000);
                    }
                    jc = ctxFactory.getContext();
                }
                if (jc == null) throw new JpsException("ContextFactory.getContext() returned null");
                CredentialStore cs = (CredentialStore)jc.getServiceInstance(CredentialStore.class);
                return cs;
            } catch (JpsException ex) {
                // JpsException is rethrown unchanged so it is not wrapped a second time by the
                // generic handler below.
                throw ex;
            } catch (Exception ex) {
                throw new JpsException(ex);
            } finally {
                // The temporary config file is deleted on every exit path, including after a
                // successful return. The returned CredentialStore must therefore not depend on
                // that file remaining on disk after this method returns.
                if (tempConfigUrl != null && URLFileSystem.exists(tempConfigUrl)) {
                    URLFileSystem.delete(tempConfigUrl);
                }
            }
        }
        // A null location skips all the work and returns null, not an exception. The reader-based
        // overload has already rejected a null location before it gets here.
        return null;
    }

    /**
     * Gets an absolute credential store location from relative location.
     *
     * @param jpsConfigUrl the URL of jps config file.
     * @param location the credential store location.
     * @return an absolute credential store file location.
     */
    private static String getAbsoluteLocation(URL jpsConfigUrl, String location) {
        // "./" resolves to the directory containing the jps config file
        if ("./".equals(location)) {
            URL jpsConfigDirectory = URLFileSystem.getParent(jpsConfigUrl);
            return URLFileSystem.getPlatformPathName(jpsConfigDirectory);
        }

        // an absolute location is returned as is
        final URL locationUrl = URLFactory.newDirURL(location);
        final File file = new File(URLFileSystem.getPlatformPathName(locationUrl));
        // An absolute location is returned exactly as given, not in the platform-converted form.
        if (file.isAbsolute()) {
            return location;
        }

        // otherwise, compute the absolute path relative to the jps config
        final URL jpsConfigDirectory = URLFileSystem.getParent(jpsConfigUrl);
        // A relative location is resolved as a directory under the config's directory. For
        // example, "cs" next to /a/jps-config.xml gives the platform path for /a/cs/.
        final URL credStoreDirectory = URLFactory.newDirURL(jpsConfigDirectory, location);
        final String credStoreLocation = URLFileSystem.getPlatformPathName(credStoreDirectory);
        return credStoreLocation;
    }

    /**
     * Creates a JpsConfig with a single default context and a credential store
     * at the given location.
     */
    private static JpsConfig createDummyJpsConfig(String location) {
        JpsConfig config = createJpsConfig();
        addJpsContext(config, "default", true);
        ServiceInstanceType credStore = addCredentialStore(config);
        // The location is removed before being added again because addProperty appends without
        // checking for duplicates. Without the removal, getProperty would keep finding the "./"
        // value first.
        removeProperty(credStore, "location");
        addProperty(credStore, "location", location);
        return config;
    }

    /**
     * Gets credential store location.
     * 
     * @param config JpsConfig
     * @return a credential store location
     */
    public static String getCredentialStoreLocation(JpsConfig config) {
        JpsContextType jpsContext = getDefaultJpsContext(config);
        if (jpsContext == null) {
            return null;
        }
        // Only the default context is searched, and the first credential store reference found
        // wins.
        List serviceRefs = jpsContext.getServiceInstanceRef();
        if (serviceRefs == null) {
            return null;
        }
        for (int i = 0; i < serviceRefs.size(); ++i) {
            ServiceInstanceRefType siRefType = (ServiceInstanceRefType)serviceRefs.get(i);
            ServiceInstanceType servType = (ServiceInstanceType)siRefType.getRef();
            if (servType != null) {
                ServiceProviderType provType = (ServiceProviderType)servType.getProvider();
                if (provType != null) {
                    ServiceType type = provType.getType();
                    if (type != null && type.equals(ServiceType.CREDENTIAL_STORE)) {
                        PropertyType property = getProperty(servType, "location");
                        if (property != null) {
                            String location = property.getValue();
                            return location;
                        } else if (servType instanceof ServiceInstanceType) {
                            return servType.getLocation();
                        }
                    }
                }
            }
        }
        return null;
    }

}
