// Stand-in for the XML framework's named transaction task: run() opens the transaction, performs the
// task and commits (true); on failure it rolls back (false).
package oracle.bali.xml.model.task;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlModel;

public abstract class FixedNameTransactionTask {
  private final String name;

  public FixedNameTransactionTask(String name) {
    this.name = name;
  }

  protected abstract void performTask(AbstractModel model) throws XmlCommitException;

  public boolean run(AbstractModel model) {
    XmlModel xmlModel = (XmlModel) model;
    xmlModel.startTransaction(name);
    try {
      performTask(model);
      xmlModel.commitTransaction();
      return true;
    } catch (XmlCommitException | RuntimeException e) {
      xmlModel.rollbackTransaction();
      return false;
    }
  }
}
