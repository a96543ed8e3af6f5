package com.galbeto.fauna.convenientbanner;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.galbeto.fauna.convenientbanner";
  public static final String buildType = "release";
}
