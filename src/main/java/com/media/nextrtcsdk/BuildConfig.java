package com.media.nextrtcsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.media.nextrtcsdk";
  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME_SDK = "1.8.19.260211.1011";
  public static final String VERSION_NAME = "1.8.19";
  public static final int VERSION_CODE_SDK = 240314;
  public static final String BUILD_DATE_SDK = "202602111011";
  public static final String ArchivesBaseName = "nextrtcsdk-flutter";
  public static final String BuildType = "release";
}
