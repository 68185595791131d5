/*
 * Writes debug-level log lines and substitutes the text null for a null message.
 */
package com.solrino.library.utils.log;

import android.util.Log;

/**
 * 调试日志
 */
public class DebugLogger {

    public static void log(String tag, String message) {
        Log.d(tag, message == null ? "null" : message);
    }
}
