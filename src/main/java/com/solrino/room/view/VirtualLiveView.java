/*
 * Hosts an avatar that a LiveFaceModelManager renders into a FaceTextureView, optionally fed by a
 * hidden camera TextureView, and drives live push, background images and snapshots through that
 * engine. setup runs first to supply the host, room info, background view and state callback.
 * initVirtualModel then adds the views and builds the scene, and updateVirtualModel swaps the
 * model later. In live mode, the camera surface becoming available starts room entry and the
 * encoder after a delay, and its destruction stops the encoder.
 */
package com.solrino.room.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gl.softphone.UGoAPIParam;
import com.gl.softphone.UGoManager;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.log.AppLog;
import com.solrino.library.utils.density.FileUtils;
import com.solrino.room.R;
import com.solrino.room.core.LiveRoomView;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.liveface.LiveFaceModelManager;
import com.solrino.virtualimage.RenderThread;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.download.MultiDownloadTask;
import com.solrino.virtualimage.download.MultiDownloadUtil;
import com.solrino.virtualimage.download.SimpleDownLoadListener;
import com.solrino.virtualimage.download.SingleDownloadTask;
import com.solrino.virtualimage.engine.EngineActionCallback;
import com.solrino.virtualimage.engine.EngineStateCallback;
import com.solrino.virtualimage.engine.FaceTextureView;
import com.solrino.virtualimage.engine.SimpleTextureListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class VirtualLiveView extends FrameLayout {
    private TextureView cameraView;
    /**
     * Created and initialised in the constructor, so every instance has an engine from the start.
     */
    private LiveFaceModelManager engine;
    private LiveRoomView host;
    private FaceTextureView faceView;
    private DataSingleVirtualModel virtualModel;
    private String tag = getClass().getSimpleName();
    /**
     * In preview, the camera surface callbacks open and close the camera but never start or stop
     * the encoder.
     */
    private boolean isPreview;
    private ImageView bgImageView;
    private EngineStateCallback stateCallback;
    private boolean isLive;


    private DataLiveRoomInfo roomInfo;

    /**
     * Both shorter constructors delegate here, so the engine is set up whichever one is used.
     */
    public VirtualLiveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        engine = new LiveFaceModelManager();
        engine.initFacepp(getContext());


    }

    public VirtualLiveView(@NonNull Context context) {
        this(context, null);
    }

    public VirtualLiveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only stores references. host must be a RoomFragment because setBgImage casts it, and
     * roomInfo must be non-null before the delayed startEncoder task runs.
     */
    public void setup(LiveRoomView host, boolean isLive, DataLiveRoomInfo roomInfo, ImageView bgImageView, EngineStateCallback stateCallback) {
        this.host = host;
        this.bgImageView = bgImageView;
        this.isLive = isLive;
        this.roomInfo = roomInfo;
        this.stateCallback = stateCallback;
    }


    /**
     * virtualModel must be non-null because it is logged first, and nothing is built unless
     * getDownloadStatus() returns 2. In preview the camera view is added at index 0 first, so the
     * face view lies above it. Face type 1 resolves a model name from the pendant id, and type 2
     * passes the protocol string with both flags true. Any other type adds the face view but
     * builds no scene, and each call adds another face view.
     */
    public void initVirtualModel(DataSingleVirtualModel virtualModel, boolean isPreview) {
        AppLog.logVirtualCharacter(getClass().getName(), "initVirtualModel isPreview:" + isPreview + "virtualModel: " + virtualModel.toString());
        this.isPreview = isPreview;
        if (virtualModel.getDownloadStatus() != 2) {
            return;
        }
        this.virtualModel = virtualModel;
        faceView = new FaceTextureView(getContext());
        faceView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (isPreview) {
            addCameraView();

        }
        addView(faceView);
        switch (this.virtualModel.getVirtualModelCustomerKFaceType()) {
            case 1:
                String model = FaceResUtil.getInstance().getModelName(this.virtualModel.getPendantId());
                engine.initScene(faceView, model, false, false, stateCallback, bgImageView, 1);
                break;
            case 2:
                engine.initScene(faceView, virtualModel.getProtocol(), true, true, stateCallback, bgImageView, 1);
                break;

        }


    }


    /**
     * Uses the same status check as initVirtualModel. The first accepted model goes through
     * initVirtualModel; later ones rebuild the existing scene and ignore isPreview. Here every
     * type other than 1 takes the protocol path.
     */
    public void updateVirtualModel(DataSingleVirtualModel virtualModel, boolean isPreview) {

        if (virtualModel.getDownloadStatus() != 2) {
            return;
        }
        if (this.virtualModel == null) {
            initVirtualModel(virtualModel, isPreview);
            return;
        }
        this.virtualModel = virtualModel;
        if (virtualModel.getVirtualModelCustomerKFaceType() == 1) {
            String model = FaceResUtil.getInstance().getModelName(virtualModel.getPendantId());
            engine.recreateScene(model, false, false, 1, null);
        } else {
            engine.recreateScene(virtualModel.getProtocol(), true, true, 1, null);
        }


    }


    /**
     * The body runs 800 ms later through the view's message queue. It builds a JSON config with
     * the push URL, a fixed 720×1280 size and fixed bitrates, then enters the room as creator
     * through UGoManager and starts the engine's encoder.
     */
    public void startEncoder() {
        AppLog.logVirtualCharacter("VirtualLiveView", "postdelay startEncoder");
        postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLog.logVirtualCharacter("VirtualLiveView", "startEncoder");
                Log.i(tag, "btnLiveCreatesRoom is start.....");
                JSONObject liveCfgJson = new JSONObject();
                try {
                    liveCfgJson.put("rtmp_url", roomInfo.getPushFlow());
                    liveCfgJson.put("video_flag", 104);
                    liveCfgJson.put("width", 720);
                    liveCfgJson.put("height", 1280);
                    liveCfgJson.put("audio_bitrate", 128000);
                    liveCfgJson.put("video_bitrate", 300000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                UGoAPIParam.LiveEnterroomPara live_pub_para = new UGoAPIParam.LiveEnterroomPara();
                live_pub_para.dsid = 1;
                live_pub_para.rid = "" + roomInfo.getRoomId();
                live_pub_para.netmode = 1;
                live_pub_para.create_flag = 1;
                // JSONObject.toString writes each "/" in the URL as "\/"; removing every backslash
                // restores the plain URL before it is handed over.
                live_pub_para.live_cfg = liveCfgJson.toString().replace("\\", "");

                UGoManager.getInstance().pub_voeSetVideoPlayable(1);

                UGoManager.getInstance().pub_UGoLiveEnterRoom(live_pub_para, 0);

                engine.startEncoder();
                org.webrtc.a.c_2.a().c();
            }
        }, 800);


    }

    /**
     * Destroys the engine and hides the background view; no child views are removed.
     */
    public void release() {
        if (engine != null) {
            engine.destroy();
        }
        if (bgImageView != null) {
            bgImageView.setVisibility(View.GONE);
        }

    }


    /**
     * Checked at the start of setBgImage; both download callbacks and the empty-URL path clear it.
     */
    boolean loadingBg;

    public void setBgImage(String url) {
        if (loadingBg) {
            return;
        }
        // A null or empty URL resets the engine background with setBackground("") and downloads
        // nothing.
        if (TextUtils.isEmpty(url)) {
            if (engine != null) {
                engine.setBackground("");
            }
            loadingBg = false;
            return;
        }
        // The background cache directory is emptied before each download, so only the newest file
        // stays there, and the timestamped name keeps successive files distinct.
        FileUtils.clearDir(new File(FaceResUtil.getInstance().getCacheBgPath()));

        String fileName = System.currentTimeMillis() + "user_bg.png";
        String path = FaceResUtil.getInstance().getCacheBgPath() + File.separator + fileName;


        SimpleDownLoadListener listener = new SimpleDownLoadListener() {
            @Override
            public void onSingleTaskDownloadComplete(SingleDownloadTask task) {
                loadingBg = false;
                if (host != null) {
                    // host must be a RoomFragment. Activity.isDestroyed exists only from API 17
                    // (JELLY_BEAN_MR1), so the version check guards that call, and on older
                    // versions the background is never applied. post moves the engine call onto
                    // the UI thread, and it passes only the file name, not the full path.
                    RoomFragment liveRoomFragment = (RoomFragment) host;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                            && liveRoomFragment.getActivity() != null
                            && !liveRoomFragment.getActivity().isDestroyed()
                            && engine != null) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                engine.setBackground(fileName);
                            }
                        });
                    }
                }
            }

            @Override
            public void onSingleTaskDownloadFail(SingleDownloadTask task, String singleTaskException) {
                loadingBg = false;
                AppLog.logLiveCommon(tag, "setBgImage fail" + task.toString());
                AppLog.logLiveCommon(tag, "setBgImage fail" + singleTaskException);

            }
        };
        MultiDownloadTask multiDownloadTask = new MultiDownloadTask(listener, new SingleDownloadTask(url, url, path));
        MultiDownloadUtil.getInstance().download(multiDownloadTask);

    }


    /**
     * Result 0 from the render thread passes the saved path to onSnapSuccess; any other code goes
     * to onSnapFail with an empty message. With no engine, no callback is ever made.
     */
    public void takeSnapshot(final EngineActionCallback actionCallback) {
        RenderThread.OgreSnapshotCallBack callback = new RenderThread.OgreSnapshotCallBack() {
            @Override
            public void OnSnapshotCallback(String path, int result) {
                if (actionCallback != null) {
                    if (result == 0) {
                        actionCallback.onSnapSuccess(path);
                    } else {
                        actionCallback.onSnapFail(result, "");
                    }

                }
            }
        };

        // Timestamped name under the cache root, so successive snapshots do not overwrite each
        // other.
        String path = FaceResUtil.getInstance().getCacheRootPath() + File.separator + "snap_" + System.currentTimeMillis() + ".png";

        if (engine != null) {
            engine.snapshot(path, true, callback);
        }


    }

    /**
     * The camera view is 1×1 pixel and sits at index 0 under the other children, so it serves only
     * as the engine's camera surface.
     */
    public void addCameraView() {
        AppLog.logVirtualCharacter(getClass().getName(), "addCarmeraView isPreview" + isPreview);
        cameraView = new TextureView(getContext());
        cameraView.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
        addView(cameraView, 0);
        engine.setTextureView(cameraView);


        cameraView.setSurfaceTextureListener(new SimpleTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                AppLog.logVirtualCharacter("VirtualLiveView", "mTvCamera onSurfaceTextureAvailable");
                // Camera state is read before openCamera, so the live path starts the encoder only
                // when this surface opened the camera anew; a surface that appears while the
                // camera is already open does not enter the room again.
                boolean opened = engine.isCameraOpen();
                engine.openCamera();
                if (isPreview) {
                } else {
                    if (!opened) {
                        startEncoder();
                    }
                }
                Log.e(tag, "opencamera ");
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                AppLog.logVirtualCharacter("VirtualLiveView", "mTvCamera onSurfaceTextureDestroyed");
                // Mirrors the open path: in live mode the encoder is stopped only if the camera
                // was open when the surface went away.
                boolean opened = engine.isCameraOpen();
                engine.closeCamera();
                if (isPreview) {

                } else {
                    if (opened) {
                        engine.stopEncoder();
                    }
                }
                Log.e(tag, "closecamera ");
                // Returns the value from SimpleTextureListener; TextureView releases the
                // SurfaceTexture when it is true.
                return super.onSurfaceTextureDestroyed(surface);
            }
        });

    }

    /**
     * Snapshots to a file and decodes it. Then, on the UI thread, it lays the image full-size over
     * the face view with id iv_aperture and hides the face view. A failed snapshot or a null
     * bitmap reports onFail.
     */
    public void takePhoto(final SnapCallback callback) {
        takeSnapshot(new EngineActionCallback() {
            @Override
            public void onSnapSuccess(String path) {
                // Decoding happens before the post, so only the view changes run on the UI thread.
                final Bitmap bitmap = BitmapFactory.decodeFile(path);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            ImageView imageView = new ImageView(getContext());
                            imageView.setId(R.id.iv_aperture);
                            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                            imageView.setImageBitmap(bitmap);
                            addView(imageView, params);
                            faceView.setVisibility(INVISIBLE);
                            // onSuccess runs while the still image covers the hidden face view;
                            // restoreFaceView then removes the image and shows the face view again
                            // within the same task.
                            callback.onSuccess();
                            restoreFaceView();
                        } else {
                            callback.onFail();
                        }
                    }
                });
            }

            @Override
            public void onSnapFail(int code, String msg) {
                callback.onFail();
            }

            @Override
            public void onTakePhotoSuccess(String path) {

            }

            @Override
            public void onTakePhotoFail(int code, String msg) {

            }


        });
    }

    public interface SnapCallback {
        void onSuccess();

        void onFail();
    }

    /**
     * faceView must already exist, so initVirtualModel must have accepted a model. findViewById
     * returns the first match only, so one iv_aperture image is removed per call.
     */
    public void restoreFaceView() {
        faceView.setVisibility(VISIBLE);
        View view = this.findViewById(R.id.iv_aperture);
        if (view != null) {
            removeView(view);
        }
    }


}
