/*
 * Closes a Closeable while swallowing any exception it throws; null is ignored, and close simply
 * forwards to closeQuietly.
 */
package com.solrino.library.utils.density;

import java.io.Closeable;

/**
 * 关闭流、游标等资源，忽略关闭时的异常
 */
public class CloseUtils {

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
