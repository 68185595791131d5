package com.solrino.video;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.solrino.video";
  @Deprecated
  public static final String APPLICATION_ID = "com.solrino.video";
  public static final String FLAVOR = "publish";
  public static final String EMPTY_TAG = "";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "2.2.4";
}
