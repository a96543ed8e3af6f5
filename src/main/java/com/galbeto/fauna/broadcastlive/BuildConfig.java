package com.galbeto.fauna.broadcastlive;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galbeto.fauna.broadcastlive";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 323;
  public static final String VERSION_NAME = "3.2.3";
  @Deprecated
  public static final String applicationIdLegacy = "com.galbeto.fauna.broadcastlive";
}
