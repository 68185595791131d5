package com.solrino.gsylibrarysource.d;

import android.graphics.Bitmap;

/**
 * Receives the frame captured from a playing video.
 */
public interface c_2 {
    void a(Bitmap bitmap);
}
