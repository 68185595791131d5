/*
 * Stand-in for the Sina Weibo SDK (old v4 API) string helper (Utility.safeString).
 */
package com.sina.weibo.sdk.utils;

public class Utility {
    public static String safeString(String s) {
        return s == null ? "" : s;
    }
}
