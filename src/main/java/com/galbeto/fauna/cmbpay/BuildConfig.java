package com.galbeto.fauna.cmbpay;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galbeto.fauna.cmbpay";
  public static final String BUILD_TYPE = "release";
}
