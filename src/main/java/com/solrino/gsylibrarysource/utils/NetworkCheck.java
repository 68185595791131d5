package com.solrino.gsylibrarysource.utils;

import android.content.Context;

/**
 * Network check of the video player.
 */
public class NetworkCheck {

    private NetworkCheck() {
    }

    /**
     * Whether the phone is on Wi-Fi (feeds play automatically only then).
     */
    public static boolean isWifi(Context context) {
        return NetworkUtils.isWifiConnected(context);
    }
}
