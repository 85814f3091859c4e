// Stand-in for the IDE's menu section constants (sections are not kept by the stand-in menus).
package oracle.jdeveloper;

public class JDeveloperMenuConstants {
  public static final float SECTION_EDIT_CTXT_MENU = 3.0f;
  public static final float SECTION_VIEW_CTXT_MENU = 4.0f;
  public static final float SECTION_TOOLS_ADDINS = 5.0f;
}
