/*
 * Hosts a FaceTextureView inside a FrameLayout and binds it to a MakeFaceRenderController, both
 * created lazily by the full loadModel or by prepare. Styled attributes set the starting camera
 * position and the touch, auto-reload and lifecycle flags, and the flags are handed to the engine
 * on load. Touches on the texture view pass through a GestureDetector: horizontal drags turn the
 * model's yaw, and taps on the body reach a speakListener at most once per tap interval. Most
 * other methods forward to the engine only when one exists and otherwise do nothing; part editing
 * goes to the static FaceModelHelper whether or not an engine exists.
 */
package com.solrino.makeface;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.R;
import com.solrino.base.bean.data.facedata.PartStyleData;
import com.solrino.makeface.FaceModelLoader.ModelShowedCallback;
import com.solrino.virtualimage.RenderThread;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.engine.EngineActionCallback;
import com.solrino.virtualimage.engine.FaceTextureView;
import com.solrino.virtualimage.engine.UxinSceneBridge;
import com.solrino.virtualimage.scene.UxinScene;

/**
 * Registers itself as the touch listener of the texture view, not of this layout, so that view's
 * touches reach the gesture detector.
 */
public class TalkerModelView extends FrameLayout implements View.OnTouchListener {
    /**
     * Created only in the full loadModel, just before this view is set as the texture view's
     * listener, so it is set whenever onTouch can be called.
     */
    private GestureDetector gestureDetector;

    /**
     * 两次轻点的间隔
     */
    private final int tapIntervalMs = 2000;

    private boolean touchListenerEnabled;
    private boolean autoReload;
    private boolean autoManageLifeCycle;

    /**
     * onDown sets both to the down x, and each onScroll sends the change since the previous event
     * as yaw; for example, down at 100 and then scrolls at 130 and 120 give yaw 30 and then -10.
     */
    private float touchX;
    private float lastTouchX;

    private FrameLayout.LayoutParams layoutParams;
    private Context appContext;
    /**
     * Stays null until the full loadModel or prepare runs; until then most setters here silently
     * do nothing.
     */
    private MakeFaceRenderController engine;
    private FaceTextureView textureView;
    private boolean modelCanScroll;

    private Fragment attachFragment;

    /**
     * Read from the t_camera_position attribute with a default of 0; the setters keep this copy
     * even while there is no engine.
     */
    private int cameraPosition;
    /**
     * Computed once at construction from the resource cache root, with a trailing slash so that
     * file names can be appended directly.
     */
    private final String cacheDir = FaceResUtil.getInstance().getCacheRootPath() + "/";

    public speakListener clickListener;

    public TalkerModelView(final Context context) {
        this(context, null);
    }

    public TalkerModelView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TalkerModelView(final Context context, final AttributeSet attrs, final int defAttrib) {
        super(context, attrs, defAttrib);

        modelCanScroll = true;
        touchX = 0;
        lastTouchX = 0;

        // All three flags default to true when not set in XML; the TypedArray must be recycled
        // after reading.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.t_TalkerModelView);
        cameraPosition = a.getInteger(R.styleable.t_TalkerModelView_t_camera_position, 0);
        touchListenerEnabled = a.getBoolean(R.styleable.t_TalkerModelView_t_touch_listener, true);
        autoReload = a.getBoolean(R.styleable.t_TalkerModelView_t_automatic_reload, true);
        autoManageLifeCycle = a.getBoolean(R.styleable.t_TalkerModelView_isAutoManageEngineLifeCycle, true);
        a.recycle();

        // Keeps the given context as is; it creates the texture view and gesture detector and, if
        // it is a UxaPageProvider, supplies the page id.
        appContext = context;
    }

    /**
     * 释放引擎，解绑textureView
     */
    public void release() {
        // The engine and texture view fields are not cleared, so a later loadModel or prepare
        // reuses the same objects.
        removeAllViews();
        if (null != engine) {
            engine.release();
        }
    }


