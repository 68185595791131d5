/*
 * Camera preview on a TextureView it creates. The camera opens through the shared CameraEngine
 * once the surface is available, reopens on each switchCamera, and closes when the surface is
 * destroyed or release is called. The surface from the listener is cached in surfaceTexture, and
 * openCamera does nothing while it is null. A switch before the surface exists therefore only
 * flips the flag, which the first open then uses.
 */
package com.solrino.room.core.capture;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;

import com.dralenia.filterlib.camera.CameraEngine;
import com.solrino.base.log.AppLog;

/**
 * 开播页的摄像头预览：默认前置摄像头，可切换前后摄像头，离开时释放摄像头.
 */
public class CaptureWidget implements TextureView.SurfaceTextureListener {

    private static final String TAG = "CaptureWidget";

    private final TextureView previewView;
    private SurfaceTexture surfaceTexture;
    /**
     * Chooses which camera the next open uses; starts as front.
     */
    private boolean frontCamera = true;

    public CaptureWidget(Activity activity) {
        previewView = new TextureView(activity);
        previewView.setSurfaceTextureListener(this);
    }

    public View getView() {
        return previewView;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
        openCamera();
    }

    private void openCamera() {
        if (surfaceTexture == null) {
            return;
        }
        CameraEngine engine = CameraEngine.getInstance();
        // Closes whatever camera the shared engine has open before opening the chosen one.
        engine.closeCamera();
        try {
            boolean opened = frontCamera ? engine.openFrontCamera() : engine.openBackCamera();
            // The preview binds only if the open succeeded; on false the camera stays closed and
            // nothing is logged.
            if (opened) {
                engine.setPreviewTexture(surfaceTexture);
            }
        } catch (RuntimeException e) {
            // 摄像头被占用或无权限
            AppLog.logLiveCommon(TAG, "open camera failed: " + e);
        }
    }

    public void release() {
        CameraEngine.getInstance().closeCamera();
        // Clearing the surface stops later switchCamera calls from reopening the camera until a
        // new surface arrives.
        surfaceTexture = null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        openCamera();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        release();
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
