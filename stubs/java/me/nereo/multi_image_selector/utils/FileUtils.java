/*
 * Stand-in for a class of the app's fork of the MultiImageSelector image picker
 * (me.nereo.multi_image_selector), which no registry serves in this form. Written from the
 * members the app and the in-tree part of the fork use.
 */
package me.nereo.multi_image_selector.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    /** A new empty JPEG file for a camera capture, in the pictures directory (app cache when unavailable). */
    public static File createTmpFile(Context context) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String name = "multi_image_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        return File.createTempFile(name, ".jpg", dir);
    }

    /** Adds a saved file to the media store, so the picker lists it. */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
