// Stand-in for the IDE's deployment archive type: what a library deployer listener is handed (the module).
package oracle.jdeveloper.deploy;

public interface Archive {
}
