package com.solrino.player;

import android.view.Surface;

/**
 * The render surface of a UXVideoView: it reports its Surface and lays itself out for the video
 * size (see VideoSizeMeasurer).
 */
public interface RenderView extends UXIVideoView {

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int sarNum, int sarDen);

    void setSurfaceCallback(SurfaceCallback callback);

    interface SurfaceCallback {
        void onSurfaceCreated(Surface surface);

        void onSurfaceDestroyed();
    }
}
