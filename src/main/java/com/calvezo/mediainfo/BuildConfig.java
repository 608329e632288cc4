package com.calvezo.mediainfo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calvezo.mediainfo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "atari";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String PACKAGE = "com.calvezo.android.atari";
}
