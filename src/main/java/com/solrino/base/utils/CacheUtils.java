/*
 * Base for caches that store JSON strings in SharedPreferences, using one private file per group
 * named "object_cache_" plus the group; for example, group "user" uses "object_cache_user". Every
 * method first resolves that file through the application context. While no context is set, each
 * method does nothing or returns null.
 */
package com.solrino.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.solrino.base.AppManager;

/**
 * 按分组保存的本地 JSON 缓存: 每个分组一个 SharedPreferences 文件, 组内按 key 存字符串.
 * 子类用 gson 做对象与 JSON 的转换.
 */
public class CacheUtils {

    /**
     * One Gson instance shared by all subclasses.
     */
    protected static final Gson gson = new Gson();

    private static final String FILE_PREFIX = "object_cache_";

    private static SharedPreferences prefs(String group) {
        Context context = AppManager.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(FILE_PREFIX + group, Context.MODE_PRIVATE);
    }

    protected static void saveObject(String group, String key, String json) {
        SharedPreferences prefs = prefs(group);
        if (prefs != null) {
            // apply updates the in-memory value at once and writes to disk in the background, so a
            // load right after this sees the new value.
            prefs.edit().putString(key, json).apply();
        }
    }

    protected static void putString(String group, String key, String json) {
        saveObject(group, key, json);
    }

    /**
     * 没有保存过时返回 null.
     */
    protected static String loadObject(String group, String key) {
        SharedPreferences prefs = prefs(group);
        return prefs == null ? null : prefs.getString(key, null);
    }

    protected static String getString(String group, String key) {
        return loadObject(group, key);
    }

    protected static void removeObject(String group, String key) {
        SharedPreferences prefs = prefs(group);
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
    }

    protected static void removeKey(String group, String key) {
        removeObject(group, key);
    }

    /**
     * 清空整个分组.
     */
    protected static void removePathObject(String group) {
        SharedPreferences prefs = prefs(group);
        if (prefs != null) {
            // Removes every key in the group but leaves the file itself in place.
            prefs.edit().clear().apply();
        }
    }

    protected static void clearPackage(String group) {
        removePathObject(group);
    }
}
