package oracle.adf.share.dt.config.editor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import oracle.adf.share.common.ClassUtils;
import oracle.adf.share.logging.ADFLogger;

/**
 * ADFConfigHelper is a helper class for adf-config config that contains helper utility functions 
 * used across various components.</p>
 */
public class ADFConfigHelper 
{   
    /**
     * The name the config dt callback file. We use this to discover the config callback handlers.
     **/
    public static final String ADFCONFIG_CALLBACK_FILE = "META-INF/services/adf-config-dt.properties";
    public static final String ADFSETTINGS_CALLBACK_FILE = "META-INF/services/adf-settings-dt.properties";

    /**
     * The fully qualified class name
     */
    static private final String CLASSNAME = "oracle.adf.share.config.ConfigHelper";

    /**
     * The {@code Logger} used for logging informational and diagnostic messages.
     */
    private static final ADFLogger mLogger =
        ADFLogger.createADFLogger(CLASSNAME);
    
    /** 
     * Loads the callback handler mappings from all class path resources
     * named {@code callbackFile}.
     * @return the merged mappings; empty if none could be read
     */     
    public static Map<String, String> registerCallbackListeners(String callbackFile)
    {
      // Later resources overwrite earlier keys, so with duplicate keys the last file on the class
      // path wins.
      Map callbackMap = new HashMap<String,String>();
      
      try 
      {
          ClassLoader cl = ClassUtils.getClassLoader();      
          // Every resource with this name on the class path is read, not just the first one.
          Enumeration listeners = cl.getResources(callbackFile);
          if (listeners != null) 
          {
              mLogger.finest(CLASSNAME, "Registering callback listeners for " + callbackFile);
              while (listeners.hasMoreElements()) 
              {
                URL url = (URL)listeners.nextElement();
                InputStream urlIn = null;
                try 
                {
                  urlIn = url.openStream();
                  Properties mapping = new Properties();
                  mapping.load(urlIn);
                  callbackMap.putAll(mapping);
                  mLogger.finest(CLASSNAME, "registerCallbackListeners", url.getPath() + "\n Mapping " + mapping);
                }
                catch (IOException ioe) 
                {}
                finally 
                {
                    if (urlIn != null) 
                    {
                        try 
                        {
                            urlIn.close();
                        }
                        catch (Exception ignore)
                        {
                           ignore.toString();
                        }
                    }
                }
              }
          }
      }
      catch (Exception ignore){}
      
      return callbackMap;
    }
}
