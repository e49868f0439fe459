package app.di2;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dravenex.sl2_valritor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "standard";
  public static final int VERSION_CODE = 127;
  public static final String VERSION_NAME = "7.10.0MI";
  public static final String FLAVOR_LABEL = "Standard";
}
