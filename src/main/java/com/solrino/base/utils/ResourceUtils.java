/*
 * Resolves string resources and format strings, mostly through the application context from
 * AppManager. Overloads without a Context return "" when that context is null, while overloads
 * that take a Context use it directly. getStringById, getStringRes, formatString and
 * getFormattedString simply forward to the matching getString or format call.
 */
package com.solrino.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.base.AppManager;

import java.util.Locale;

/**
 * 通过应用 context 取字符串资源与格式化文字.
 */
public class ResourceUtils {

    private ResourceUtils() {
    }

    private static Context context() {
        return AppManager.getInstance().getContext();
    }

    public static String getString(int resId) {
        Context context = context();
        return context == null ? "" : context.getString(resId);
    }

    public static String getString(int resId, Object... args) {
        Context context = context();
        // The args fill the format placeholders of the resource string.
        return context == null ? "" : context.getString(resId, args);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * 按资源名取字符串, 没有该名字的资源时返回名字本身.
     */
    public static String getString(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return name;
        }
        // getIdentifier returns 0 when no string resource in this package has that name, so a name
        // like "missing_key" is returned unchanged.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }

    public static String getString(String format, Object... args) {
        return format(format, args);
    }

    public static String getStringById(int resId) {
        return getString(resId);
    }

    public static String getStringRes(int resId) {
        return getString(resId);
    }

    public static String getStringFromContext(Context context, int resId) {
        return context.getString(resId);
    }

    public static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        // Using Locale.getDefault() means digits and separators follow the device locale. A null
        // format returns "" instead of throwing.
        return String.format(Locale.getDefault(), format, args);
    }

    public static String formatString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String getFormattedString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String getFormattedString(String format, Object... args) {
        return format(format, args);
    }
}
