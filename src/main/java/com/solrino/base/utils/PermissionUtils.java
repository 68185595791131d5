/*
 * Reports whether runtime permissions are granted by comparing ContextCompat.checkSelfPermission
 * against PERMISSION_GRANTED. Every check goes through granted, which uses the application context
 * held by AppManager when the caller passes null. Storage counts as granted only when both the
 * read and the write permission are granted.
 */
package com.solrino.base.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.solrino.base.AppManager;

/**
 * 运行时权限是否已授予; 不带 context 的重载使用应用 context.
 */
public class PermissionUtils {

    private PermissionUtils() {
    }

    private static boolean granted(Context context, String permission) {
        // This fallback is what allows the no-argument overloads to pass null.
        Context ctx = context != null ? context : AppManager.getInstance().getContext();
        // Any result other than PERMISSION_GRANTED returns false.
        return ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCameraPermission() {
        return hasCameraPermission(null);
    }

    public static boolean hasCameraPermission(Context context) {
        return granted(context, Manifest.permission.CAMERA);
    }

    public static boolean hasRecordAudioPermission() {
        return hasMicrophonePermission(null);
    }

    public static boolean hasMicrophonePermission(Context context) {
        return granted(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean hasReadStoragePermission(Context context) {
        return granted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasWriteStoragePermission(Context context) {
        return granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasStoragePermission() {
        return hasStoragePermission(null);
    }

    public static boolean hasStoragePermission(Context context) {
        return hasReadStoragePermission(context) && hasWriteStoragePermission(context);
    }

    /** 系统版本支持运行时权限 (6.0 及以上). */
    public static boolean isSdkSupported() {
        // Build.VERSION_CODES.M is API level 23.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 配音录制前检查录音权限; message 是没有权限时给用户的说明, 由调用方提示.
     */
    public static boolean hasPermission(Context context, String message) {
        // Only the record-audio permission is checked, with the same fallback for a null context.
        return hasMicrophonePermission(context);
    }
}
