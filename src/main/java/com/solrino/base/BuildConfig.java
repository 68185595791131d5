package com.solrino.base;

/**
 * Build constants fixed at compile time; DEBUG is false for this build.
 */
public final class BuildConfig {

	public static final String PACKAGE_NAME = "com.solrino.base";

	@Deprecated
	public static final String LEGACY_PACKAGE_NAME = "com.solrino.base";

	public static final String CHANNEL = "publish";

	public static final boolean DEBUG = false;

	public static final String VERSION_NAME = "2.2.7";

	public static final int VERSION_CODE = 18;

	public static final String APP_SUFFIX = "";
}
