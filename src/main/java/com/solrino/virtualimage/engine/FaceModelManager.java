/*
 * Drives a native rendering engine for a face and body model through the static UxinSceneBridge,
 * bound to a FaceTextureView's surface. initEngine stores the scene config and registers this
 * object as the view's SurfaceTextureListener, and also as an activity lifecycle listener through
 * a headless fragment. When the surface appears, the engine is created once (tracked by the static
 * UxinSceneBridge.sHasCreatedEngine) or just handed the new surface, and the scene is then built
 * from the stored config. Scene results arrive through createScencecallBack, which updates flags
 * and notifies the EngineStateCallback. The other public methods forward straight to the bridge.
 */
package com.solrino.virtualimage.engine;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.log.AppLog;
import com.solrino.base.storage.StoragePaths;
import com.solrino.config.AppConfig;
import com.solrino.virtualimage.RenderThread;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.scene.UxinScene;
import com.solrino.virtualimage.scene.UxinScenePara;

/**
 * @Description: 面对渲染生命周期管理类，处理面部渲染各种逻辑，如何加载类继承通过 OnCreateScenceSuccessful 可做逻辑处理
 */
public class FaceModelManager implements TextureView.SurfaceTextureListener, LifeListener {

    private static final String TAG = "FaceModelManager";

    /**
     * hookOnSurfaceTextureAvailable replaces this with a new view, so any other reference to the
     * old view goes stale.
     */
    protected FaceTextureView mFaceFaceTextureView; //面部的
    protected AssetManager mAssetMgr;

    /**
     * Set true in onSurfaceTextureAvailable once the engine calls return, and overwritten by
     * createScencecallBack with the reported result.
     */
    protected boolean mCreatedScene;  //是否创建完了
    /**
     * Cache root from FaceResUtil plus a trailing slash, passed to UxinSceneBridge.create as the
     * engine's root path.
     */
    protected final String mRootPath;

    /**
     * Edit flag from initEngine or recreateScene, sent to the engine as 1 or 0.
     */
    protected boolean mIsNormal;
    /**
     * If this is empty, onSurfaceTextureAvailable skips engine and scene setup entirely.
     */
    protected String mCurrConfig;  //创建场景的Config
    protected boolean mIsJsonString;  //是否Json文件

    protected boolean mCurrIdle = true; //是否闲置
    protected int mCurrCameraPosition; //相机位置

    protected EngineStateCallback mCallback; //引擎状态回调
    /**
     * Wraps the current SurfaceTexture; a new one is made on every availability callback.
     */
    protected Surface mLastSurface; //上一个 Surface
    /**
     * Serializes onSurfaceTextureAvailable; no other method takes this lock.
     */
    protected Object mLock = new Object();

    protected int mSceneType;

    /**
     * Static, so the last frame given to saveVideoFrame is shared by every manager.
     */
    protected static byte[] outputByte;
    protected static int outputWidth;

    private Context mContext;

    private ViewGroup mParent;

    /**
     * Stores the engine-creation result in the static flag that onSurfaceTextureAvailable checks
     * to choose between creating the engine and only rebinding the surface.
     */
    private RenderThread.OgreCreateCallBack callBack = new RenderThread.OgreCreateCallBack() {
        @Override
        public void OnCreateCallback(boolean ifCreated) {
            UxinSceneBridge.sHasCreatedEngine = ifCreated;
        }
    };

    /**
     * Updates both the instance and the static scene flags and passes the result to the
     * EngineStateCallback as its boolean. On success it runs OnCreateScenceSuccessful. Only the
     * surface path and the no-argument recreateScene use this callback; the public overloads take
     * the caller's instead.
     */
    private RenderThread.OgreCreateSceneCallBack createScencecallBack = new RenderThread.OgreCreateSceneCallBack() {
        @Override
        public void OnCreateSceneCallback(boolean ifCreated) {
            mCreatedScene = ifCreated;
            UxinSceneBridge.sHasCreatedScene = ifCreated;

            if (mCallback != null)
                mCallback.onSurfaceTextureAvailable(mCreatedScene);
            if (mCreatedScene) {
                OnCreateScenceSuccessful();
            }
        }
    };

    protected FaceModelManager() {
        mRootPath = FaceResUtil.getInstance().getCacheRootPath() + "/";
    }

