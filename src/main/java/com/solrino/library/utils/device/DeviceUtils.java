/*
 * Derives an integer device tag by hashing the secure ANDROID_ID setting, returning 0 when that
 * setting is absent.
 */
package com.solrino.library.utils.device;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备标识
 */
public class DeviceUtils {

    /** 设备标识（ANDROID_ID）的哈希值，取不到时为 0 */
    public static int getImeiHashCode(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? 0 : id.hashCode();
    }
}
