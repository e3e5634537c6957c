package cn.vallador.bon;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.vallador.bon";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 4100008;
  public static final String VERSION_NAME = "4.1.00008";
  public static final boolean CRASH_REPORT_ENABLED = false;
}