    /**
     * Only records state and registers listeners; the engine and scene are created later, in
     * onSurfaceTextureAvailable. mParent is captured only when watchActivityLife() returns true,
     * and hookOnSurfaceTextureAvailable cannot swap views without it.
     */
    protected void initEngine(final FaceTextureView faceTextureView, String currConfig, final boolean isJsonString,
                              final boolean isEdit, EngineStateCallback callback, final int sceneType) {
        assertNotNull(faceTextureView);

        mFaceFaceTextureView = faceTextureView;

        mContext = faceTextureView.getContext();
        mAssetMgr = mContext.getAssets();
        mCurrConfig = currConfig;
        mIsNormal = isEdit;
        mIsJsonString = isJsonString;

        mCallback = callback;
        mSceneType = sceneType;


        mFaceFaceTextureView.setSurfaceTextureListener(this);
        if (watchActivityLife()) {
            mParent = (ViewGroup) faceTextureView.getParent();
            addLifeListener(mFaceFaceTextureView);
        }

    }

    /**
     * Throws IllegalArgumentException for a null view.
     */
    private void assertNotNull(FaceTextureView faceTextureView) {
        if (faceTextureView == null || !(faceTextureView instanceof FaceTextureView)) {
            throw new IllegalArgumentException("FaceTextureView 不合法");
        }
    }

