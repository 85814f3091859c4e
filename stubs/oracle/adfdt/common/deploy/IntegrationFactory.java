// Stand-in for the ADF Library deployment's listener registry: deployer listeners by their order (lowest
// first) and library deployer listeners in the order registered, as the extension manifest registers them.
package oracle.adfdt.common.deploy;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import oracle.adfdt.common.deploy.rc.LibraryDeployerListener;
import oracle.jdeveloper.deploy.DefaultDeployerListener;

public class IntegrationFactory {
  private static final IntegrationFactory INSTANCE = new IntegrationFactory();
  private final List<Map.Entry<Double, DefaultDeployerListener>> adfLibrary = new ArrayList<>();
  private final List<LibraryDeployerListener> library = new ArrayList<>();

  public static IntegrationFactory getInstance() {
    return INSTANCE;
  }

  public synchronized void addAdfLibraryListener(DefaultDeployerListener listener, double order) {
    adfLibrary.add(Map.entry(order, listener));
    adfLibrary.sort(Comparator.comparing(Map.Entry::getKey));
  }

  public synchronized void addLibraryDeployerListener(LibraryDeployerListener listener) {
    library.add(listener);
  }

  public synchronized List<DefaultDeployerListener> getAdfLibraryListeners() {
    return adfLibrary.stream().map(Map.Entry::getValue).toList();
  }

  public synchronized List<LibraryDeployerListener> getLibraryDeployerListeners() {
    return List.copyOf(library);
  }
}
