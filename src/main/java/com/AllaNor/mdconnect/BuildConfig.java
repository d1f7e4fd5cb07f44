package com.AllaNor.mdconnect;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.AllaNor.mdconnect";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.8.1";
  public static final int VERSION_CODE = 21;
}
