/*
 * Compile-time build constants for a release (non-debug) build: package id, flavor, version code
 * 13 and version name 2.2.4.
 */
package com.solrino.im;

public final class AppBuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.solrino.im";

    @Deprecated
    public static final String APPLICATION_ID = "com.solrino.im";
    public static final String BUILD_FLAVOR = "publish";
    public static final int VERSION_CODE = 13;
    public static final String VERSION_NAME = "2.2.4";
    public static final String CHANNEL = "";
}
