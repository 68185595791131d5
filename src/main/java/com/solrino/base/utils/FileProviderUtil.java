/*
 * Turns files and path strings into Uris. From Android 7, getUriForFile goes through the app's
 * FileProvider authority, and earlier versions use a plain file Uri.
 */
package com.solrino.base.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.solrino.base.provider.LiveFileProvider;

import java.io.File;

/**
 * 文件转 Uri: Android 7 起通过本应用的 FileProvider.
 */
public class FileProviderUtil {

    private FileProviderUtil() {
    }

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FileProvider.getUriForFile throws IllegalArgumentException when the file lies
            // outside the paths configured for this authority.
            return FileProvider.getUriForFile(context, LiveFileProvider.AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 地址可以是 content:// 或 file:// Uri, 也可以是本地路径.
     */
    public static Uri getUri(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("content://") || path.startsWith("file://")) {
            return Uri.parse(path);
        }
        return Uri.fromFile(new File(path));
    }
}
