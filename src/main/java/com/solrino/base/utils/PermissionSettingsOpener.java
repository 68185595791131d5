/*
 * Stores a context and, when open is called, sends the user to this app's system details page
 * through SettingsJumper.
 */
package com.solrino.base.utils;

import android.content.Context;

/**
 * 打开本应用的权限设置页.
 */
public class PermissionSettingsOpener {

    private final Context context;

    public PermissionSettingsOpener(Context context) {
        this.context = context;
    }

    public void open() {
        SettingsJumper.openManufacturerPermissionSettings(context);
    }
}
