/*
 * Build constants for the person module: a non-debug publish build, with its application id,
 * version code and version name.
 */
package com.solrino.person;

public final class PersonBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solrino.person";
  public static final String BUILD_TYPE = "publish";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "2.2.7";
  @Deprecated
  public static final String PACKAGE_NAME = "com.solrino.person";
}