    private boolean isActivityCanUse(Activity activity) {
        if (null == activity) {
            return false;
        }

        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older versions check
        // isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return null != activity && !activity.isFinishing() && !activity.isDestroyed();
        } else {
            return null != activity && !activity.isFinishing();
        }
    }

    /**
     * Subclasses can return false to skip the lifecycle fragment and the parent capture.
     */
    protected boolean watchActivityLife() {
        return true;
    }

    public static FaceModelManager create() {
        return new FaceModelManager();
    }

    /**
     * Finds the view's activity and reuses a headless fragment already added under the tag
     * FaceModelManager, or adds a new one. It then makes this manager that fragment's single
     * listener, replacing any earlier one. A FragmentActivity gets LifeListenerFragmentV4, and
     * other activities get the platform LifeListenerFragment. Any exception is printed and
     * swallowed, which leaves lifecycle events unobserved.
     */
    private void addLifeListener(View view) {
        try {
            final Activity activity = getActivity(view);
            if (isActivityCanUse(activity)) {
                if (activity instanceof FragmentActivity) {
                    androidx.fragment.app.FragmentManager sm = ((FragmentActivity) activity).getSupportFragmentManager();
                    LifeListenerFragmentV4 fakeFragmentV4 = (LifeListenerFragmentV4) sm.findFragmentByTag("FaceModelManager");
                    if (fakeFragmentV4 == null) {
                        fakeFragmentV4 = new LifeListenerFragmentV4();
                        // commitAllowingStateLoss lets the add go ahead even after the activity
                        // has saved its state.
                        sm.beginTransaction().add(fakeFragmentV4, "FaceModelManager").commitAllowingStateLoss();
                    }
                    fakeFragmentV4.addLifeListener(this);
                } else {
                    FragmentManager sm = activity.getFragmentManager();
                    LifeListenerFragment fakeFragment = (LifeListenerFragment) sm.findFragmentByTag("FaceModelManager");
                    if (fakeFragment == null) {
                        fakeFragment = new LifeListenerFragment();
                        sm.beginTransaction().add(fakeFragment, "FaceModelManager").commitAllowingStateLoss();
                    }
                    fakeFragment.addLifeListener(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks up the view tree until a view's context is an Activity, and returns null if it runs
     * out of parents first.
     */
    private Activity getActivity(View v) {
        Activity activity = null;
        while (true) {
            final Context context = v.getContext();
            Log.d(TAG, "view: " + v + ", context: " + context);
            if (context != null && (context instanceof Activity)) {
                activity = (Activity) context;
                break;
            }
            final ViewParent parent = v.getParent();
            if (parent != null) {
                v = (View) parent;
            } else {
                break;
            }
        }
        return activity;
    }

    /**
     * Runs after a successful scene creation. Subclasses can override it; the base version makes
     * the model visible.
     */
    protected void OnCreateScenceSuccessful() {
        UxinScene.setVisibleOfModel(true);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        synchronized (mLock) {
            if (!TextUtils.isEmpty(mCurrConfig) && surfaceTexture != null) {
                mLastSurface = new Surface(surfaceTexture);
                // Same value as mIsNormal, passed to the engine as 1 or 0.
                boolean isNormal = mIsNormal ? true : false;
                if (UxinSceneBridge.sHasCreatedEngine) {
                    AppLog.logVirtualCharacter(TAG, "engine has init and has createScene");
                    UxinSceneBridge.notifySurfaceCreated(mLastSurface);
                    UxinSceneBridge.recreateScene(mSceneType, mCurrConfig, isNormal ? 1 : 0, mIsJsonString, false, createScencecallBack);
                } else {
                    AppLog.logVirtualCharacter(TAG, "engine has not init");
                    UxinSceneBridge.create(mAssetMgr, mLastSurface, mRootPath, getEngineLogPath(), callBack);
                    AppLog.logVirtualCharacter(TAG, "engine init success continue createScene");
                    UxinSceneBridge.recreateScene(mSceneType, mCurrConfig, isNormal ? 1 : 0, mIsJsonString, createScencecallBack);
                    AppLog.logVirtualCharacter(TAG, UxinSceneBridge.sHasCreatedScene ? "createScene success" : "createScene fail");
                }

                mCreatedScene = true;
            } else {
                AppLog.logVirtualCharacter(TAG, "mCurrConfig is empty");
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        AppLog.logVirtualCharacter(TAG, "onSurfaceTextureDestroyed");
        if (mCallback != null) {
            mCallback.onSurfaceTextureDestroyed();
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Whether the Scene has been created
     */
    private boolean isCreatedScene() {
        boolean created = UxinSceneBridge.isModelSceneAvailable();
        return created;
    }

    /**
     * Set BS resource weight
     */
    public int setBlendShape(int blendShapeType, Object data) {
        return UxinSceneBridge.setBlendShape(blendShapeType, data);

    }

    /**
     * Set bone resource weight
     */
    public void setBoneWeight(int boneType, Object data) {
        UxinSceneBridge.setBoneWeight(boneType, data);
    }

    /**
     * Get BS resource weight
     */
    public int getBlendShape(int blendShapeType, Object data) {
        return UxinSceneBridge.getBlendShape(blendShapeType, data);
    }

    /**
     * Set Component (clothing, hair, etc.) up
     */
    public void setComponent(int componentType, Object data) {
        UxinSceneBridge.setComponent(componentType, data);
    }

    /**
     * Get Component (clothing, hair, etc.)
     */
    public int getComponent(int componentType, Object data) {
        return UxinSceneBridge.getComponent(componentType, data);
    }

    /**
     * get model para
     */
    public int getModelPara(UxinScenePara.ULModelPara modeltype) {
        return UxinSceneBridge.getModelPara(modeltype);
    }

    /**
     * Reset Scene
     */
    public void recreateScene(String config, boolean isEdit, boolean isJsonString, boolean notReload, int sceneType, RenderThread.OgreCreateSceneCallBack createScencecallBack) {
        mCurrConfig = config;
        mIsNormal = isEdit;
        mIsJsonString = isJsonString;
        mSceneType = sceneType;
        AppLog.logVirtualCharacter("FaceModelManager", "recreateScene prepare");
        if (isCreatedScene()) {
            AppLog.logVirtualCharacter("FaceModelManager", "recreateScene begin");
            UxinSceneBridge.recreateScene(sceneType, config, isEdit ? 1 : 0, isJsonString, notReload, createScencecallBack);
            AppLog.logVirtualCharacter("FaceModelManager", "recreateScene finish result: " + (mCreatedScene ? "success" : "fail"));
        } else {
            AppLog.logVirtualCharacter("FaceModelManager", "createScene success but not created");
            if (UxinSceneBridge.sHasCreatedEngine) {
                AppLog.logVirtualCharacter("FaceModelManager", "createScene prepare");
                UxinSceneBridge.createScene(mSceneType, mCurrConfig, isEdit ? 1 : 0, mIsJsonString, createScencecallBack);
                AppLog.logVirtualCharacter("FaceModelManager", "createScene finish result: " + (mCreatedScene ? "success" : "fail"));
            } else {
                AppLog.logVirtualCharacter("FaceModelManager", "createScene but UxinSceneProxy.hasCreated = false");
            }
        }
    }

    /**
     * Same as the full overload with notReload set to false.
     */
    public void recreateScene(String config, boolean isEdit, boolean isJsonString, int sceneType, RenderThread.OgreCreateSceneCallBack createScencecallBack) {
        this.recreateScene(config, isEdit, isJsonString, false, sceneType, createScencecallBack);
    }

    /**
     * destroy engine
     */
    public void destroy() {
        // Tears down only the bridge; this object's fields are left as they were.
        UxinSceneBridge.destroy();
    }

    /**
     * Set up camera
     */
    public int updateCameraPosition(int location) {
        mCurrCameraPosition = location;
        return UxinSceneBridge.updateCameraPosition(location);
    }

    /**
     * Adjust right and left
     */
    public int updateModelYaw(float value) {
        return UxinSceneBridge.updateModelYaw(value);
    }

    /**
     * Reset right and left
     */
    public int resetModelYaw() {
        return UxinSceneBridge.resetModelYaw();
    }

    /**
     * Adjust idle
     */
    public void setIdleAnimation(boolean isPlayIdle) {
        mCurrIdle = isPlayIdle;
        UxinSceneBridge.setIdleAnimation(isPlayIdle);
    }

    /**
     * Save model
     */
    public int saveModel(String modelPath) {
        return UxinSceneBridge.saveModel(modelPath);
    }

    /**
     * get model string
     *
     * @return Model data
     */
    public String getModelString() {
        return UxinSceneBridge.getModelString();
    }

    /**
     * Screenshot
     */
    public void snapshot(String filePath, boolean face, RenderThread.OgreSnapshotCallBack snapshotCallBack) {
        UxinSceneBridge.snapshot(filePath, "", snapshotCallBack);
    }

    public void enterTakePhoto(UxinScenePara.ULTakePhotoPara takePhotoPara, RenderThread.OgreTakePhotoCallBack takePhotoCallBack) {
        UxinSceneBridge.enterTakePhoto(takePhotoPara, takePhotoCallBack);
    }

    protected void renderOneFrame() {
        UxinSceneBridge.renderOneFrame();
    }


    public void runHelloAnimation() {
        // Plays kUXAnim_Click01 unless AppConfig.disableHelloAnimation is set.
        if (!AppConfig.disableHelloAnimation) {
            runAnimation(UxinScenePara.kUXAnim_Click01);
        }
    }

    /**
     * run animation
     */
    public int runAnimation(int animationType) {
        return UxinSceneBridge.runAnimation(animationType);
    }

    /**
     * Set background
     */
    public void setBackground(String backgroundPath) {
        UxinSceneBridge.setBackground(backgroundPath);
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        Log.e(TAG, "onCreate: ");
    }

    @Override
    public void onStart() {
        Log.e(TAG, "onStart: ");
    }

    @Override
    public void onResume() {
        Log.e(TAG, "onResume");
    }

    @Override
    public void onPause() {
        Log.e(TAG, "onPause: ");
    }

    @Override
    public void onStop() {
        Log.e(TAG, "onStop: ");
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy: ");
    }



    /**
     * Tells the engine its surface is gone, then puts a new FaceTextureView at the same child
     * index, with the same layout params and touch listener. The old view's listener is cleared
     * first so its teardown no longer reaches this manager. The new view registers this manager,
     * so its fresh surface triggers onSurfaceTextureAvailable again. Without mParent, only the
     * surface-destroyed notice is sent.
     */
    protected final void hookOnSurfaceTextureAvailable() {
        UxinSceneBridge.notifySurfaceDestroyed();
        if (mFaceFaceTextureView != null && mParent != null) {
            final View.OnTouchListener touchListener = mFaceFaceTextureView.getOnTouchListener();
            final ViewGroup.LayoutParams params = mFaceFaceTextureView.getLayoutParams();
            final int index = mParent.indexOfChild(mFaceFaceTextureView);
            mFaceFaceTextureView.setSurfaceTextureListener(null);
            mParent.removeView(mFaceFaceTextureView);
            mFaceFaceTextureView = new FaceTextureView(mContext);
            mFaceFaceTextureView.setAlpha(0.0f);
            mFaceFaceTextureView.setOnTouchListener(touchListener);
            mFaceFaceTextureView.setSurfaceTextureListener(this);
            mParent.addView(mFaceFaceTextureView, index, params);
        }
    }

    /**
     * Override to send engine logs elsewhere; it is read only when the engine is first created.
     */
    protected String getEngineLogPath() {
        return StoragePaths.getUgoLogDir();
    }

    /**
     * Clones the array, so later writes by the caller don't change the stored frame; a null array
     * throws NullPointerException.
     */
    public static void saveVideoFrame(byte[] bytes, int width) {
        outputByte = bytes.clone();
        outputWidth = width;
    }

    /**
     * Rebuilds the scene from the stored parameters with notReload false, using this manager's own
     * callback so the flags and OnCreateScenceSuccessful are updated.
     */
    public void recreateScene() {
        boolean isNormal = mIsNormal ? true : false;
        UxinSceneBridge.recreateScene(mSceneType, mCurrConfig, isNormal ? 1 : 0, mIsJsonString, false, createScencecallBack);
    }
}
