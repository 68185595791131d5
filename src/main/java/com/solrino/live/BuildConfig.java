package com.solrino.live;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solrino.talker";
  public static final String CHANNEL = "publish";
  public static final String VERSION_SUFFIX = "";
  public static final int VERSION_CODE = 289;
  public static final String VERSION_NAME = "1.3.5";
  public static final int FORMAT_VERSION = 1;
  public static final int SUB_VERSION = 0;
  public static final int PATCH_VERSION = 0;
  public static final int BUILD_LEVEL = 1;
}
