package com.galbeto.fauna.common;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.galbeto.fauna.common";
  public static final String buildType = "release";
    public static final boolean enabled = true;
}
