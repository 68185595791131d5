package com.garnemex.source;

import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

public class StreamImageSource implements ImageSource {
    private InputStream stream;

    public StreamImageSource(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public BitmapRegionDecoder createDecoder() throws IOException {
        return BitmapRegionDecoder.newInstance(stream, false);
    }

    @Override
    public int[] getSize() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header; if the stream can't be decoded, both sizes come back as -1.
        options.inJustDecodeBounds = true;
        // The Rect receives the image padding and is then discarded.
        BitmapFactory.decodeStream(stream, new Rect(), options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
