/*
 * Fixed build constants for the SDK: release build, debugging off, version code 6, version name
 * 2.4.5.
 */
package ir.lansatec.android.slspush;

public final class SdkBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "ir.lansatec.android.slspush";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "2.4.5";
}
