package com.solrino.gsylibrarysource.listener;

import android.graphics.Bitmap;

/**
 * Receives the frame captured from a playing video.
 */
public interface FrameCaptureListener {
    void onFrameCaptured(Bitmap bitmap);
}
