package com.solrino.gsylibrarysource.f;

import android.content.Context;

import com.solrino.gsylibrarysource.utils.NetworkUtils;

/**
 * Network check of the video player.
 */
public class l {

    private l() {
    }

    /**
     * Whether the phone is on Wi-Fi (feeds play automatically only then).
     */
    public static boolean e(Context context) {
        return NetworkUtils.isWifiConnected(context);
    }
}
