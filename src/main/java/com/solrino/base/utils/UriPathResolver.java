/*
 * Maps a Uri to a local file path. File or scheme-less Uris yield their path part; any other Uri
 * is queried through the content resolver for the media DATA column, and a miss or error gives
 * null.
 */
package com.solrino.base.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 由 Uri 取得本地文件路径: file:// 直接取路径, content:// 查媒体库的 _data 列.
 */
public class UriPathResolver {

    private UriPathResolver() {
    }

    public static String getPath(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // A scheme-less Uri, for example one parsed from "/sdcard/a.jpg", is treated as a plain
        // path.
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every exit, including the returns inside try, so the cursor is closed
            // whichever way the method leaves.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
