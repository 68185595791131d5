/*
 * Stand-in for a class of the app's camera filter library (com.dralenia.filterlib), whose other
 * classes are in the tree; no registry serves it. Written from what those classes use.
 */
package com.dralenia.filterlib.util;

import com.dralenia.filterlib.FilterConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * Reads a filter package: the directory uri holds config.json,
 * {"filters": [{"type": "...", "shader": "name or empty", "path": "relative path"}, ...]}.
 */
public class ConfigParser {

    /** The package's filters; null when the config is missing or invalid. */
    public static FilterConfig parse(String uri) {
        if (uri == null) {
            return null;
        }
        String root = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
        String text = BitmapLoader.loadText(root + File.separator + "config.json");
        if (text == null) {
            return null;
        }
        try {
            JSONArray filters = new JSONObject(text).optJSONArray("filters");
            if (filters == null) {
                return null;
            }
            FilterConfig config = new FilterConfig();
            for (int i = 0; i < filters.length(); i++) {
                JSONObject item = filters.getJSONObject(i);
                config.addItem(item.optString("type"), root, item.optString("shader"), item.optString("path"));
            }
            return config;
        } catch (Exception e) {
            return null;
        }
    }
}
