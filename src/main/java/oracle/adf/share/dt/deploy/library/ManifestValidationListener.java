/*
 * Checks a fixed set of manifest attributes of an ADF Library archive just before it is deployed,
 * and stops the deployment when a value is malformed. willDeploy reads the archive's manifest and
 * passes the main attributes, then every named section, to validateAttributes. That method looks
 * up each attribute name in the static validators map and appends any message a Validator returns
 * to one shared list. Names with no validator are skipped, and are logged at FINE unless they are
 * standard names held in exceptions. The collected messages then go to the deploy log, and a
 * VetoableDeployException is thrown unless the profile asks for errors to be logged only.
 */
package oracle.adf.share.dt.deploy.library;

import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adf.share.dt.deploy.library.res.Res;
import oracle.adf.share.services.DescriptorConstants;
import oracle.adfdt.common.deploy.AdfLibraryProfileOptions;
import oracle.adfdt.common.deploy.DeployerListenerProvider;
import oracle.adfdt.common.deploy.IntegrationFactory;
import oracle.jdeveloper.deploy.ArchiveEntry;
import oracle.jdeveloper.deploy.DefaultDeployerListener;
import oracle.jdeveloper.deploy.DeployEvent;
import oracle.jdeveloper.deploy.DeployUtil;
import oracle.jdeveloper.deploy.DeploymentModule;
import oracle.jdeveloper.deploy.VetoableDeployException;
import oracle.jdeveloper.deploy.dt.Profile;
import oracle.jdeveloper.deploy.jar.ArchiveDeployer;

/**
 * Listener that looks for and validates a set of known manifest entries in the
 * MANIFEST.MF file. When these are found the listener ensures that they can
 * be properly validated based on the associated entry type.
 */
