/*
 * Static logging facade that writes to Logcat only when isOpenDebugLog is true. It also sends d, w
 * and e messages to logtofile, which has an empty body. Every tag is prefixed with "uxim_sdk" with
 * no separator, and every logging method is synchronized on the class.
 */
package com.solrino.imsdk.core.util;

import android.util.Log;

import com.solrino.imsdk.core.WBIMLiveClient;

import java.text.SimpleDateFormat;

public class MyLog {

    private static final String prefix = "uxim_sdk";
    private static final SimpleDateFormat sTimeFormatter = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss.S\t");
    private static final SimpleDateFormat sDayFormatter = new SimpleDateFormat(".MMdd");
    private static boolean logToFile = false;
    public static boolean isOpenDebugLog = false;

    static {
        // Class loading calls WBIMLiveClient.getInstance().getContext() and discards the result,
        // so the first MyLog use runs that call.
        initDebugLog();
        logtofile("MyLog", "===========init==========");
    }

    private static void initDebugLog() {
        WBIMLiveClient.getInstance().getContext();
    }

    public static synchronized void d(String tag, String message) {
        if (isOpenDebugLog) {
            // Debug messages go to Logcat at error level, not debug level.
            Log.e(prefix + tag, message);
        }
        logtofile(tag, message);
    }

    public static synchronized void w(String tag, String message) {
        if (isOpenDebugLog) {
            Log.w(prefix + tag, message);
        }
        logtofile(tag, message);
    }

    /**
     * tr must not be null: tr.toString() runs even when debug logging is off.
     */
    public static synchronized void e(String tag, String message, Throwable tr) {
        if (isOpenDebugLog) {
            Log.e(prefix + tag, message, tr);
        }
        logtofile(tag, message);
        logtofile(tag, tr.toString());
    }

    public static synchronized void e(String tag, String message) {
        if (isOpenDebugLog) {
            Log.e(prefix + tag, message);
        }
        logtofile(tag, message);
    }

    /**
     * Unlike the other levels, info messages skip logtofile.
     */
    public static synchronized void i(String tag, String message) {
        if (isOpenDebugLog) {
            Log.i(prefix + tag, message);
        }
    }

    /**
     * Lists every frame of the current thread, one "class.method: line" per line. The list
     * includes the getStackTrace and getCallStack frames themselves.
     */
    public static String getCallStack() {
        String callStack = "";
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        for (StackTraceElement s : ste) {
            callStack += s.getClassName() + "." + s.getMethodName() + ": " + s.getLineNumber()
                    + "\n";
        }
        return callStack;
    }

    private static void logtofile(String tag, String msg) {
    }

}
