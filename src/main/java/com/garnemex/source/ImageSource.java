/*
 * Abstracts where an image comes from: a region decoder factory plus a width and height lookup.
 */
package com.garnemex.source;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

/**
 * 图片来源
 */
public interface ImageSource {
    BitmapRegionDecoder createDecoder() throws IOException;

    int[] getSize();
}
