// Stand-in for the XML framework's task that reads the model in a transaction without changing the DOM.
package oracle.bali.xml.model.task;

public abstract class NonDomMutationTransactionTask extends FixedNameTransactionTask {
  public NonDomMutationTransactionTask() {
    super("non_dom_mutation");
  }
}
