/*
 * Holds fixed build constants for this library: debug off, package name, build type, an empty
 * flavor, version code and name, and a deprecated application id.
 */
package com.solrino.makeface;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class MakefaceBuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.solrino.makeface";
    public static final String BUILD_TYPE = "publish";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 11;
    public static final String VERSION_NAME = "2.2.4";

    @Deprecated
    public static final String APPLICATION_ID = "com.solrino.makeface";
}
