/*
 * Implements ImageSource for an image file given by path: createDecoder opens a region decoder on
 * the file, and getSize reads only the header for the dimensions.
 */
package com.garnemex.source;

import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;

import java.io.File;
import java.io.IOException;

public class FileImageSource implements ImageSource {
    private String path;

    public FileImageSource(String path) {
        this.path = path;
    }

    public FileImageSource(File file) {
        this.path = file.getAbsolutePath();
    }

    @Override
    public BitmapRegionDecoder createDecoder() throws IOException {
        return BitmapRegionDecoder.newInstance(path, false);
    }

    @Override
    public int[] getSize() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no pixel memory is allocated and only outWidth and
        // outHeight are filled in.
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
