// Stand-in for the ADF Library resource deployer's context: keeps the strategies listeners set on or off.
package oracle.adfdt.common.deploy.rc;

import java.util.LinkedHashMap;
import java.util.Map;

public class ResourceDeployerContext {
  private final Map<StrategyEntry, Boolean> strategies = new LinkedHashMap<>();

  public void updateStrategy(StrategyEntry entry, boolean enabled) {
    strategies.put(entry, enabled);
  }

  public Map<StrategyEntry, Boolean> getStrategies() {
    return strategies;
  }
}
