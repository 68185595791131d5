package com.solrino.imsdk.core.extend;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrino.imsdk.core.WBIMLiveClient;

/**
 * The SDK's preferences for one user: a SharedPreferences file named after the uid.
 */
public class DMPreferences {

    private final SharedPreferences prefs;

    public DMPreferences(WBIMLiveClient client, long uid) {
        prefs = client.getContext().getSharedPreferences("uxim_sdk_prefs_" + uid, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }
}
