package com.galbeto.fauna.scanner;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galbeto.fauna.scanner";
  public static final String BUILD_TYPE = "release";
}
