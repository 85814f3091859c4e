/*
 * Runs in a model transaction without changing the DOM and searches the document by namespace and
 * local name, setting a flag as soon as either required element has no occurrence. The second
 * search is skipped once the first fails. Callers read isMissingContents only after the task has
 * run.
 */
package oracle.adf.share.dt.config;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.task.NonDomMutationTransactionTask;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Checks whether the document contains the adf-mds-config and
 * customization-class elements.
 */
public class CheckContentsOfNodeTask extends NonDomMutationTransactionTask {
    /**
     * Only ever set to true, so it stays false if the task never runs or both elements are found.
     */
    private boolean isMissingContents       = false;
    

    @Override
    protected void performTask(AbstractModel model) throws XmlCommitException {
      Document document  = model.getDocument();
      NodeList nodes = null;      
      
      nodes = 
        document.getElementsByTagNameNS("http://xmlns.oracle.com/adf/mds/config", 
                                        "adf-mds-config");
      
      if (nodes.getLength() == 0) {
          isMissingContents = true;
          return;
      }
      
      nodes = 
        document.getElementsByTagNameNS("http://xmlns.oracle.com/mds/config", 
                                        "customization-class");

      if (nodes.getLength() == 0) {
          isMissingContents = true;
          return;
      }      
    }
    
    public boolean isMissingContents(){
      return isMissingContents;
    }        
}
