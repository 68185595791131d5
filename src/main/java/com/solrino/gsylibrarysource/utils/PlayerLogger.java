/*
 * Sends video player log lines to AppLog under the fixed tag GSYVideoPlayer; printLog does the
 * same as log.
 */
package com.solrino.gsylibrarysource.utils;

import com.solrino.base.log.AppLog;

/**
 * Log lines of the video player, under one tag.
 */
public class PlayerLogger {

    private static final String TAG = "GSYVideoPlayer";

    private PlayerLogger() {
    }

    public static void log(String message) {
        AppLog.logLiveCommon(TAG, message);
    }

    public static void logDebug(String message) {
        AppLog.debug(TAG, message);
    }

    public static void printLog(String message) {
        log(message);
    }
}
