// Stand-in for the IDE's project: <app>/<P>/<P>.jpr inside an application folder.
package oracle.ide.model;

public class Project extends Node implements DataContainer {
}
