package com.obnetor.lcok;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final boolean LOG_DEBUG = false;

  public static final String APPLICATION_ID = "com.obnetor.lcok";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "anzhi";

  public static final int VERSION_CODE = 18;

  public static final String VERSION_NAME = "2.6";
}
