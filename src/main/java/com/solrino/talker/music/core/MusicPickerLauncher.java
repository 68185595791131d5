package com.solrino.talker.music.core;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/**
 * Opens the page for adding background music: the Wi-Fi transfer page, where songs are sent to the
 * phone from a browser on the same network.
 */
public class MusicPickerLauncher {

    public static void launch(Context context) {
        if (context instanceof FragmentActivity) {
            new WifiManagerFragment().showFragment((FragmentActivity) context);
        }
    }
}
