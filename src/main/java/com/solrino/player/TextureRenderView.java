/*
 * Connects a TextureView to the RenderView contract. It wraps each SurfaceTexture in a Surface for
 * the surface callback and leaves sizing to a VideoSizeMeasurer, requesting a new layout whenever
 * the video size or sample aspect ratio changes.
 */
package com.solrino.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

/**
 * Render view over a TextureView (render type 2 of UXVideoView).
 */
public class TextureRenderView extends TextureView implements RenderView, TextureView.SurfaceTextureListener {

    private final VideoSizeMeasurer measurer;
    private SurfaceCallback surfaceCallback;
    private Surface surface;

    public TextureRenderView(Context context) {
        super(context);
        measurer = new VideoSizeMeasurer(this);
        setSurfaceTextureListener(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Zero or negative sizes are ignored, so the measurer keeps its previous values.
        if (videoWidth > 0 && videoHeight > 0) {
            measurer.setVideoSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    public void setVideoSampleAspectRatio(int sarNum, int sarDen) {
        if (sarNum > 0 && sarDen > 0) {
            measurer.setSampleAspectRatio(sarNum, sarDen);
            requestLayout();
        }
    }

    @Override
    public void setSurfaceCallback(SurfaceCallback callback) {
        this.surfaceCallback = callback;
        // A callback set after the texture became available gets the existing surface at once.
        // This makes the order of setup calls irrelevant.
        if (callback != null && surface != null) {
            callback.onSurfaceCreated(surface);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes from the measurer rather than from the default TextureView measurement.
        measurer.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measurer.getMeasuredWidth(), measurer.getMeasuredHeight());
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (surfaceCallback != null) {
            surfaceCallback.onSurfaceCreated(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The callback is told first, so the player can detach before the Surface is released.
        if (surfaceCallback != null) {
            surfaceCallback.onSurfaceDestroyed();
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
