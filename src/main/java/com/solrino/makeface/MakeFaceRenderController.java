/*
 * Connects a FaceTextureView's surface and the host page's lifecycle to the native scene engine
 * reached through UxinSceneBridge and FaceModelLoader. setModelParams caches the model data first;
 * bindTextureView then makes this object the texture listener and, when lifecycleBound, adds one
 * shared observer to the attached fragment or to the enclosing FragmentActivity. When the texture
 * becomes available a Surface is wrapped and the loader's handler is messaged; startRendering
 * later hands that Surface to the engine once per surface, until onSurfaceTextureDestroyed clears
 * it. The observer registers the talker view with the loader on resume and may load the model,
 * sets render skipping on pause, and calls release on destroy.
 */
package com.solrino.makeface;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.solrino.base.log.AppLog;
import com.solrino.virtualimage.RenderThread;
import com.solrino.virtualimage.engine.FaceTextureView;
import com.solrino.virtualimage.engine.UxinSceneBridge;
import com.solrino.virtualimage.scene.ULComponentsBase;
import com.solrino.virtualimage.scene.UxinScenePara;

public class MakeFaceRenderController implements TextureView.SurfaceTextureListener {

    private final String tag = getClass().getSimpleName();
    private FaceTextureView textureView;
    private Surface surface = null;
    /**
     * The lock is the tag string itself, and only onSurfaceTextureAvailable synchronizes on it.
     */
    private final Object surfaceLock = tag;
    private boolean autoRender = true;
    private long modelId; // 模型id
    private String modelResKey; // 模型资源key
    private long timestamp; // 更新时间戳
    private int cameraPosition; // CAMERA位置

    /**
     * Only ever set to true, so after the texture is destroyed it stays true while surface goes
     * back to null; onResume uses that pair to detect a surface that came and went.
     */
    private boolean surfaceAvailable = false;
    private FaceModelLoader.ModelShowedCallback renderCallback;
    private TalkerModelView talkerView;
    private LifecycleObserver lifecycleObserver;
    private FragmentActivity hostActivity;
    /**
     * 默认跟随页面生命周期变化
     */
    private boolean lifecycleBound = true;

    /**
     * Set by the first startRendering call and cleared in onSurfaceTextureDestroyed, so the engine
     * is told about each new Surface exactly once.
     */
    private boolean surfaceRendered;

    /**
     * @param modelId         模型id
     * @param modelResKey     resKey
     * @param timestamp       更新时间戳
     * @param cameraPosition  摄像头位置
     * @param talkerView      视图
     * @param autoRender      自动渲染
     * @param lifecycleBound  生命周期绑定
     * @param renderCallback  渲染回调
     */
    public void setModelParams(long modelId, String modelResKey, long timestamp, int cameraPosition,
                               TalkerModelView talkerView, boolean autoRender,
                               boolean lifecycleBound, FaceModelLoader.ModelShowedCallback renderCallback) {
        // Must run before bindTextureView when lifecycleBound is true, because registerLifecycle
        // calls talkerView.getAttachFragment() and a null talkerView would throw there.
        this.modelId = modelId;
        this.modelResKey = modelResKey;
        this.timestamp = timestamp;
        this.cameraPosition = cameraPosition;
        this.talkerView = talkerView;
        this.autoRender = autoRender;
        this.lifecycleBound = lifecycleBound;
        this.renderCallback = renderCallback;
    }

    /**
     * 切换模型
     */
    public void setModelKey(long modelId, String modelResKey, long timestamp, int cameraPosition) {
        // All four values are replaced only when the id or the resource key differs; a new
        // timestamp or camera position with the same id and key is dropped. TextUtils.equals
        // treats two null keys as equal.
        if (modelId != this.modelId || !TextUtils.equals(modelResKey, this.modelResKey)) { // 资源有变化
            this.modelId = modelId;
            this.modelResKey = modelResKey;
            this.timestamp = timestamp;
            this.cameraPosition = cameraPosition;
        }
    }

    /**
     * 绑定TextureView
     */
    void bindTextureView(FaceTextureView faceTextureView) {
        // Rejects null with IllegalArgumentException before any field is touched.
        checkTextureView(faceTextureView);
        this.textureView = faceTextureView;
        this.textureView.setSurfaceTextureListener(this);
        if (lifecycleBound) {
            registerLifecycle(this.textureView);
        }
    }