public class ManifestValidationListener
        extends DefaultDeployerListener
        implements DeployerListenerProvider {
    /**
     * Registers this listener for ADF Library deployments.
     */
    public void createListeners(IntegrationFactory integrator) {
        integrator.addAdfLibraryListener(this, 0.999d);
    }
    
    /**
     * Collects every error across all sections before deciding, so the log lists all bad entries
     * instead of only the first one.
     */
    @Override
    public void willDeploy(DeployEvent event) throws VetoableDeployException {
        super.willDeploy(event);
        
        // The cast requires the deployer to be an ArchiveDeployer; the module supplies both the
        // manifest and the archive entries that ClassNameListValidator searches.
        DeploymentModule mod =
            ((ArchiveDeployer)event.getDeployer()).getDeploymentModule(event.getShell());
        Manifest manifest = mod.getManifest();
        // Without a manifest there is nothing to check, and deployment continues unchanged.
        if (manifest == null) {
            return;
        }
        
        ArrayList<String> eList = new ArrayList<String>();
        // process the main attributes
        validateAttributes(eList, mod, manifest.getMainAttributes(),
                           Res.get(Res.MAIN_MANIFEST_NAME));

        // process the entry attributes
        for (Map.Entry<String, Attributes> attrEntry :
             manifest.getEntries().entrySet()) {
            // The section key, such as a package path, is passed as entryName and fills the {1}
            // placeholder of each message.
            validateAttributes(eList, mod, attrEntry.getValue(),
                               attrEntry.getKey());
        }
        
        if (eList.size() > 0) {
            PrintWriter deployLog = event.getShell().getLog();
            deployLog.println(Res.get(Res.FAILED_PRELIM_LOG_MESSAGE));
            for (String e : eList) {
                // Each message is indented under the heading line written just above.
                deployLog.println("   " + e);
            }
            
          // Only an AdfLibraryProfileOptions profile can turn errors into log entries alone: for
          // any other profile type the veto is always thrown, and for an ADF Library profile it is
          // thrown only when isValidationAnError returns true.
          Profile profile = DeployUtil.getProfile(event.getShell());
          // an ADF Library profile may choose to only log validation errors
          if (!(profile instanceof AdfLibraryProfileOptions) ||
              ((AdfLibraryProfileOptions)profile).isValidationAnError()) {
            throw new VetoableDeployException(Res.get(Res.FAILED_LOG_MESSAGE));
          }
        }
    }

    /**
     * Runs the matching validator for each attribute in one section and adds at most one message
     * per attribute to eList; the list is never cleared here, so messages from earlier sections
     * are kept.
     */
    private void validateAttributes(ArrayList<String> eList, 
                                    DeploymentModule mod,
                               Attributes attrs, String entryName) {
        Logger logger = Logger.getLogger(getClass().getName());
        boolean loggingFine = logger.isLoggable(Level.FINE);

        for (Map.Entry<Object, Object> entry : attrs.entrySet()) {
            Object entryKey = entry.getKey();
            // Attributes.Name compares names ignoring case, so a manifest key written in any
            // letter case finds its validator.
            Validator v = validators.get(entryKey);
            if (v == null) {
                // Standard manifest names are expected and are not reported; the FINE check avoids
                // building the message when that level is off.
                if (loggingFine && !exceptions.contains(entryKey)) {
                    logger.fine("Ignoring unknown entry: " + entryKey + ": " +
                               entry.getValue());
                }
                continue;
            }
            // Attributes keys are Attributes.Name objects, which is what lets this cast hold; a
            // null result means the value passed.
            String eStr = v.validate(mod, entryName, (Attributes.Name)entry.getKey(), entry.getValue());
            if (eStr != null) {
                eList.add(eStr);
            }
        }
    }
    
    /**
     * Contract shared by all validators: return null when the value is acceptable, otherwise a
     * message ready to log, already formatted with the attribute name, the section name and, where
     * used, the value.
     */
    private interface Validator {
        abstract String validate(DeploymentModule mod, String entryName, Attributes.Name attrName,
                                 Object attrValue);
    }

    /**
     * Standard JAR manifest names that are not validated here but are also not reported as
     * unknown; it holds seventeen names, the same as its initial capacity.
     */
    private static final HashSet<Attributes.Name> exceptions = new HashSet<Attributes.Name>(17);
    
    static {
        exceptions.add(Attributes.Name.CLASS_PATH);
        exceptions.add(Attributes.Name.CONTENT_TYPE);
        exceptions.add(Attributes.Name.EXTENSION_INSTALLATION);
        exceptions.add(Attributes.Name.EXTENSION_LIST);
        exceptions.add(Attributes.Name.EXTENSION_NAME);
        exceptions.add(Attributes.Name.IMPLEMENTATION_TITLE);
        exceptions.add(Attributes.Name.IMPLEMENTATION_URL);
        exceptions.add(Attributes.Name.IMPLEMENTATION_VENDOR);
        exceptions.add(Attributes.Name.IMPLEMENTATION_VENDOR_ID);
        exceptions.add(Attributes.Name.IMPLEMENTATION_VERSION);
        exceptions.add(Attributes.Name.MAIN_CLASS);
        exceptions.add(Attributes.Name.MANIFEST_VERSION);
        exceptions.add(Attributes.Name.SEALED);
        exceptions.add(Attributes.Name.SIGNATURE_VERSION);
        exceptions.add(Attributes.Name.SPECIFICATION_TITLE);
        exceptions.add(Attributes.Name.SPECIFICATION_VENDOR);
        exceptions.add(Attributes.Name.SPECIFICATION_VERSION);
    }

    /// To support validation of JDeveloper-specific entries ...
    private static final Attributes.Name JDEV_LIBRARY =
        new Attributes.Name("JDevLibrary");

    /**
     * Maps each checked attribute name to its validator; a name absent from this map is never
     * validated, so a new checked attribute needs a put in the block below.
     */
    private static final HashMap<Attributes.Name, Validator> validators =
        new HashMap<Attributes.Name, Validator>(3);
    
    static {
        // JDEV_LIBRARY is declared above this block, so its initializer has already run when the
        // block uses it; moving that field below the block would register its validator under a
        // null key.
        validators.put(DescriptorConstants.DESIGN_VISIBILITY,
                       new BooleanValidator());
        validators.put(DescriptorConstants.HELP_TOPIC,
                       new NonNullStringValidator());
        validators.put(DescriptorConstants.BUNDLE_CLASSES,
                new ClassNameListValidator());
        /// To support validation of JDeveloper-specific entries
        validators.put(JDEV_LIBRARY, new NonTrimmableStringValidator());
    }
    
    /**
     * Accepts a Boolean object or the text true or false in any letter case; for example TRUE and
     * False pass, while yes or 1 return the INVALID_BOOLEAN message.
     */
    private static class BooleanValidator implements Validator {
        public String validate(DeploymentModule mod, String entryName, Attributes.Name attrName,
                               Object attrValue) {
            if (!((attrValue instanceof Boolean) ||
                  Boolean.TRUE.toString().equalsIgnoreCase(attrValue.toString()) ||
                  Boolean.FALSE.toString().equalsIgnoreCase(attrValue.toString()))) {
                return MessageFormat.format(Res.get(Res.INVALID_BOOLEAN),
                                            new Object[] {
                                                attrName, entryName,
                                                attrValue });
            }
            return null;
        }
    }
    
    /**
     * Passes only a String of length one or more, so any non-String value, including null, fails;
     * no trimming is done, so a single space passes.
     */
    private static class NonNullStringValidator implements Validator {
        public String validate(DeploymentModule mod, String entryName,
                               Attributes.Name attrName, Object attrValue) {
            if (!((attrValue instanceof String) &&
                  (((String)attrValue).length() > 0))) {
                return MessageFormat.format(Res.get(Res.INVALID_STRING),
                                            new Object[] {
                                                attrName, entryName,
                                                attrValue });
            }
            return null;
        }
    }

    /**
     * Requires a non-empty list of class names and checks that each name has a matching entry in
     * the archive, returning the message for the first name that has none.
     */
    private static class ClassNameListValidator implements Validator {
        public String validate(DeploymentModule mod, String entryName,Attributes.Name attrName,
                               Object attrValue) {
            if (attrValue == null || attrValue.toString().length() == 0) {
                // This message takes only the attribute and section names, since there is no class
                // name to report.
                return MessageFormat.format(Res.get(Res.INVALID_CLASSNAMES), 
                                            new Object[] { attrName, entryName });
            }

            // Splits on runs of spaces, so extra spaces give no empty class name.
            for (String className: attrValue.toString().trim().split(" +")) {
                // A name such as com.acme.Foo becomes the prefix com/acme/Foo., which matches
                // com/acme/Foo.class; the trailing dot keeps com/acme/FooBar.class from matching.
                String entryPrefix = (className.replace('.', '/') + '.');
                // A fresh iterator is taken for each class name, so the archive entries are
                // scanned once per listed name.
                Iterator<ArchiveEntry> entries = mod.getArchiveEntries();
                boolean found = false;
                while (entries.hasNext()) {
                    if (entries.next().getName().startsWith(entryPrefix)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return MessageFormat.format(Res.get(Res.INVALID_CLASSNAME), 
                                                new Object[] { attrName, entryName, className });
                }
            }
            return null;
        }
    }
    
    /**
     * Passes only a non-empty String with no leading or trailing characters that String.trim
     * removes, which include spaces and tabs; for example lib passes, while lib with a trailing
     * space fails.
     */
    private static class NonTrimmableStringValidator implements Validator {
        public String validate(DeploymentModule mod, String entryName,Attributes.Name attrName,
                               Object attrValue) {
            if (attrValue instanceof String) {
                String str = (String)attrValue;
                if (str.length() > 0 && str.equals(str.trim())) {
                    return null;
                }
            }
            // Reached for any non-String value and for a String that is empty or untrimmed.
            return MessageFormat.format(Res.get(Res.INVALID_TRIM_STRING), 
                                        new Object[] { attrName, entryName, attrValue });
        }
    }
}
