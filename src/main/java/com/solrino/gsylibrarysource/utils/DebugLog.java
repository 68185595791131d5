package com.solrino.gsylibrarysource.utils;

/**
 * Debug log of the video player (under the player's log tag).
 */
public class DebugLog {

    private DebugLog() {
    }

    public static void log(String message) {
        PlayerLogger.log(message);
    }

    public static void logDebug(String message) {
        PlayerLogger.logDebug(message);
    }
}
