package com.galbeto.fauna.doduo;

/**
 * 应用级别信息
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.galbeto.fauna.doduo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prdSecurityPrdFullSize";
  public static final int VERSION_CODE = 20250311;
  public static final String VERSION_NAME = "10.3.11";
  /**
   * 接口环境
   */
  public static final String FLAVOR_ENV = "prd";
  /**
   * 安全环境
   */
  public static final String FLAVOR_SECURITY = "securityPrd";
  /**
   * 体积大小
   */
  public static final String FLAVOR_SIZE = "fullSize";
  /**
   * Target Sdk Version
   */
  public static final int TARGET_SDK_VERSION = Integer.parseInt("30");
  public static final boolean FEATURE_ENABLED = Boolean.parseBoolean("true");
  public static final String EXTRA_TAG = "";
}
