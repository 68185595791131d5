/*
 * Sends the files in the app's music directory to the Android media scanner and copies bundled
 * asset files to disk. Both operations use the application context captured at construction, so an
 * instance does not hold on to the caller's Activity.
 */
package com.solrino.base.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.solrino.base.storage.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 本地音乐与内置资源: 扫描音乐目录进媒体库; 把 assets 中的资源拷到本地文件.
 */
public class MusicScanner {

    private final Context context;

    public MusicScanner(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 让媒体库扫描音乐目录下的文件.
     */
    public void scan() {
        File dir = new File(StoragePaths.getMusicDir());
        // listFiles returns null when the directory is missing or is not a directory.
        // Subdirectories are included in the result and are passed on like files.
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        // Null MIME types let the scanner infer each type from the file. With the null callback,
        // completion is not reported.
        MediaScannerConnection.scanFile(context, paths, null, null);
    }

    /**
     * 把 assets 中的文件拷到 destPath, 已有文件会被覆盖.
     */
    public void copyFile(String assetPath, String destPath) throws IOException {
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        // The parent directories are created first because FileOutputStream fails when they do not
        // exist.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetPath);
            // Opening the output stream truncates any existing file, which is how an older copy
            // gets overwritten.
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }
}
