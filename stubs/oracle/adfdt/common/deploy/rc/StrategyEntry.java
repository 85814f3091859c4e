// Stand-in for the ADF Library resource strategy entry: a line "name=strategy class".
package oracle.adfdt.common.deploy.rc;

public class StrategyEntry {
  private final String line;

  public StrategyEntry(String line) {
    this.line = line;
  }

  public StrategyEntry(String className, String name) {
    this(name + "=" + className);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof StrategyEntry && ((StrategyEntry) o).line.equals(line);
  }

  @Override
  public int hashCode() {
    return line.hashCode();
  }

  @Override
  public String toString() {
    return line;
  }
}
