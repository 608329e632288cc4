package com.calvezo.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calvezo.android.atari";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "atari";
  public static final int VERSION_CODE = 204030;
  public static final String VERSION_NAME = "2.4.3";
}
