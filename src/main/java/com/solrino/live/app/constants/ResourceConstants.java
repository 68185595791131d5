/*
 * Names the folders, JSON config files and zip archives of the virtual model resources, and pairs
 * each of the base, part and avg zips with a built-in version number and a preference key.
 */
package com.solrino.live.app.constants;

import java.io.File;

public class ResourceConstants {

    /**
     * These directory names begin with File.separator, so they are concatenated onto a parent path
     * rather than passed as a child name.
     */
    public static final String ID_DIR = File.separator + "1237868312948375718";
    public static final String PUB_DIR = File.separator + "pub";
    public static final String AVG_POS_DIR = File.separator + "avgPos";
    public static final String BASE_CONFIG_JSON = "baseConfig.json";
    public static final String PART_CONFIG_JSON = "partConfig.json";
    public static final String AVG_CONFIG_JSON = "avgConfig.json";
    public static final String VIRTUAL_MODEL_RESOURCE_DIR = "virtual_model_resource";
    public static final String RESOURCE_CONFIG_DIR = "resourceConfig";
    public static final String BASE_RESOURCE_ZIP = "baseResource.zip";
    public static final String PART_RESOURCE_ZIP = "partResource.zip";
    public static final String AVG_RESOURCE_ZIP = "avgResource.zip";

    /**
     * Unlike the names above, the versions and their keys are not final, so other code can
     * reassign them.
     */
    public static int BASE_ZIP_RESOURCE_VERSION = 1;
    public static String BASE_ZIP_RESOURCE_VERSION_KEY = "SP_BASE_ZIP_RESOURCE_VERSION";

    public static int PART_ZIP_RESOURCE_VERSION =1;
    public static String PART_ZIP_RESOURCE_VERSION_KEY="SP_PART_ZIP_RESOURCE_VERSION";


    public static int AVG_ZIP_RESOURCE_VERSION =1;
    public static String AVG_ZIP_RESOURCE_VERSION_KEY="SP_AVG_ZIP_RESOURCE_VERSION";
}
