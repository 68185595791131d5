/*
 * Maps each permission request code to the Android permission strings it needs. The map is filled
 * once in a static block, so getPermissions answers with a single lookup. PER_CODE_SHOOTING_PAGE
 * and PER_CODE_EXTERNAL_STORAGE each group several permissions under one code.
 */
package com.solrino.base.permission;

import android.Manifest;
import android.util.SparseArray;

/**
 * 权限请求常量
 */
public class PermissionConstants {

    /**
     * 音视频录制页面需要的权限 录音
     */
    public static final int PER_CODE_RECORD = 2;
    /**
     * 音视频录制页面需要的权限 拍摄
     */
    public static final int PER_CODE_CAMERA = 3;

    /**
     * 拍摄视频页相关权限,集合
     */
    public static final int PER_CODE_SHOOTING_PAGE = 4;


    /**
     * 定位权限
     */
    public static final int PER_CODE_INSTALL_APP = 5;
    /**
     * 读取短信权限权限
     */
    public static final int PER_CODE_READ_RECEIVER_SMS = 6;

    /**
     * 读取手机状态权限
     */
    public static final int PER_CODE_READ_PHONE_STATE = 7;

    /**
     * 读写SD卡权限
     */
    public static final int PER_CODE_EXTERNAL_STORAGE = 8;

    /**
     * Keyed by the int request codes above; SparseArray stores those keys without boxing them.
     */
    private static SparseArray<String[]> sPermissionMaps = new SparseArray<>();

    static {
        // Each put must use a distinct code, because a later put with the same key replaces the
        // earlier array.
        sPermissionMaps.put(PER_CODE_RECORD, new String[]{Manifest.permission.RECORD_AUDIO});
        sPermissionMaps.put(PER_CODE_CAMERA, new String[]{Manifest.permission.CAMERA});
        sPermissionMaps.put(PER_CODE_SHOOTING_PAGE, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
        });
        sPermissionMaps.put(PER_CODE_INSTALL_APP, new String[]{Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS});
        sPermissionMaps.put(PER_CODE_READ_RECEIVER_SMS, new String[]{Manifest.permission.READ_SMS});
        sPermissionMaps.put(PER_CODE_READ_PHONE_STATE, new String[]{Manifest.permission.READ_PHONE_STATE});
        sPermissionMaps.put(PER_CODE_EXTERNAL_STORAGE, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * Returns the stored array itself, not a copy, so callers must not modify it. A code with no
     * entry, such as 0 or 1, gives null.
     */
    public static String[] getPermissions(int code) {
        return sPermissionMaps.get(code);
    }
}
