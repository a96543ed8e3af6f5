package com.galbeto.fauna.dingtalk;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.galbeto.fauna.dingtalk";
  public static final String BUILD_TYPE = "release";
}
