// Stand-in for the catalog's environment kinds; the project names only the application navigator one.
package oracle.adf.rc.config;

public enum EnvironmentType {
  JDEV_APP_NAVIGATOR
}
