package com.drabevik.skynet;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.drabevik.skynet";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "productionFlavor";
  public static final int VERSION_CODE = 2021110110;
  public static final String VERSION_NAME = "3.9.3 (2021110110)";
}
