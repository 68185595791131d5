package com.solrino.live.mediarender.util;

import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.util.Log;

import java.util.List;

public class CameraUtils {
    private static final String TAG = CameraUtils.class.getSimpleName();

    /**
     * Attempts to find a preview size that matches the provided width and height (which
     * specify the dimensions of the encoded video).  If it fails to find a match it uses
     * the supported preview size whose aspect ratio is closest to the requested one.
     */
    public static Size findPreviewSize(Camera.Parameters parameters, int videoWidth, int videoHeight, boolean isPortraitMode) {
        int previewWidth = videoWidth;
        int previewHeight = videoHeight;
        // The swap lets a portrait request such as 720x1280 be compared against a width-first
        // entry such as 1280x720.
        if (isPortraitMode) {
            int tmp = previewWidth;
            previewWidth = previewHeight;
            previewHeight = tmp;
        }

        List<Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        // An exact size match wins, and the first one in list order is taken.
        for (Size size : supportedPreviewSizes) {
            if (size.width == previewWidth && size.height == previewHeight) {
                parameters.setPreviewSize(size.width, size.height);
                return size;
            }
        }

        // For example, 1280x720 gives a desired ratio of about 1.778.
        float desiredRatio = previewWidth / (float) previewHeight;

        float bestRatio = Float.MAX_VALUE;
        Size bestSize = null;
        for (Size size : supportedPreviewSizes) {
            float ratio = size.width / (float) size.height;
            float result = Math.abs(desiredRatio - ratio);
            // The strict comparison keeps the first of several equally close sizes.
            if (result < bestRatio) {
                bestRatio = result;
                bestSize = size;
            }
        }
        parameters.setPreviewSize(bestSize.width, bestSize.height);
        return bestSize;
    }

    /**
     * Attempts to find a fixed preview frame rate that matches the desired frame rate.
     *
     * @return The chosen frame rate, in the same units as the camera's preview fps ranges.
     */
    public static int findPreviewFpsRange(Camera.Parameters parameters, int targetFps) {
        List<int[]> supportedFpsRanges = parameters.getSupportedPreviewFpsRange();
        // Only fixed ranges, where the minimum equals the maximum, count as a match.
        for (int[] entry : supportedFpsRanges) {
            if (entry[0] == entry[1] && entry[0] == targetFps) {
                parameters.setPreviewFpsRange(entry[0], entry[1]);
                return entry[0];
            }
        }

        int[] tmp = new int[2];
        parameters.getPreviewFpsRange(tmp);
        int guess;
        // This fallback does not change the parameters. It returns the current fixed rate, or half
        // the current maximum, so 15000..30000 gives 15000.
        if (tmp[0] == tmp[1]) {
            guess = tmp[0];
        } else {
            guess = tmp[1] / 2;
        }
        Log.d(TAG, "Couldn't find match for " + targetFps + ", using " + guess);
        return guess;
    }
}
