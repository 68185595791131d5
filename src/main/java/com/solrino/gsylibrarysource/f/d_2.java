package com.solrino.gsylibrarysource.f;

import com.solrino.gsylibrarysource.utils.PlayerLogger;

/**
 * Debug log of the video player (under the player's log tag).
 */
public class d_2 {

    private d_2() {
    }

    public static void a(String message) {
        PlayerLogger.log(message);
    }

    public static void c(String message) {
        PlayerLogger.logDebug(message);
    }
}
