/*
 * Wraps the legacy android.hardware.Camera API as a process-wide singleton that opens the front or
 * back camera and streams preview frames into a SurfaceTexture. Preview setup runs through
 * setPreviewTexture, which attaches the texture and then applies a fixed preview configuration and
 * starts the preview. openCamera closes any open camera and reopens the one facing the same way,
 * reattaching the last stored texture.
 */
package com.dralenia.filterlib.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;
import java.util.List;

public class CameraEngine {

    private static final String TAG = "CameraEngine";

    private static final int FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;

    private static final int FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;

    private static final float ASPECT_RATIO = 4.f / 3.f;

    /**
     * Starts at 0, which equals CAMERA_FACING_BACK, so openCamera opens the back camera if neither
     * open method has succeeded yet.
     */
    private int facing;

    private Camera camera = null;

    private Camera.Parameters parameters;

    private SurfaceTexture surfaceTexture;

    private boolean previewing = false;

    private static CameraEngine instance = null;

    public static CameraEngine getInstance(){
        if(instance == null){
            instance = new CameraEngine();
        }
        return instance;
    }

    private CameraEngine(){

    }

    /**
     * Opens the first camera reported as front-facing and returns false without changing state
     * when there is none. openBackCamera does the same for the back-facing camera.
     */
    public boolean openFrontCamera() {
        int numOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == FACING_FRONT) {
                camera = Camera.open(i);
                facing = FACING_FRONT;
                return true;
            }
        }
        return false;
    }

    public boolean openBackCamera(){
        int numOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == FACING_BACK) {
                camera = Camera.open(i);
                facing = FACING_BACK;
                return true;
            }
        }
        return false;
    }

    /**
     * Reuses the stored surfaceTexture. If no camera with the remembered facing is found, camera
     * stays null and setPreviewTexture does nothing.
     */
    public void openCamera(){
        closeCamera();
        if(facing == FACING_FRONT)
            openFrontCamera();
        else
            openBackCamera();
        setPreviewTexture(surfaceTexture);
    }

    /**
     * The texture is stored only when a camera is open, so a texture passed with no camera open is
     * not kept for a later openCamera.
     */
    public void setPreviewTexture(SurfaceTexture surfaceTexture){
        if(previewing){
            camera.stopPreview();
        }
        if(camera != null) {
            this.surfaceTexture = surfaceTexture;
            try {
                camera.setPreviewTexture(surfaceTexture);
            } catch (IOException e) {
                e.printStackTrace();
            }
            applyPreviewSettings();
        }
    }

    private void applyPreviewSettings(){
        if(camera != null) {
            // The preview size is chosen as the narrowest supported 4:3 size at least 800 pixels
            // wide. The display is then rotated 90 degrees.
            parameters = camera.getParameters();

            //设置预览图大小，根据相机支持的尺寸自动匹配
            Camera.Size size = CameraUtils2.getOptimalPreviewSize(parameters.getSupportedPreviewSizes(),
                    ASPECT_RATIO, 800);
            parameters.setPreviewSize(size.width, size.height);

            // 相机预览角度
            camera.setDisplayOrientation(90);

            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);

            }
            // Parameters must be applied before startPreview, and they are read back afterwards so
            // the log shows the sizes the driver actually accepted.
            camera.setParameters(parameters);
            camera.startPreview();
            previewing = true;

            parameters = camera.getParameters();
            Log.i(TAG, "最终设置:PreviewSize--With = " + parameters.getPreviewSize().width
                    + "Height = " + parameters.getPreviewSize().height);
            Log.i(TAG, "最终设置:PictureSize--With = " + parameters.getPictureSize().width
                    + "Height = " + parameters.getPictureSize().height);
        }
    }

    public boolean isPreviewing(){
        return previewing;
    }

    /**
     * Clears the preview callback before stopping and releasing the camera, then nulls the
     * reference so later calls skip the open camera.
     */
    public void closeCamera(){
        if(camera != null){
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
            camera.release();
            camera = null;
        }
    }
}
