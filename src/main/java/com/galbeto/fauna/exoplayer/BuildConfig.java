package com.galbeto.fauna.exoplayer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galbeto.fauna.exoplayer";
  public static final String BUILD_TYPE = "release";
}
