/*
 * Reports whether the calling process or this app holds RECORD_AUDIO, and treats a null context as
 * not granted.
 */
package com.solrino.library.utils.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 连麦前的录音权限检查
 */
public class PermissionUtils {

    /** 是否已取得录音权限 */
    public static boolean check(Context context) {
        return context != null && context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }
}
