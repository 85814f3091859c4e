package oracle.adf.share.dt.config;

import java.net.URL;

import oracle.adf.share.dt.config.editor.ADFSettingsGuiFactory;
import oracle.adf.share.dt.config.editor.ADFSettingsXmlViewFactory;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.grammar.GrammarException;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.schema.SchemaGrammarProvider;
import oracle.bali.xml.gui.jdev.JDevXmlContext;

public class ADFSettingsNode extends XMLSourceNode 
{
    private static SchemaGrammarProvider sGrammarProvider = null;
    
    
    /** 
     * Create a grammar provider for the adf-settings.xml files from the
     * root settings schema and all registered schemas.
     *
     * @param context
     * @return the shared grammar provider
     */
    public GrammarProvider createGrammarProvider(JDevXmlContext context)
    {
        // The provider is shared across all instances and is built only once. Schemas registered
        // after the first call are not picked up.
        if (sGrammarProvider == null) 
        {
            // This grammar is treated as lazy, once an attempt has been made
            // to create it, it is not tried again.
            sGrammarProvider = new SchemaGrammarProvider();

            try 
            {
              // The root schema is resolved through the thread's context class loader.
              URL rootSchema = Thread.currentThread().getContextClassLoader().getResource("oracle/adf/share/config/schema/settings.xsd");

              // Pull the well known schema's in
              sGrammarProvider.addSchema(rootSchema);
                
              for (URL url: ADFSettingsFactory.getRegisteredSchema().values()) {
                if(url!=null)
                    sGrammarProvider.addSchema(url);
              }                                                                        
            }
            catch (GrammarException ge) 
            {
              // Grammar errors are ignored; the provider is returned as is.
            }
        }
        
        return sGrammarProvider;
    }

    protected void registerViewFactories(JDevXmlContext context) 
    {
        context.registerViewFactory(new ADFSettingsXmlViewFactory());
    }

    protected void registerGuiFactories(JDevXmlContext context) 
    {
        context.registerGuiFactory(ADFSettingsGuiFactory.getInstance());
    }
    
}
