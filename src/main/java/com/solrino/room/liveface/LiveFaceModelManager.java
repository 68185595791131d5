/*
 * Drives a virtual avatar from the front camera. openCamera sets up preview frames, onPreviewFrame
 * limits them to about 30 per second, and detectFace runs the native face detector. detectFace
 * sends the head pose to the scene bridge, or a held or zoomed-out idle pose when no face is seen.
 * initFacepp loads the detector on a background thread and sets isInitFacePP, which gates
 * detection. Detection, detector release and encoder start/stop all lock mLock. A static handler
 * re-pushes the last output frame every 500 ms while resumed is false, and destroy tears
 * everything down.
 */
package com.solrino.room.liveface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.TextureView;
import android.widget.ImageView;

import com.gl.softphone.UGoManager;
import com.megvii.beautify.jni.FaceInfo;
import com.megvii.beautify.jni.FaceppController;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.density.FileUtils;
import com.solrino.room.R;
import com.solrino.virtualimage.RenderThread;
import com.solrino.virtualimage.engine.EngineStateCallback;
import com.solrino.virtualimage.engine.FaceModelManager;
import com.solrino.virtualimage.engine.FaceTextureView;
import com.solrino.virtualimage.engine.UxinSceneBridge;
import com.solrino.virtualimage.scene.UxinScenePara;
import com.solrino.virtualimage.scene.UxinSceneSync;

import java.util.List;

import org.webrtc.a.c_2;

public class LiveFaceModelManager extends FaceModelManager implements Camera.PreviewCallback {
    private final String TAG = "LiveFaceModelManager";
    private Camera mCamera;
    //旋转角度
    private float mCameraRotation = 0;
    /**
     * Reentrancy guard: while a detection pass runs, further detectFace calls return at once.
     */
    private boolean mDetecting;
    //设置分辨率
    private int cameraImageWidth = 0;
    /**
     * Both dimensions stay 0 until openCamera picks a preview size and are never reset, so later
     * openCamera calls reuse the first size chosen.
     */
    private int cameraImageHeight = 0;
    //是否初始化人脸识别
    private boolean isInitFacePP = false;
    private org.webrtc.a.a_2 webrtcHelper = null;
    //是否正在播放idle动画
    private boolean mIdleAnimation = true;
    //连续未检测到人脸的帧数
    private int mIdleCount = 0;
    //后台推流帧控制
    private static Handler frameHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // An outputWidth of -1 means no frame is available (initScene and destroy set it), so
            // the loop ends here without rescheduling.
            if (outputByte == null || outputWidth == -1) {
                return;
            }

