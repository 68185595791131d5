/*
 * Starts the system camera or gallery with startActivityForResult; the caller matches the result
 * by requestCode.
 */
package com.solrino.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 打开系统相机拍照 / 系统相册选图, 结果在 onActivityResult 按 requestCode 返回.
 */
public class CameraUtils {

    private CameraUtils() {
    }

    /**
     * 拍照, 照片写到 uri.
     */
    public static void startCamera(Activity activity, Uri uri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full photo to this Uri instead of returning a thumbnail in the
        // result; the flags let the camera app write to a content Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 从相册选一张图片.
     */
    public static void startPhoto(Activity activity, Uri uri, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // The output Uri extra is added only when the caller supplies one.
        if (uri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
