/*
 * Static helpers over the support library permission APIs. They report whether all given
 * permissions are granted, whether any needs a rationale, and whether a result array is all
 * granted.
 */
package com.solrino.base.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限检查.
 */
public class PermissionCheck {

    private PermissionCheck() {
    }

    /**
     * 所有权限都已授予时返回 true.
     */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        // Null inputs count as not granted, while an empty list passes the loop and returns true.
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 任一权限需要向用户说明用途时返回 true.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        // Stops at the first permission that needs a rationale; an empty list gives false.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 授权结果全部为已授予时返回 true; 结果为空视为未授予.
     */
    public static boolean verifyPermissions(int... grantResults) {
        // Unlike hasSelfPermissions, an empty result array returns false here.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