    /**
     * 加载指定的模型
     *
     * @param modelId   模型ID
     * @param resKey    配置信息
     * @param timeStamp 时间戳
     * @param qualityId 模型质量标识
     * @param callback  模型显示的回调
     */
    public void loadModel(
            final long modelId,
            final String resKey,
            final long timeStamp,
            final int qualityId,
            final ModelShowedCallback callback
    ) {
        // The reused texture view may still have this layout as its parent, and adding a view that
        // already has a parent throws, so all children are removed first.
        removeAllViews();
        if (null == engine) {
            engine = new MakeFaceRenderController();
        }

        if (null == textureView) {
            textureView = new FaceTextureView(appContext);
        }

        if (null == layoutParams) {
            layoutParams = new FrameLayout.LayoutParams(-1, -1);
        }
        addView(textureView, layoutParams);

        // Passes this view and the current autoReload and autoManageLifeCycle fields along with
        // the load callback.
        engine.setModelParams(modelId, resKey, timeStamp, qualityId, this, autoReload, autoManageLifeCycle, callback);
        engine.bindTextureView(textureView);

        // Only attaches gesture handling if the texture view has no listener yet, so repeated
        // loads keep the first detector.
        if (touchListenerEnabled && textureView.getOnTouchListener() == null) {
            gestureDetector = new GestureDetector(appContext, new TouchGestureListener());
            textureView.setOnTouchListener(this);
        }

        // Falls back to "dress_unknown" when the context does not provide a page id; the value is
        // set on the shared loader singleton.
        String pageId = "dress_unknown";
        if (appContext instanceof UxaPageProvider) {
            pageId = ((UxaPageProvider) appContext).getUxaPageId();
        }
        FaceModelLoader.getInstance().setPageId(pageId);
    }

    /**
     * Creates the engine and attaches the texture view without loading a model, so the surface is
     * ready when a model is loaded later.
     */
    public void prepare() {
        if (null == engine) {
            engine = new MakeFaceRenderController();
        }
        if (null == textureView) {
            textureView = new FaceTextureView(appContext);
        }
        // Checks the parent instead of removing all views, so calling prepare again neither
        // duplicates the texture view nor detaches other children.
        if (null == textureView.getParent()) {
            if (null == layoutParams) {
                layoutParams = new FrameLayout.LayoutParams(-1, -1);
            }
            addView(textureView, layoutParams);
        }
        engine.bindTextureView(textureView);
    }

    /**
     * False before the engine is created and until the engine reports a surface.
     */
    public boolean isReady() {
        return null != engine && engine.hasSurface();
    }