    /**
     * 检查textureView状态
     */
    private void checkTextureView(FaceTextureView faceTextureView) {
        if (faceTextureView == null) {
            throw new IllegalArgumentException("FaceTextureView 不合法");
        }
    }

    /**
     * 绑定生命周期
     */
    private void registerLifecycle(View view) {
        // The observer is built once and reused, so unregisterLifecycle can remove the same
        // instance from either owner.
        if (lifecycleObserver == null) {
            lifecycleObserver = new LifecycleObserver() {

                @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
                void onCreate(LifecycleOwner owner) {
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                void onStart(LifecycleOwner owner) {
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                void onResume(LifecycleOwner owner) {
                    // Each handler rechecks lifecycleBound, so clearing the flag silences the
                    // observer even while it is still registered.
                    if (lifecycleBound) {
                        if (talkerView != null) {
                            FaceModelLoader.getInstance().addId(talkerView.hashCode());
                        }
                        // A model load happens only when a texture has been seen, no Surface is
                        // currently held and autoRender is on; for example, a texture destroyed
                        // while the page was paused gives surfaceAvailable true and surface null,
                        // so the model is reloaded on resume. If a Surface still exists, rendering
                        // simply resumes.
                        if (surfaceAvailable && surface == null && autoRender) {
                            FaceModelLoader.getInstance().loadModel(String.valueOf(modelId), modelResKey, String.valueOf(timestamp), cameraPosition, talkerView, renderCallback);
                        } else if (surface != null) {
                            UxinSceneBridge.notifyRenderSkip(false);
                        }
                    }
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                void onPause(LifecycleOwner owner) {
                    if (lifecycleBound) {
                        // Turns skipping on; onResume with a live Surface and startRendering both
                        // turn it off again.
                        UxinSceneBridge.notifyRenderSkip(true);
                    }
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                void onStop(LifecycleOwner owner) {
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                void onDestroy(LifecycleOwner owner) {
                    if (lifecycleBound) {
                        release();
                    }
                }
            };
        }
        // The fragment's lifecycle wins when present; otherwise the activity is found by walking
        // the view tree and is observed only if it is not finishing or destroyed. hostActivity is
        // stored even when dead, which is what unregisterLifecycle later checks.
        if (talkerView.getAttachFragment() != null) {
            talkerView.getAttachFragment().getLifecycle().addObserver(lifecycleObserver);
            AppLog.logVirtualCharacter(tag, "attachFragment");
        } else {
            hostActivity = findFragmentActivity(view);
            if (isActivityAlive(findFragmentActivity(view))) {
                hostActivity.getLifecycle().addObserver(lifecycleObserver);
                AppLog.logVirtualCharacter(tag, "attachActivity");
            }
        }
    }

    private boolean isActivityAlive(Activity activity) {
        if (activity != null) {
            // Activity.isDestroyed exists only from API 17, so older devices check isFinishing
            // alone; a null activity counts as not alive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return !activity.isFinishing() && !activity.isDestroyed();
            } else {
                return !activity.isFinishing();
            }
        }
        return false;
    }

    /**
     * 通过向父View寻找得到Context,再找到FragmentActivity
     */
    private FragmentActivity findFragmentActivity(View view) {
        // Checks the view and then each ancestor, returning the first context that is itself a
        // FragmentActivity; a context that only wraps an activity does not match, and null is
        // returned if no level matches.
        View parent = view;
        do {
            Context context = parent.getContext();
            AppLog.logVirtualCharacter(tag, "view: " + parent + ", context: " + context);
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            // A parent that is not a View, such as the view root at the top, ends the walk.
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        } while (parent != null);
        return null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        AppLog.logVirtualCharacter(tag, "触发available监听");
        // The parameter named surface shadows the field, so this null check is on the incoming
        // SurfaceTexture, not on the stored Surface.
        synchronized (surfaceLock) {
            if (surface == null) {
                return;
            }
            this.surface = new Surface(surface);
            AppLog.logVirtualCharacter(tag, "mSurface is created");
            surfaceAvailable = true;
            // 通知加载器surface已创建
            FaceModelLoader.getInstance().getHandler().sendEmptyMessage(40005);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Requires bindTextureView to have run, since registerLifecycle walks the bound textureView
     * when no fragment is attached.
     */
    public void setRenderEnabled(boolean ladUxin3DModel) {
        this.lifecycleBound = ladUxin3DModel;
        if (lifecycleBound) {
            registerLifecycle(textureView);
        } else {
            unregisterLifecycle();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Clearing surfaceRendered lets the next startRendering pass the new Surface to the
        // engine; returning true tells TextureView to release the SurfaceTexture itself.
        if (this.surface != null) {
            this.surface = null;
        }
        notifySurfaceDestroyed();
        surfaceRendered = false;
        AppLog.logVirtualCharacter(tag, "  onSurfaceTextureDestroyed ");
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * 点击动画
     */
    void playClickAnimation() {
        UxinSceneBridge.runAnimation(UxinScenePara.kUXAnim_Click01);
    }

    /**
     * 呼吸动画
     */
    void playBreathingAnimation() {
        UxinSceneBridge.runAnimation(UxinScenePara.kUXAnim_BreathingMain);
    }

    /**
     * 设置模型角度
     */
    void setModelYaw(float yaw) {
        UxinSceneBridge.updateModelYaw(yaw);
    }

    /**
     * 复位model角度
     */
    private void resetYaw() {
        UxinSceneBridge.resetModelYaw();
    }

    /**
     * 设置自动渲染
     */
    void setAutoRender(boolean autoRender) {
        this.autoRender = autoRender;
    }

    /**
     * @param resId model 资源ID
     */
    void setModelResId(String resId) {
        ULComponentsBase oldBase = new ULComponentsBase();
        // Reads component 25 into a fresh object, replaces only res_id and writes it back, so the
        // component's other fields keep their current values.
        UxinSceneBridge.getComponent(25, oldBase);
        oldBase.res_id = resId;
        UxinSceneBridge.setComponent(25, oldBase);
    }

    String getModelString() {
        return UxinSceneBridge.getModelString();
    }

    private void notifySurfaceCreated() {
        UxinSceneBridge.notifySurfaceCreated(surface);
    }

    private void notifySurfaceDestroyed() {
        UxinSceneBridge.notifySurfaceDestroyed();
    }

    /**
     * 获取模型快照
     */
    void takeSnapshot(String bgResFile, String savePath, RenderThread.OgreSnapshotCallBack callback) {
        UxinSceneBridge.snapshot(bgResFile, savePath, callback);
    }

    /**
     * 切换camera的位置
     */
    void setCameraPosition(int cameraPosition) {
        // Updates both the cached value and the engine, unlike setCameraPositionSilently, which
        // only changes the cache.
        this.cameraPosition = cameraPosition;
        UxinSceneBridge.updateCameraPosition(cameraPosition);
    }

    /**
     * 是否绑定了surface
     */
    public boolean hasSurface() {
        return surface != null;
    }

    public void release() {
        // Drops the loader registration added in onResume, then detaches the observer.
        if (talkerView != null) {
            FaceModelLoader.getInstance().removeId(talkerView.hashCode());
        }
        unregisterLifecycle();
    }

    public void unregisterLifecycle() {
        // Does nothing if no observer was ever built; otherwise it removes the observer from
        // whichever owners exist and nulls it, so a later registerLifecycle builds a new one.
        if (lifecycleObserver == null) {
            return;
        }
        if (talkerView.getAttachFragment() != null) {
            talkerView.getAttachFragment().getLifecycle().removeObserver(lifecycleObserver);
        }
        if (hostActivity != null) {
            hostActivity.getLifecycle().removeObserver(lifecycleObserver);
        }
        lifecycleObserver = null;
    }

    public void startRendering() {
        // Skipping is cleared on every call, but the Surface goes to the engine only on the first
        // call after each surface creation.
        UxinSceneBridge.notifyRenderSkip(false);
        if (surfaceRendered) {
            return;
        }
        surfaceRendered = true;
        notifySurfaceCreated();
    }

    public void applyModelYaw(float modelYaw) {
        UxinSceneBridge.updateModelYaw(modelYaw);
    }

    public int getCameraPosition() {
        return cameraPosition;
    }

    /**
     * 静默切换相机位置, 仅变更缓存的位置
     */
    public void setCameraPositionSilently(int cameraPosition) {
        this.cameraPosition = cameraPosition;
    }
}
