/*
 * Stand-in for the Sina Weibo SDK (old v4 API) log helper (LogUtil): android.util.Log once enabled.
 */
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {
    private static boolean enabled;

    public static void enableLog() {
        enabled = true;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
