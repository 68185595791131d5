/*
 * Storage permission result callback. onGranted is required, and onDenied does nothing by default.
 */
package com.solrino.base.storage;

public abstract class PermissionCallback {

    public abstract void onGranted();

    public void onDenied() {
    }
}
