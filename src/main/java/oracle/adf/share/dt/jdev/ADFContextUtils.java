/*
 * Finds or creates the ADFContext for a workspace, named by the workspace's key in the rescat
 * context registry. A context already registered under that name is reused. Otherwise a
 * JDevDefaultNamedContext is registered for the adf-config.xml file in the workspace's META-INF
 * directory and then fetched.
 */
package oracle.adf.share.dt.jdev;

import java.net.URL;

import oracle.adf.share.ADFContext;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.jdeveloper.model.ApplicationContent;
import oracle.jdeveloper.rescat2.RescatContextRegistry;

public class ADFContextUtils {
    
    private ADFContextUtils() {}

    public static ADFContext findOrCreateADFContext(Workspace ws) throws Exception {
        ADFContext adfContext = null;

        // Tries to find an ADFContext specific to the workspace:
        String appName = getADFContextName(ws);

        // Any exception while checking or fetching is treated as not registered, so registration
        // is attempted instead.
        try {
            if (ADFContext.isNamedContextRegistered(appName)) {
                adfContext = ADFContext.get(appName);
            }
        } catch (Exception e) {
            adfContext = null;
        }

        if (adfContext == null) {
            // Register the adf-config.xml URL in the META-INF/ dir:
            ApplicationContent content = ApplicationContent.getInstance(ws);
            URL dir = content.getMetaInfURL();

            // The file name is resolved against the META-INF directory URL of the workspace's
            // application content.
            URL adfConfigURL = URLFactory.newURL(dir, "adf-config.xml");
            ADFContext.registerNamedContext(appName, adfConfigURL, JDevDefaultNamedContext.class);
            adfContext = ADFContext.get(appName);
        }
        return adfContext;
    }

    public static String getADFContextName (Workspace ws) {
        RescatContextRegistry registry = RescatContextRegistry.getInstance();
        return registry.getRegistryKey(ws);
    }
}
