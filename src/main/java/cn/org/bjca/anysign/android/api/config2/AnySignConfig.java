/*
 * Compile-time build constants: a disabled debug flag, the application id, release build type, an
 * empty flavor, and the version code and name.
 */
package cn.org.bjca.anysign.android.api.config2;

public final class AnySignConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.org.bjca.anysign.android.api.sps";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 51;
  public static final String VERSION_NAME = "AnySign V2.0.0.Android.1.1.1";
}
