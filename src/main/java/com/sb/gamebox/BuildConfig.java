package com.sb.gamebox;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.sb.gamebox";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiaomi";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.0.2";
  // Fields from product flavor: xiaomi
  public static final String CHANNEL = "xiaomi";
  public static final String PANGOLIN_VIDEO_ID = "YOUR_PANGOLIN_VIDEO_ID";
  public static final String PANGOLIN_SPLASH_ID = "YOUR_PANGOLIN_SPLASH_ID";
  public static final String PANGOLINID = "YOUR_PANGOLIN_APP_ID";
}
