/*
 * Opens the system details screen for this app. If that screen cannot be started, it opens the
 * general settings screen instead.
 */
package com.solrino.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳转到系统设置中本应用的详情页 (权限在该页设置).
 */
public class SettingsJumper {

    private SettingsJumper() {
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:" URI from this app's package name, which decides whose details page
        // opens.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Intent fallback = new Intent(Settings.ACTION_SETTINGS);
            // The fallback always adds the new-task flag, whatever kind of context was passed.
            fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(fallback);
        }
    }

    public static void openManufacturerPermissionSettings(Context context) {
        openAppSettings(context);
    }
}
