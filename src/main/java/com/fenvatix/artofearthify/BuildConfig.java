package com.fenvatix.artofearthify;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenvatix.artofearthify";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.10.9";
  public static final int VERSION_CODE = 85;
}