    /**
     * 设置相机位置，相机位置变更时直接修改相机位置
     *
     * @param cameraId 相机位置
     */
    public void setCameraPosition(int cameraId) {
        // Stored even without an engine; the engine is told through its silent setter, unlike
        // applyCameraPosition.
        this.cameraPosition = cameraId;
        if (null != engine) {
            engine.setCameraPositionSilently(cameraPosition);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Always consumes the event, so the texture view's own touch handling never runs while
        // this listener is set.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
        private long lastTapTime;

        @Override
        public boolean onDown(MotionEvent e) {
            touchX = e.getX();
            lastTouchX = e.getX();
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Coordinates are normalized to this view's size; a tap at (540, 960) on a 1080 by
            // 1920 view checks (0.5, 0.5).
            float x = event.getX() / getWidth();
            float y = event.getY() / getHeight();
            // lastTapTime starts at 0, so the first tap passes; it is only updated by taps that
            // hit the body, so misses do not restart the interval.
            if (System.currentTimeMillis() - lastTapTime > tapIntervalMs) {
                if (UxinScene.isOnBody(x, y)) {
                    lastTapTime = System.currentTimeMillis();
                    if (null != clickListener) {
                        // 点击回调接口
                        clickListener.onModelTapped();
                    }
                }
            }
            return super.onSingleTapUp(event);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Uses its own tracked x instead of distanceX, so the offset is positive when dragging
            // right.
            touchX = e2.getX();
            float offsetX = touchX - lastTouchX;
            if (Math.abs(offsetX) >= 0) {
                lastTouchX = touchX;
                // lastTouchX still advances when scrolling is off or there is no engine, so
                // turning scrolling back on does not cause a jump.
                if (engine != null && modelCanScroll) {
                    engine.setModelYaw(offsetX);
                }
            }
            return false;
        }
    }

    /**
     * 设置模型的风格配置
     *
     * @param partStyles 风格配置
     */
    public void applyModelConfig(final String partStyles) {
        if (null != engine) {
            engine.setModelResId(partStyles);
        }
    }

    /**
     * 设置点击模型的监听
     */
    public void setTalkerModelClickListener(final speakListener callback) {
        this.clickListener = callback;
    }

    /**
     * 设置相机位置
     *
     * @param position 相机位置
     */
    public void applyCameraPosition(int position) {
        cameraPosition = position;
        if (null != engine) {
            engine.setCameraPosition(cameraPosition);
        }
    }

    /**
     * 设置模型的绕Y轴的角度。
     *
     * @param yaw 偏航角
     */
    public void rotateModel(final float yaw) {
        if (null != engine) {
            engine.setModelYaw(yaw);
        }
    }

    /**
     * 获取模型的配置信息
     */
    public String getModelConfigStr() {
        // Returns an empty string when there is no engine.
        String modelKey = "";
        if (null != engine) {
            modelKey = engine.getModelString();
        }
        return modelKey;
    }

    //*************************细节调整**************************//

    /**
     * 应用局部的配置，用于修改部分的某些特性
     *
     * @param styleData    部位风格数据
     * @param parentPartId 父部位ID
     */
    public void applyPartStyle(PartStyleData styleData, int parentPartId) {
        // This and the part methods below call FaceModelHelper directly and are not gated on this
        // view's engine.
        FaceModelHelper.applyPartStyle(styleData, parentPartId);
    }

    /**
     * 重置指定的大部位的信息
     *
     * @param groupId 部位ID
     */
    public void resetPart(long groupId) {
        FaceModelHelper.applyDefaultForId(groupId);
    }

    /**
     * 获取当前部位的色彩信息
     *
     * @param partId 部位ID
     */
    public float[] getPartValues(long partId) {
        return FaceModelHelper.getCurrentHsv(partId);
    }

    /**
     * 获取人脸模型的瞳孔大小
     */
    public float getPupilSize() {
        return FaceModelHelper.getHue();
    }

    /**
     * 直接调整指定部位的饱和度
     *
     * @param percent 饱和度
     */
    public void setPartValue(double percent, long styleId) {
        FaceModelHelper.setSaturation(percent, styleId);
    }

    /**
     * 设置色彩的某一项的值
     *
     * @param index   色彩项下标
     * @param value   值
     * @param styleId 风格ID
     */
    public void setPartValueAt(int index, double value, long styleId) {
        FaceModelHelper.setColorValue(index, value, styleId);
    }

    /**
     * 设置色彩的三个频率的值
     *
     * @param colors  色彩值
     * @param styleId 风格ID
     */
    public void setPartValues(float[] colors, long styleId) {
        FaceModelHelper.setHsv(colors, styleId);
    }


    /**
     * 截取屏幕
     *
     * @param listener 截屏回调
     */
    public void takeSnapshot(final EngineActionCallback listener) {
        // Builds a name from the current time in milliseconds, for example cacheDir plus
        // "snap_123.png", with an empty tag.
        String path = cacheDir + "snap_" + System.currentTimeMillis() + ".png";
        takeSnapshotWithTag(path, "", listener);
    }

    /**
     * 截取屏幕
     *
     * @param name     标记
     * @param listener 截屏回调
     */
    public void takeSnapshotTo(String name, final EngineActionCallback listener) {
        // The name is passed as the tag, not as the file name; the path is built the same way as
        // in takeSnapshot.
        String path = cacheDir + "snap_" + System.currentTimeMillis() + ".png";
        takeSnapshotWithTag(path, name, listener);
    }

    /**
     * 截取屏幕
     *
     * @param path     保存路径
     * @param tag      标记
     * @param listener 截屏回调
     */
    public void takeSnapshotWithTag(String path, String tag, final EngineActionCallback listener) {
        // Code 0 reports success with the engine's file path; any other code goes to onSnapFail
        // with that code and an empty message. A null listener drops the result.
        RenderThread.OgreSnapshotCallBack ogreCallback = new RenderThread.OgreSnapshotCallBack() {
            @Override
            public void OnSnapshotCallback(String filePath, int code) {
                EngineActionCallback callback = listener;
                if (null != callback) {
                    if (0 == code) {
                        callback.onSnapSuccess(filePath);
                    } else {
                        String error = "";
                        callback.onSnapFail(code, error);
                    }
                }
            }
        };

        //截屏
        if (null != engine) {
            // Without an engine the listener is never called.
            engine.takeSnapshot(path, tag, ogreCallback);
        }
    }


    /**
     * 获取当前的相机位置
     */
    public int getCameraPosition() {
        if (null != engine) {
            // Refreshes the cached value from the engine when there is one, otherwise returns the
            // last stored value.
            cameraPosition = engine.getCameraPosition();
        }
        return cameraPosition;
    }

    public void pause() {
        if (engine != null) {
            engine.playClickAnimation();
        }
    }

    public void resume() {
        if (engine != null) {
            engine.playBreathingAnimation();
        }
    }

    /**
     * 设置是否在说话状态
     *
     * @param speaking 是否在说话
     */
    public void setSpeaking(final boolean speaking) {
        // Goes through the static UxinSceneBridge, so it does not depend on this view's engine.
        UxinSceneBridge.speak(speaking);
    }

    /**
     * 设置是否自动重新加载
     *
     * @param autoReload 是否自动重新加载
     */
    public void setNeedAutomaticReload(final boolean autoReload) {
        // Turning auto reload on also turns lifecycle management on and enables rendering; turning
        // it off leaves the lifecycle flag as it is.
        if (autoReload) {
            setAutoManageEngineLifeCycle(true);
        }
        this.autoReload = autoReload;
        if (null != engine) {
            engine.setAutoRender(autoReload);
        }
    }

    public void setAttachFragment(final Fragment fragment) {
        // Only stored and returned here; nothing else in this class reads it.
        this.attachFragment = fragment;
    }

    public Fragment getAttachFragment() {
        return this.attachFragment;
    }

    public boolean isAutoManageEngineLifeCycle() {
        return autoManageLifeCycle;
    }

    public void setAutoManageEngineLifeCycle(boolean autoManageLifeCycle) {
        this.autoManageLifeCycle = autoManageLifeCycle;
        if (null != engine) {
            // Forwards the flag to the engine as its render-enabled state.
            engine.setRenderEnabled(autoManageLifeCycle);
        }
    }

    public void destroy() {
        // Unlike release, the texture view stays attached to this layout.
        if (engine != null) {
            engine.release();
        }
    }

    /**
     * 设置模型是否可以滑动
     *
     * @param canScroll 是否可以滑动
     */
    public void setModelCanScroll(boolean canScroll) {
        // Read on every scroll event, so the change takes effect on the next drag movement.
        modelCanScroll = canScroll;
    }


    /**
     * 加载模型
     *
     * @param modelId   模型ID
     * @param resKey    配置信息
     * @param timeStamp 时间戳
     * @param qualityId 模型质量标识
     */
    public void loadModel(long modelId, String resKey, long timeStamp, int qualityId) {
        // Only changes the model on an existing engine; unlike the full overload it creates no
        // engine, attaches no view and sets no callback.
        if (null != engine) {
            engine.setModelKey(modelId, resKey, timeStamp, qualityId);
        }
    }

    /**
     * 加载模型
     *
     * @param modelId                模型ID
     * @param resKey                 配置信息
     * @param timeStamp              时间戳
     * @param qualityId              模型质量标识
     * @param autoReload             是否自动重新加载
     * @param autoManageEngineLife   是否自动管理引擎生命周期
     * @param callback               模型显示的回调
     */
    public void loadModelWithOptions(long modelId, String resKey, long timeStamp, int qualityId, boolean autoReload, boolean autoManageEngineLife, ModelShowedCallback callback) {
        // Uses the given flags without storing them in this view's fields, and does not bind the
        // texture view.
        if (null != engine) {
            engine.setModelParams(modelId, resKey, timeStamp, qualityId, this, autoReload, autoManageEngineLife, callback);
        }
    }

    /**
     * Called from onSingleTapUp when a tap that passes the interval check lands on the body.
     */
    public interface speakListener {
        void onModelTapped();
    }

}
