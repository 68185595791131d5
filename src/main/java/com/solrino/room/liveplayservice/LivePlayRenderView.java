/*
 * A TextureView that passes its SurfaceTexture to a SurfaceStateListener when the texture is
 * created or destroyed. It rescales the picture to fit and centre whenever the view size, video
 * size, sample aspect ratio or rotation changes. All of those paths call applyTransform, which
 * waits until both the view and the video have sizes. Setting a shot listener grabs the current
 * frame into lastShot before notifying it.
 */
package com.solrino.room.liveplayservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * 直播/回放拉流画面的渲染view。SurfaceTexture交给播放服务渲染；按视频尺寸、采样宽高比和旋转角度
 * 以居中适配方式缩放画面；可截取当前画面作为页面切到后台前的截图.
 */
public class LivePlayRenderView extends TextureView implements TextureView.SurfaceTextureListener {

    public interface SurfaceStateListener {
        void onSurfaceCreated(SurfaceTexture surfaceTexture);

        void onSurfaceDestroyed(SurfaceTexture surfaceTexture);
    }

    public interface OnVideoShotBackgroundListener {
        void onShotToBackground();
    }

    private SurfaceStateListener surfaceStateListener;
    private OnVideoShotBackgroundListener videoShotBackgroundListener;
    private int videoWidth;
    private int videoHeight;
    /**
     * Sample aspect ratio defaults to 1:1, meaning square pixels, until the player reports
     * otherwise.
     */
    private int sarNum = 1;
    private int sarDen = 1;
    private int videoRotation;
    private Bitmap lastShot;

    public LivePlayRenderView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void setSurfaceStateChangeListener(SurfaceStateListener listener) {
        this.surfaceStateListener = listener;
    }

    /**
     * 截取当前画面后回调，用于切后台前保留最后一帧.
     */
    public void setVideoShot2backgroundListener(OnVideoShotBackgroundListener listener) {
        this.videoShotBackgroundListener = listener;
        if (listener != null) {
            // A frame is grabbed only while the texture is available; otherwise lastShot becomes
            // null. The listener runs right after, so it can read getLastShot. Passing null leaves
            // the previous shot in place.
            lastShot = isAvailable() ? getBitmap() : null;
            listener.onShotToBackground();
        }
    }

    public Bitmap getLastShot() {
        return lastShot;
    }

    public void setVideoSize(int width, int height) {
        // Non-positive sizes are ignored and the last valid size is kept.
        if (width <= 0 || height <= 0) {
            return;
        }
        this.videoWidth = width;
        this.videoHeight = height;
        applyTransform();
    }

    public void setVideoSampleAspectRatio(int num, int den) {
        if (num <= 0 || den <= 0) {
            return;
        }
        this.sarNum = num;
        this.sarDen = den;
        applyTransform();
    }

    public void setVideoRotation(int rotation) {
        this.videoRotation = rotation;
        applyTransform();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyTransform();
    }

    private void applyTransform() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Skipped until the view is laid out and a video size is known. Aspect ratio or rotation
        // set earlier is applied later from onSizeChanged or setVideoSize.
        if (viewWidth <= 0 || viewHeight <= 0 || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        // The stored width is stretched by the sample aspect ratio. For example, 1280×720 at 4:3
        // gives content of about 1706.7×720.
        float contentWidth = videoWidth * (float) sarNum / sarDen;
        float contentHeight = videoHeight;
        // Quarter-turn rotations swap the content axes; 90, 270 and -90 all swap, while 0 and 180
        // do not.
        boolean swap = videoRotation % 180 != 0;
        if (swap) {
            float t = contentWidth;
            contentWidth = contentHeight;
            contentHeight = t;
        }
        // Fits the content inside the view. For a 1080×1920 view and 1920×1080 content, scale =
        // min(0.5625, 1.78) = 0.5625, giving 1080×607.5 centred.
        float scale = Math.min(viewWidth / contentWidth, viewHeight / contentHeight);
        float drawWidth = contentWidth * scale;
        float drawHeight = contentHeight * scale;
        Matrix matrix = new Matrix();
        float cx = viewWidth / 2f;
        float cy = viewHeight / 2f;
        if (swap) {
            // The TextureView stretches the buffer to fill the view, so each factor is drawn size
            // divided by view size. When rotated, the factors are swapped before rotating.
            // Example: 1920×1080 video at 90° in a 1080×1920 view gives x × 1.78 and y × 0.5625,
            // which after rotation is 1080×1920 and fills the view.
            matrix.setScale(drawHeight / viewWidth, drawWidth / viewHeight, cx, cy);
        } else {
            matrix.setScale(drawWidth / viewWidth, drawHeight / viewHeight, cx, cy);
        }
        // Rotation is about the view centre and applied after scaling, so the scaled box turns in
        // place.
        matrix.postRotate(videoRotation, cx, cy);
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (surfaceStateListener != null) {
            surfaceStateListener.onSurfaceCreated(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        applyTransform();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (surfaceStateListener != null) {
            surfaceStateListener.onSurfaceDestroyed(surface);
        }
        // Returning true lets the TextureView release the SurfaceTexture itself after the listener
        // has been told.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
