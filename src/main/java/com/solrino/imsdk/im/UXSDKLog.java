/*
 * Routes SDK log lines at three levels. Each line goes to the host's CustomLogger when one is set,
 * otherwise to logcat under the UXSDK tag. In either case it is also appended to a file when one
 * is set. The two init overloads set independent static fields, so a logger and a file can be
 * active together, and passing null clears either one. File lines carry a timestamp and level,
 * plus the stack trace for errors.
 */
package com.solrino.imsdk.im;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * IM SDK 的日志：默认写 logcat；可交给宿主的 {@link CustomLogger}，或追加写入文件。
 */
public class UXSDKLog {

    private static final String TAG = "UXSDK";

    /** 宿主提供的日志输出 */
    public interface CustomLogger {
        void d(String tag, String message);

        void i(String tag, String message);

        void e(String tag, String message, Throwable tr);
    }

    private static volatile CustomLogger customLogger;
    private static volatile File logFile;

    public static void init(CustomLogger logger) {
        customLogger = logger;
    }

    public static void init(File file) {
        logFile = file;
    }

    public static void d(String message) {
        // The volatile field is read once into a local, so a concurrent init(null) between the
        // check and the call cannot cause a NullPointerException.
        CustomLogger logger = customLogger;
        if (logger != null) {
            logger.d(TAG, message);
        } else {
            // String.valueOf turns a null message into "null" for logcat.
            Log.d(TAG, String.valueOf(message));
        }
        toFile("D", message, null);
    }

    public static void i(String message) {
        CustomLogger logger = customLogger;
        if (logger != null) {
            logger.i(TAG, message);
        } else {
            Log.i(TAG, String.valueOf(message));
        }
        toFile("I", message, null);
    }

    public static void e(String message) {
        e(message, null);
    }

    public static void e(String message, Throwable tr) {
        CustomLogger logger = customLogger;
        if (logger != null) {
            logger.e(TAG, message, tr);
        } else {
            Log.e(TAG, String.valueOf(message), tr);
        }
        toFile("E", message, tr);
    }

    /**
     * Synchronized, so lines from different threads don't interleave in the file.
     */
    private static synchronized void toFile(String level, String message, Throwable tr) {
        File file = logFile;
        if (file == null) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is ignored. If it fails, FileWriter throws and the line is
            // silently dropped.
            parent.mkdirs();
        }
        // Opened in append mode and closed after each line, so every call reopens the file and the
        // file grows without limit.
        try (PrintWriter writer = new PrintWriter(new FileWriter(file, true))) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
            writer.println(time + " " + level + "/" + TAG + ": " + message);
            if (tr != null) {
                tr.printStackTrace(writer);
            }
        } catch (IOException ignored) {
        }
    }
}
