package com.solrino.group;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solrino.group";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.solrino.group";
  public static final String BUILD_TYPE = "publish";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "2.2.4";
}
