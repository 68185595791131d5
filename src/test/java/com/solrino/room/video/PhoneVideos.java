/*
 * Answers the media-store query of the upload page with at most one video row, built from static
 * state that holdOneVideo sets. Tests call holdOneVideo and then register this provider under the
 * "media" authority with Robolectric.setupContentProvider before opening the page. Insert, delete
 * and update change nothing.
 */
package com.solrino.room.video;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

/** The phone's media library as the upload page queries it: one video file of the given length. */
public class PhoneVideos extends ContentProvider {

    /**
     * Static, so the provider instance Robolectric creates reads what holdOneVideo set.
     */
    static File file;
    static long durationMs;

    /** Puts a video of this length on the phone (a real file, so the page accepts its path). */
    static void holdOneVideo(File dir, long durationMs) throws Exception {
        file = new File(dir, "VID_0001.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 2048 zero bytes give the file a non-zero length for the SIZE column.
            out.write(new byte[2048]);
        }
        PhoneVideos.durationMs = durationMs;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.SIZE, MediaStore.Video.VideoColumns.MIME_TYPE,
                MediaStore.Video.VideoColumns.WIDTH, MediaStore.Video.VideoColumns.HEIGHT, MediaStore.Video.VideoColumns.MINI_THUMB_MAGIC});
        // With no video held the cursor has its columns but no rows.
        if (file != null) {
            // Values follow the column order: path, id 1, the held duration, the file's length,
            // MIME type, 720x1280 and thumb magic 0.
            c.addRow(new Object[]{file.getAbsolutePath(), 1, durationMs, file.length(), "video/mp4", 720, 1280, 0});
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return "video/mp4";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
