/*
 * Stand-in for com.heytap.mcssdk.f.d_2, a preferences helper of the OPPO (HeyTap) push SDK that
 * remembers whether the default notification channel has been created.
 */
package com.heytap.mcssdk.f;

import android.content.Context;

public class d_2 {

    private static final String PREFS = "com.heytap.mcssdk";
    private static final String KEY_CHANNEL_CREATED = "hasDefaultChannelCreated";

    /** True when an earlier attempt created the default channel. */
    public static boolean a(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_CHANNEL_CREATED, false);
    }

    /** Records the result of an attempt to create the default channel. */
    public static void a(Context context, boolean created) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_CHANNEL_CREATED, created).apply();
    }
}
