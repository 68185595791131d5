/*
 * Implements ImageSource over an InputStream by reading the whole stream into memory once and
 * caching the bytes. Both createDecoder and getSize then work from that same array, even though
 * the stream itself can only be consumed once.
 */
package com.garnemex.source;

import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamImageSource implements ImageSource {
    private InputStream stream;
    private byte[] data;

    public StreamImageSource(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public BitmapRegionDecoder createDecoder() throws IOException {
        byte[] bytes = readBytes();
        return BitmapRegionDecoder.newInstance(bytes, 0, bytes.length, false);
    }

    private byte[] readBytes() throws IOException {
        // The stream is drained only on the first call and later calls return the cached array, so
        // getSize and createDecoder may be called in either order.
        if (data == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        }
        return data;
    }

    @Override
    public int[] getSize() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        byte[] bytes;
        try {
            bytes = readBytes();
        } catch (IOException e) {
            // A read failure is reported as the size {-1, -1}, not as an exception.
            return new int[]{-1, -1};
        }
        BitmapFactory.decodeStream(new ByteArrayInputStream(bytes), new Rect(), options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
