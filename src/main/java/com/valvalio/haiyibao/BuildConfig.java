package com.valvalio.haiyibao;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.valvalio.haiyibao";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "ONLINE";
  public static final int VERSION_CODE = 102;
  public static final String VERSION_NAME = "1.1.4";
  public static final String REMOTE_URL = "http://www.mall.example/store_app";
}