            // While resumed is false the last frame is pushed again and the message is reposted,
            // giving two pushes per second; once onResume sets it true, nothing is reposted and
            // the loop ends.
            if (!resumed) {
                UGoManager.getInstance().pub_UGoVideoFrame(outputByte, outputWidth, 1, 0, 0, 15);
                sendEmptyMessageDelayed(1, 500);
            }
        }
    };
    private ImageView faceStateImage;
    /**
     * Static, so one value is shared by every instance and read by the static frameHandler;
     * starting true keeps the loop idle until the first onPause.
     */
    private static boolean resumed = true;
    /**
     * Must be set through setTextureView before openCamera, which attaches the preview to this
     * view's SurfaceTexture.
     */
    private TextureView textureView;

    //初始化Scene

    /**
     * @param textureView
     * @param sceneName
     * @param camera
     * @param ogreView
     */
    public void initScene(FaceTextureView textureView, String sceneName, boolean camera, boolean ogreView, EngineStateCallback engineStateCallback, ImageView faceStateImage, int mSceneType) {
        super.initEngine(textureView, sceneName, camera, ogreView, engineStateCallback, mSceneType);
        this.faceStateImage = faceStateImage;
        // Clears any frame left by a previous scene and cancels pending loop messages, so the
        // background loop cannot re-push stale output for the new scene.
        outputByte = null;
        outputWidth = -1;
        if (frameHandler != null) {
            frameHandler.removeCallbacksAndMessages(null);
        }
        this.mSceneType = mSceneType;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The surface is back, so any pending background re-push message is cancelled before the
        // engine reattaches.
        frameHandler.removeCallbacksAndMessages(null);
        AppLog.logVirtualCharacter(TAG, "onSurfaceTextureAvailable");
        super.onSurfaceTextureAvailable(surface, width, height);
        // The initial view and the one-shot click animation are applied only when both the engine
        // and this scene exist; otherwise the surface is attached with no scene setup.
        if (UxinSceneBridge.sHasCreatedEngine && mCreatedScene) {
            //初始启动界面,设置视角
            updateCameraPosition(19);
            //播放一次点击动画
            runAnimation(UxinScenePara.kUXAnim_Click01);
            UxinSceneBridge.disableIdleAnimationWaitEnded();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Starts the background frame loop, which runs only while resumed is false.
        frameHandler.sendEmptyMessageDelayed(1, 500);
        AppLog.logVirtualCharacter(TAG, "onSurfaceTextureDestroyed");
        return super.onSurfaceTextureDestroyed(surface);
    }

    @Override
    public void onResume() {
        AppLog.logVirtualCharacter(TAG, "onResume");
        // Setting the shared flag true makes the next pending loop message exit without
        // rescheduling.
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.logVirtualCharacter(TAG, "onPause");
        // With resumed false, the loop started in onSurfaceTextureDestroyed keeps pushing the last
        // frame.
        resumed = false;
    }


    /**
     * 相机打开状态
     */
    private boolean mCameraOpen;
    public boolean isCameraOpen() {
        return mCameraOpen;
    }

    /**
     * 打开摄像头
     */
    public void openCamera() {
        try {
            // mCameraOpen is set before Camera.open, so a second call while open returns early;
            // the catch block clears it again on any failure.
            if (mCameraOpen) {
                AppLog.logVirtualCharacter(TAG, "openCamera: has open");
                return;
            }
            mCameraOpen = true;
            mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            // Nexus models get display orientation 270 instead of 90 and a rotation of -π, which
            // detectFace passes to the scene with every detected pose.
            if (Build.MODEL.indexOf("Nexus") != -1) {
                mCameraRotation = -(float) Math.PI;
                mCamera.setDisplayOrientation(270);
            } else {
                mCameraRotation = 0;
                mCamera.setDisplayOrientation(90);
            }
            mCamera.setPreviewCallback(this);

            //获取当前支持的相机分辨率
            Camera.Parameters params = mCamera.getParameters();
            List<Camera.Size> sizeList = params.getSupportedPreviewSizes();
            int sizeCount = sizeList.size();
            //标准尺寸（通常能够支持的较好）
            if (cameraImageWidth == 0 && cameraImageHeight == 0) {
                for (int i = 0; i < sizeCount; i++) {
                    if (sizeList.get(i).width == 352 && sizeList.get(i).height == 288) {
                        cameraImageWidth = 352;
                        cameraImageHeight = 288;
                    }
                }
            }

            if (cameraImageWidth == 0 && cameraImageHeight == 0) {
                for (int i = 0; i < sizeCount; i++) {
                    if (sizeList.get(i).width == 320 && sizeList.get(i).height == 240) {
                        cameraImageWidth = 320;
                        cameraImageHeight = 240;
                    }
                }
            }
            if (cameraImageWidth == 0 && cameraImageHeight == 0) {
                for (int i = 0; i < sizeCount; i++) {
                    if (sizeList.get(i).width == 640 && sizeList.get(i).height == 480) {
                        cameraImageWidth = 640;
                        cameraImageHeight = 480;
                    }
                }
            }
            //如果有上面的分辨率就使用，否则就使用相机列表中的第一项
            if (cameraImageWidth == 0 && cameraImageHeight == 0) {
                // Falls back to the first listed size; an empty list throws here and is handled by
                // the catch block.
                cameraImageWidth = sizeList.get(0).width;
                cameraImageHeight = sizeList.get(0).height;
            }

            params.setPreviewSize(cameraImageWidth, cameraImageHeight);
            // Camera FPS ranges are in thousandths of a frame per second, so 30 fps becomes a
            // fixed 30000 to 30000 range.
            params.setPreviewFpsRange(TARGET_FPS * 1000, TARGET_FPS * 1000);
            mCamera.setParameters(params);

            //设置实时画面
            mCamera.setPreviewTexture(textureView.getSurfaceTexture());
            AppLog.logVirtualCharacter(TAG, "openCamera success: cameraImageWidth=" + cameraImageWidth + " cameraImageHeight=" + cameraImageHeight);
        } catch (Exception e) {
            // On failure the flag is cleared and the camera released, so a later openCamera call
            // retries from scratch; the user sees an error toast.
            mCameraOpen = false;
            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
            }
            ToastUtils.showToast(ResourceUtils.getString(R.string.error_open_camera));
            AppLog.logVirtualCharacter(TAG, "openCamera fail: " + e.getMessage());
        }

        // A caught failure releases the camera, so preview starts only on a fully configured
        // camera.
        if (mCamera != null) {
            mCamera.startPreview();
            UxinSceneBridge.notifyRenderSkip(false);
        }
    }

    /**
     * 关闭摄像头
     */
    public void closeCamera() {
        // Does nothing when not open; the preview callback is detached before stopping, so no
        // further onPreviewFrame calls arrive for a released camera.
        if (!mCameraOpen) return;
        mCameraOpen = false;
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Throttling state for onPreviewFrame: the start of the current one-second window and the
     * frames accepted in it.
     */
    private long windowStartTime = 0;
    private int frameCount = 0;
    private long elapsedMs = 0;
    private static final int TARGET_FPS = 30;

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // At most TARGET_FPS frames pass per window: a frame is dropped while elapsedMs*30 is
        // below frameCount*1000. At 500 ms with 15 frames accepted, 15000 is not below 15000, so
        // the frame passes and frameCount becomes 16; a frame at 510 ms gives 15300 < 16000 and is
        // dropped. The initial windowStartTime of 0 makes the first frame open a window.
        elapsedMs = System.currentTimeMillis() - windowStartTime;
        if (elapsedMs > 1000) {
            //窗口期为1秒
            windowStartTime = System.currentTimeMillis();
            // The frame that opens a new window is still detected but not counted.
            frameCount = 0;
        } else if (elapsedMs * TARGET_FPS < frameCount * 1000) {
            //限制丢帧
            return;
        } else {
            frameCount++;
        }
        // Holding mLock keeps detection from overlapping releaseFacepp and encoder start/stop,
        // which lock the same object.
        synchronized (mLock) {
            detectFace(data, cameraImageWidth, cameraImageHeight);
        }
    }

    private int getCameraOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(1, info);
        return info.orientation;
    }

    /**
     * 重建Scene
     *
     * @param resourceName
     * @param color
     * @param camera
     */
    @Override
    public void recreateScene(String resourceName, boolean color, boolean camera, int sceneType, RenderThread.OgreCreateSceneCallBack callback) {
        // Wraps the caller's callback so a successful rebuild first plays the click animation; the
        // caller's callback, if not null, then gets the same result.
        super.recreateScene(resourceName, color, camera, sceneType, new RenderThread.OgreCreateSceneCallBack() {
            @Override
            public void OnCreateSceneCallback(boolean b) {
                if (b) {
                    //播放点击动画
                    runAnimation(UxinScenePara.kUXAnim_Click01);
                }
                if (null != callback) {
                    callback.OnCreateSceneCallback(b);
                }
            }
        });
    }

    /**
     * 识别是否存在人脸,并将识别数据传入Render中
     *
     * @param imageData
     * @param imageWidth
     * @param imageHeight
     */
    private void detectFace(byte[] imageData, int imageWidth, int imageHeight) {
        // mDetecting is cleared at the end of every pass, including passes that skip detection
        // because the detector is not ready.
        if (mDetecting) {
            return;
        }
        mDetecting = true;

        if (isInitFacePP) {
            FaceppController.nativeDetectFace(imageData, cameraImageWidth, cameraImageHeight, 2);
            int ret = FaceppController.nativeGetFaceCount();
            // Only the first face (index 0) drives the avatar; its landmark points and
            // pitch/yaw/roll go to the scene with mCameraRotation.
            if (ret > 0) {
                FaceInfo info = new FaceInfo();
                FaceppController.nativeGetFaceInfo(0, info);

                // 获取识别的数据
                UxinSceneBridge.getCurrentPose(info.points, info.pitch, info.yaw, info.roll, mCameraRotation, 0);

                // Seeing a face resets the absence counter and marks the idle animation off, so a
                // later long absence switches it on again.
                mIdleCount = 0;
                mIdleAnimation = false;
                UxinSceneBridge.disableIdleAnimationWaitEnded();

            } else {
                // With no face, a zero-filled 162-float buffer is passed as the point data, with
                // zero angles and rotation.
                float[] buff = new float[162];
                //连续多帧未检测到人脸后执行拉远镜头，播放自创idle动画
                if (mIdleCount >= 180) {
                    if (!mIdleAnimation) {
                        mIdleAnimation = true;
                        UxinSceneBridge.setIdleAnimation(mIdleAnimation);
                    }

                    // 拉远镜头
                    UxinSceneBridge.getCurrentPose(buff, 0, 0, 0, 0, 2);
                } else {
                    // 保持镜头位置（停止动画）
                    UxinSceneBridge.getCurrentPose(buff, 0, 0, 0, 0, 1);

                    mIdleCount++;
                }
            }
            // The face indicator follows every detection pass, but only while the detector is
            // initialised.
            if (null != faceStateImage) {
                if (ret > 0) {
                    faceStateImage.setImageResource(R.drawable.bg_have_face);
                } else {
                    faceStateImage.setImageResource(R.drawable.bg_have_no_face);
                }
            }
        }

        mDetecting = false;
    }


    /**
     * 初始化人脸识别模型,模型文件为facepp开头
     *
     * @param context
     */
    public void initFacepp(final Context context) {
        // Runs off the calling thread; detection stays disabled until isInitFacePP is set after
        // the detector is configured.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Camera.CameraInfo info = new Camera.CameraInfo();
                int n = Camera.getNumberOfCameras();

                // Each front-facing camera found configures the detector with its own orientation,
                // so with several the last one's settings remain; with none, isInitFacePP stays
                // false and "fail" is logged.
                for (int i = 0; i < n; i++) {
                    Camera.getCameraInfo(i, info);
                    // 前置摄像头
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        int orientation = info.orientation;
                        // facepp 模型文件
                        byte[] imageBuffer = FileUtils.readAssetBytes(context, "facepp/megviifacepp_0_5_2_model");

                        // 初始化创建人脸检测器
                        FaceppController.nativeCreateFaceDetector(context, orientation,
                                1, imageBuffer);
                        FaceppController.nativeSetFaceConfig(orientation, 1);
                        //是否初始化完成模型数据
                        isInitFacePP = true;

                    }
                }
                AppLog.logVirtualCharacter("initFacepp", isInitFacePP ? "success" : "fail");
            }
        }).start();

    }

    /**
     * 释放人脸识别模型
     */
    private void releaseFacepp() {
        // The flag is cleared before taking mLock, so passes starting later skip the detector; the
        // release itself waits for any pass in progress.
        isInitFacePP = false;
        synchronized (mLock) {
            FaceppController.nativeReleaseAllResource();
        }
    }

    /**
     * 开始转码
     */
    public void startEncoder() {
        synchronized (mLock) {
            UxinSceneSync.startEncoder();
        }
    }

    /**
     * 结束转码
     */
    public void stopEncoder() {
        synchronized (mLock) {
            UxinSceneSync.stopEncoder();
        }
    }

    /**
     * 退出房间后进行资源释放
     */
    @Override
    public void destroy() {
        // Order: the output frame and pending loop messages are cleared so the loop stops, the
        // camera is closed so no more frames arrive, then the detector is released and encoding
        // stopped.
        isInitFacePP = false;
        outputByte = null;
        outputWidth = -1;
        frameHandler.removeCallbacksAndMessages(null);
        closeCamera();
        releaseFacepp();
        c_2.a().d();
        stopEncoder();
        UxinSceneBridge.setBackground("");
    }

    public void setTextureView(TextureView textureView) {
        this.textureView = textureView;
    }
}
