package com.jaltabex.lxy.permission;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.jaltabex.lxy.network";
  public static final String BUILD_TYPE = "release";
  public static final String APP_BIZID = "KX0001";
}
