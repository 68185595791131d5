/*
 * Build constants for the app; since they are static final primitives and strings, Java inlines
 * them into calling classes at compile time.
 */
package com.solrino.talker;

public final class AppConfig {

    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String PACKAGE_NAME = "com.solrino.talker";
    /**
     * The deprecated legacy package name currently holds the same string as PACKAGE_NAME.
     */
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.solrino.talker";
    public static final int VERSION_CODE = 12;
    public static final String VERSION_NAME = "2.2.4";
    public static final String CHANNEL = "publish";
}
