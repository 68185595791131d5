/*
 * Swaps file-scheme Uris for FileProvider Uris so they can go to other apps.
 */
package com.solrino.base.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * file:// 地址转成可以交给其他应用的 content:// 地址.
 */
public class ContentUriUtils {

    private ContentUriUtils() {
    }

    public static Uri convertUri(Context context, Uri uri) {
        // Only a file Uri with a path is converted. A content Uri, another scheme, or null comes
        // back unchanged.
        if (uri != null && "file".equals(uri.getScheme()) && uri.getPath() != null) {
            return fromFile(context, new File(uri.getPath()));
        }
        return uri;
    }

    public static Uri fromFile(Context context, File file) {
        return FileProviderUtil.getUriForFile(context, file);
    }
}
