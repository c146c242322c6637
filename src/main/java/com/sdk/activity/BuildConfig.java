package com.sdk.activity;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sdk.activity_yxf57.online";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yxf";
  public static final int VERSION_CODE = 57;
  public static final String VERSION_NAME = "5.7";
}
