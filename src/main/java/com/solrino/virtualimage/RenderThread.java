/*
 * Runs a single render thread with its own looper that drives the UxinScene engine at up to about
 * 30 frames per second and passes engine events on to registered listeners. Starting the instance
 * blocks the caller until the thread has built its handler and face ring buffer. Each frame then
 * queues the next one, polls task status and the model list, places the current head pose and asks
 * the engine to render. Face data comes in through getCurrentPose or onDetectBeauty, which write
 * timestamped slots into a 30-entry ring; setCurrentPose reads that ring back about 50 ms behind
 * real time, holding or interpolating pitch, yaw and roll. Several scene operations come in pairs:
 * a setter stores parameters and a one-shot callback, and a matching uxinScene method consumes
 * them and clears the callback.
 */
package com.solrino.virtualimage;

import android.animation.ValueAnimator;
import android.content.res.AssetManager;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.megvii.beautify.jni.FaceInfo;
import com.megvii.beautify.jni.FaceppController;
import com.solrino.base.log.AppLog;
import com.solrino.virtualimage.bean.OgreCallBackParam;
import com.solrino.virtualimage.bean.OgreModelList;
import com.solrino.virtualimage.engine.UxinSceneBridge;
import com.solrino.virtualimage.scene.ULCallBackResult;
import com.solrino.virtualimage.scene.UxVirtualCallBack;
import com.solrino.virtualimage.scene.UxinScene;
import com.solrino.virtualimage.scene.UxinScenePara;

import org.webrtc.a.a_2;

/**
 * Implements UxVirtualCallBack so that uxinSceneCreate can register this instance with UxinScene,
 * which then reports resource errors and model events through the override methods at the end.
 */
public class RenderThread extends Thread implements UxVirtualCallBack{

    /**
     * Sets both the number of slots in the face ring and the frame period below.
     */
    private static final int MAX_FPS=30;

    private static final String TAG = "RenderThread";
    /**
     * Guards mReady. run() sets it and notifies once the handler exists, and waitUntilReady()
     * blocks on it, so a caller that has returned from waiting never sees getHandler() return
     * null.
     */
    private Object mStartLock = new Object();
    private boolean mReady = false;

    // encoder
    private Object component;
    private int id;
    private a_2 mVideoEncoder = null;

    private OgreSnapshotCallBack mSnapshotCallBack = null;
    private OgreTakePhotoCallBack mTakePhotoCallBack = null;
    private OgreDestroyCallBack mDestroyCallBack =  null;
    private OgreCreateGameSceneCallBack mCreateGameSceneCallBack = null;
    private EngineCallBack mEngineCallBack = null;
    private OgreModelList mOgreModelList = new OgreModelList();
    private OgreJoinGameCallBack mOgreJoinGameCallBack = null;
    ValueAnimator mAnimator = null;
    private boolean bCreateScene = false;

    /**
     * Latest frame given to setOnDetectBeautyPara and read by onDetectBeauty; the array reference
     * is kept exactly as passed.
     */
    private byte[] mCameraData=null;
    private int mCameraWidth;
    private int mCameraHeight;
    /**
     * Points from the last detection pass, or a zeroed array of 162 floats when no face was found;
     * getFacePoints returns it.
     */
    private float []facePoints=null;

    // 人脸信息对象
    private static class FacePlusInfo
    {
        float []p=null;
        float pitch;
        float y;
        float rool;
        float angle;
        int   capture;//0 检测到了，1不知道，2 长时间没动
        long  captureTime;
    }
    /**
     * Ring buffer of face samples. Slot iFrame % MAX_FPS is written next, so the newest sample
     * sits at (iFrame-1) % MAX_FPS and each slot is overwritten after 30 further writes. init()
     * fills the slots on the render thread before mReady is set.
     */
    private FacePlusInfo []face=new FacePlusInfo[MAX_FPS];
    private static String sGameUid = "";
    
    private volatile RenderHandler mHandler;
    private int iFrame=0;//记录帧数
    /**
     * When true, renderOneFrame keeps scheduling frames but skips polling and rendering.
     * notifyRenderSkip sets it and uxinSceneCreateScene clears it.
     */
    private boolean bRenderSkip=false;

    private String mGameName = "";
    private String[] mGameRoles = null;

    /**
     * Creates and starts the thread only when no instance exists, then blocks until run() reaches
     * its ready point; a second call returns at once.
     */
    public static void createInstance()
    {
        if (sInstance != null)
        {
            return;
        }

        sInstance = new RenderThread();
        sInstance.setName("OgreThread");
        sInstance.start();
        sInstance.waitUntilReady();
    }

    /**
     * Lazily creates the instance the same way createInstance does, so the first call blocks its
     * caller until the render thread is ready.
     */
    public static RenderThread getInstance()
    {
        if (sInstance != null)
        {
            return sInstance;
        }

        sInstance = new RenderThread();
        sInstance.setName("OgreThread");
        sInstance.start();
        sInstance.waitUntilReady();
        return sInstance;
    }

    /**
     * Queues a shutdown through the handler and clears the static reference right away, without
     * waiting for the thread to stop, so a later getInstance builds a new thread.
     */
    public static void shutDownInstance()
    {
        if (sInstance != null)
        {
            sInstance.getHandler().sendShutdown();
            sInstance = null;
        }
    }

    @Override
    public void run()
    {
        AppLog.logVirtualCharacter(TAG, "start looper");
        // The looper must be prepared on this thread before the handler is built and before loop()
        // runs.
        Looper.prepare();

        mHandler=new RenderHandler(this);
        
        init();

        // Readiness is published only after the handler and the ring exist, which is what lets
        // waitUntilReady callers use getHandler() at once.
        synchronized (mStartLock)
        {
            mReady = true;
            mStartLock.notify();
        }

        // Starts the frame chain; each call schedules the next frame before doing its own work.
        renderOneFrame();

        // looper
        Looper.loop();

        // Runs only after Looper.loop() returns, which happens once shutdown() quits this thread's
        // looper, so the scene is torn down on the same thread that used it.
        UxinScene.destroy();

        synchronized (mStartLock)
        {
            mReady = false;
        }
    }

    public static class CreatePara
    {
        public AssetManager mAssetManager = null;
        public String mPath = null;
        public Surface mSurface = null;
        public String mLogPath = null;
        public OgreCreateCallBack mCreateCallBack = null;
    }
    
    public static class CreateScenePara
    {
        public int mSceneType = 0;
        public String mName = null;
        public int mVersion = 0;
        public boolean mByString = false;
        public OgreCreateSceneCallBack mCreateSceneCallBack = null; // 回调
        public String mUid = "";
        /**
         * Zero means unset. uxinSceneCreateScene replaces it with a fixed default, while
         * showFirstOne passes it through unchanged.
         */
        public int mCameraPosition=0; // 相机pose
    }
    
    private UxVirtualCallBack mVirtualCallBack;
    private boolean mHasInitOgre;

    public interface OgreCreateCallBack
    {

        void OnCreateCallback(boolean bCreated);
    }

    public interface OgreCreateSceneCallBack
    {

        void OnCreateSceneCallback(boolean bCreated);
    }

    public interface OgreSnapshotCallBack
    {

        void OnSnapshotCallback(String path, int iResult);
    }

    public interface OgreTakePhotoCallBack
    {

        void OnTakePhotoCallback(int iResult);
    }

    public interface OgreDestroyCallBack
    {

        void OnDestroyCallback();
    }

    public interface OgreCreateGameSceneCallBack
    {

        void OnCreateGameSceneCallback(boolean iResult);
    }

    public interface OgreJoinGameCallBack
    {

        void OnJoinGameCallback(String uid, boolean isOk);
    }

    public interface NotifySurfaceCallBack
    {

        void onComplete();
    }

    public interface OgreChatCallBack
    {

        void onComplete();
    }

    /**
     * Listener for engine load results and model-list changes. The four-argument loadModelFailed
     * is fed by onResourceError and the two-argument one by onResourceCheckError.
     */
    public interface EngineCallBack
    {

        void loadModelFailed(ULCallBackResult result, String modelName, String detailReason, String uxBuffer);

        void loadModelSucceed(String modelName);

        void modelListChanged(OgreModelList modelList);
        void  loadModelFailed(String loadStatus,ULCallBackResult error);
    }

    public EngineCallBack getEngineCallBack()
    {
        return mEngineCallBack;
    }

    public interface OgreBlendShapeChangedCallBack
    {

        void onBlendShapeChangedCallback(OgreCallBackParam obj);
    }
    
    public void setOgreJoinGameCallBack(OgreJoinGameCallBack ogreJoinGame)
    {
        mOgreJoinGameCallBack = ogreJoinGame;
    }

    /**
     * Waits in a loop so that a spurious wakeup cannot return before mReady is true. Interrupts
     * are swallowed and the wait resumes, so this returns only once the thread is ready.
     */
    public void waitUntilReady()
    {
        synchronized (mStartLock)
        {
            while (!mReady)
            {
                try
                {
                    mStartLock.wait();
                }
                catch (InterruptedException ie)
                { /* not expected */ }
            }
        }
    }

    /**
     * Gives every ring slot an empty sample so later reads of face[...] fields never meet a null
     * slot; p stays null until a sample is written there.
     */
    private void init()
    {

        for(int i=0;i<MAX_FPS;++i)
        {
            face[i]=new FacePlusInfo();
        }
    }

    /**
     * Finds the ring slot holding the last sample taken before timeStamp. If the newest sample is
     * already older than timeStamp, that slot is returned; otherwise the loop scans adjacent pairs
     * for a slot i older than timeStamp whose slot i+1 is at or after it. Returns -1 when nothing
     * has been written or no pair brackets the time. Example: with slot 3 at 1000 ms, newest slot
     * 4 at 1040 ms and timeStamp 1010, the result is 3.
     */
    private int findIndex(long timeStamp)
    {
        if (iFrame<=0)
            return -1;

        if (face[(iFrame-1)%MAX_FPS].captureTime<timeStamp)
            return (iFrame-1)%MAX_FPS;

        for (int i=0;i<MAX_FPS;++i)
        {
            if (face[(i)%MAX_FPS].captureTime<timeStamp&& face[(i+1)%MAX_FPS].captureTime>=timeStamp)
            {
                return i;
            }
        }
        return -1;
    }


    public RenderHandler getHandler()
    {
        return mHandler;
    }

    private static RenderThread sInstance;

    /**
     * 1000/MAX_FPS in integer arithmetic is 33 ms, which gives about 30.3 frames per second rather
     * than exactly 30.
     */
    private static final int RENDER_PERIOD = 1000/MAX_FPS;

    /**
     * Absolute wall-clock time the next frame is aimed at; zero means no frame has been scheduled
     * yet.
     */
    private long mTargetTime = 0;

    /**
     * Schedules at a fixed rate: the target moves one period past the previous target, not past
     * now, so a late frame is followed by a shorter delay. Example: a first call at 1000 aims at
     * 1033 with delay 33; if the next call runs at 1040, the target becomes 1066 and the delay 26.
     * A negative delay is clamped to 0, so an overdue frame is posted at once.
     */
    private void sendNextRenderMessage()
    {
        long currentTime = System.currentTimeMillis();
        if (mTargetTime == 0)
            mTargetTime = currentTime + RENDER_PERIOD;
        else
            mTargetTime += RENDER_PERIOD;

        long delay = mTargetTime - currentTime;
        if (delay < 0)
            delay = 0;

        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mHandler.sendDoFrame();
            }
        }, delay);
    }

    public void renderOneFrame()
    {
        // Queued before the skip check, so a skipped frame still leaves the next frame message
        // scheduled.
        sendNextRenderMessage();

        if(bRenderSkip)
            return;

        int taskStatus = UxinScene.getTaskStatus();

        // Fires the join callback only when the status moves from -1 to another value. sGameUid is
        // the id from the last successful gameJoin; status 0 is reported as failure and any other
        // value as success.
        if(mTaskStatus==-1 && taskStatus!=-1)
        {
            if(mOgreJoinGameCallBack!=null){
                mOgreJoinGameCallBack.OnJoinGameCallback(sGameUid, taskStatus == 0 ? false : true);
            }
        }
        // Refills mOgreModelList in place each frame, and readyEngineAllCallBack then checks
        // whether it changed.
        UxinScene.getModelList(mOgreModelList);
        readyEngineAllCallBack();
        // Stored after the check, so the next frame compares against this frame's status.
        mTaskStatus = taskStatus;

        if(mVideoEncoder != null){
            mVideoEncoder.c();
        }

        //每次remder一次就去更换趴位
        synchronized (this)
        {
         //设置当前位置
            setCurrentPose();
        }

        // Renders after the pose has been pushed inside the locked block above, so the frame uses
        // the newest chosen head pose.
        UxinScene.renderOneFrame();
    }

    /**
     * Delivers per-frame engine state. While the blend-shape listener is set, it gets a fresh
     * OgreCallBackParam filled for mCurrentBlendShape on every frame. The model-list listener is
     * told only when hasChaged() reports a change.
     */
    private void readyEngineAllCallBack() {
        if(mOgreBlendShapeChangedCallBack != null)
        {
            OgreCallBackParam obj = new OgreCallBackParam();
            UxinScene.getBlendShapePositions(mCurrentBlendShape, obj);
            mOgreBlendShapeChangedCallBack.onBlendShapeChangedCallback(obj);
        }

        if(mOgreModelList.hasChaged()){
            if(mEngineCallBack != null) {
                mEngineCallBack.modelListChanged(mOgreModelList);
            }
        }
    }

    /**
     * Counts consecutive detection passes with no face. A hit resets it, and once it reaches 180,
     * new miss samples switch from capture 1 to capture 2.
     */
    private int misTime=0;
    private float fAngleRoll=0;
    /**
     * Tracks whether the idle animation is meant to be running, so enable and disable calls reach
     * the engine only when the state changes.
     */
    private boolean animationRunning = true;
    //这只当前渲染动画
    private void setCurrentPose()
    {
        //放到50毫秒前
        long timeStamp=System.currentTimeMillis()-50;

        // Reads 50 ms in the past, so there is usually a sample on each side of the target time to
        // blend between.
        int k=findIndex(timeStamp);
        // Leaves the engine's pose untouched this frame when findIndex yields -1 or slot 0.
        if (k<=0)
        {
            return;
        }
        int k1=(k+1)%MAX_FPS;
        // When the chosen slot holds the newest sample there is nothing later to blend with, so
        // its values are sent unchanged.
        if (k==(iFrame-1)%MAX_FPS)
        {
            if (face[k].p!=null)
            {//这个才更新视频流
                UxinScene.getCurrentPose(face[k].p,face[k].pitch,face[k].y,face[k].rool,
                        face[k].angle,face[k].capture);
            }
        }
        else if (face[k].p!=null && face[k1].p!=null)
        {
            // A nonzero capture code marks a missed or stale detection; those samples carry zeroed
            // angles and are sent as they are rather than blended.
            if (face[k].capture!=0)
            {//这个才更新视频流
                UxinScene.getCurrentPose(face[k].p,face[k].pitch,face[k].y,face[k].rool,
                        face[k].angle,face[k].capture);
            }
            else
            {
                if (face[k1].capture!=0)
                {//这个才更新视频流
                    UxinScene.getCurrentPose(face[k1].p,face[k1].pitch,face[k1].y,face[k1].rool,
                            face[k1].angle,face[k1].capture);
                }
                else {//如果是连续，那么插值一下
                    // Linear interpolation weighted by closeness in time. Example: slot k at 1000
                    // ms with pitch 2, slot k1 at 1040 ms with pitch 6, and timeStamp 1010 give
                    // (10*6 + 30*2)/40 = 3. The points and angle come from slot k, and capture is
                    // sent as 0.
                    float fPitch=( (timeStamp-face[k].captureTime)*face[k1].pitch+(face[k1].captureTime-timeStamp)*face[k].pitch)/
                             (face[k1].captureTime-face[k].captureTime);

                    float fY=( (timeStamp-face[k].captureTime)*face[k1].y+(face[k1].captureTime-timeStamp)*face[k].y)/
                            (face[k1].captureTime-face[k].captureTime);
                    float fRoll=( (timeStamp-face[k].captureTime)*face[k1].rool+(face[k1].captureTime-timeStamp)*face[k].rool)/
                            (face[k1].captureTime-face[k].captureTime);
                    UxinScene.getCurrentPose(face[k].p,fPitch,fY,fRoll,
                            face[k].angle,0);
                }
            }
        }
    }

   
    // -----------------------------------------------------------------------接口----------------------------------------------------------------------------------
    
    public void uxinSceneCreate(CreatePara para)
    {
        if(para == null)
        {
            return;
        }

        // Registers this object with UxinScene only once; later create calls reuse that
        // registration.
        if(mVirtualCallBack == null)
        {
            mVirtualCallBack = this;
            UxinScene.setCallBack(mVirtualCallBack);
        }

        boolean result = UxinScene.create(para.mAssetManager, para.mSurface, para.mPath, para.mLogPath);
        AppLog.logVirtualCharacter(TAG, "创建引擎结果" + result);
        // Both flags are set even when create returned false; only the callback sees the actual
        // result.
        mHasInitOgre = true;
        UxinSceneBridge.sHasCreatedEngine = true;

        if(para.mCreateCallBack != null)
        {
            AppLog.logVirtualCharacter(TAG, "创建引擎结果 监听回调" + result);
            para.mCreateCallBack.OnCreateCallback(result);
        }
    }

    public boolean hasInitOgre() {
        return mHasInitOgre;
    }

    // 创建场景
    public void uxinSceneCreateScene(CreateScenePara para)
    {
        if(para == null)
        {
            return;
        }
        // Creating a scene turns rendering back on if notifyRenderSkip(true) had paused it.
        bRenderSkip=false;
        // A zero camera position is replaced with a fixed default, and this changes the caller's
        // para object in place.
        if (para.mCameraPosition==0)
        {
            para.mCameraPosition=19;
        }

        // The uid argument here is the literal string "null"; showFirstOne passes para.mUid
        // instead.
        bCreateScene = UxinScene.recreateScene(para.mSceneType, para.mName, "null", para.mVersion, para.mByString,
                true,true, para.mCameraPosition);//前一个是场景，后一个是截屏

        if (bCreateScene)
        {
            UxinScene.runAnimation(UxinScenePara.kUXAnim_Click01);
        }

        if(para.mCreateSceneCallBack != null)
        {
            para.mCreateSceneCallBack.OnCreateSceneCallback(bCreateScene);
        }

        // Clears the callback on the caller's para, so reusing the same object does not fire it a
        // second time.
        para.mCreateSceneCallBack = null;
    }
    public boolean getCreateSceneResult()
    {
        return bCreateScene;
    }
    
    private String mBackgroundUrl;
    /**
     * Only stores the URL. uxinSceneSetBackground applies it, and uxinSceneSnapshot restores it
     * after a temporary background swap.
     */
    public void setUxinSceneBackgroundPara(String bgUrl)
    {
        mBackgroundUrl = bgUrl;
    }
    
    public void uxinSceneSetBackground()
    {
        UxinScene.setBackground(mBackgroundUrl);
    }

    private byte[] mBackgroundByteArray = null;
    private int mBackgroundW;
    private int mBackgroundH;
    private int mBackgroundFormat;
    /**
     * The array is kept by reference, so any change made to it before uxinSceneSetBackgroundBitmap
     * runs is what the engine receives.
     */
    public void setUxinSceneBackgroundBitmapPara(byte[] byteArray, int w, int h, int format)
    {
        mBackgroundByteArray = byteArray;
        mBackgroundW = w;
        mBackgroundH = h;
        mBackgroundFormat = format;
    }

    public void uxinSceneSetBackgroundBitmap()
    {
        UxinScene.setBackgroundBitmap(mBackgroundByteArray, mBackgroundW, mBackgroundH, mBackgroundFormat);
    }

    public void uxinSceneNotifySurfaceDestroyed()
    {
        UxinScene.notifySurfaceDestroyed();
    }

    public void uxinSceneNotifySurfaceCreated(Object surface)
    {
        // Casts to Surface, so passing any other type throws ClassCastException.
        UxinScene.notifySurfaceCreated((Surface) surface);
    }

    public void uxinSceneSetComponent(int type, Object component)
    {
        UxinScene.setComponent(type, component); 
    }

    private UxinScenePara.ULTakePhotoPara mTakePhotoPara;
    /**
     * Stores the photo parameters and a one-shot callback that uxinSceneEnterPhoto consumes.
     */
    public void setUxinSceneEnterPhotoPara(UxinScenePara.ULTakePhotoPara takePhotoPara, OgreTakePhotoCallBack callBack)
    {
        mTakePhotoPara = takePhotoPara;

        mTakePhotoCallBack = callBack;
    }
    
    /**
     * Reports the engine result to the stored callback and then drops it, so each setter call
     * produces at most one notification.
     */
    public void uxinSceneEnterPhoto()
    {
        int iResult = UxinScene.enterTakePhoto(mTakePhotoPara);
        
        if(mTakePhotoCallBack != null)
        {
            mTakePhotoCallBack.OnTakePhotoCallback(iResult);
        }
        
        mTakePhotoCallBack = null;
    }

    private String mSnapshotPath;
    private String mSnapshotBgPath;
    private boolean bWithBackground;

    public void setUxinSceneSnapshotPara(String snapshotPath, String snapshotBgPath, OgreSnapshotCallBack callBack)
    {
        mSnapshotPath = snapshotPath;
        // An empty or null background path means the snapshot is taken without a background.
        bWithBackground = !TextUtils.isEmpty(snapshotBgPath);
        mSnapshotBgPath = snapshotBgPath;

        mSnapshotCallBack = callBack;
    }

    /**
     * Swaps in the snapshot background for the capture, picks one of two fixed parameter sets by
     * getSexType(), then restores mBackgroundUrl, or an empty string when it is unset. The
     * callback receives the path and the engine result once and is then cleared.
     */
    public void uxinSceneSnapshot()
    {
        // 切换背景
        if(!TextUtils.isEmpty(mSnapshotBgPath))
        {
            UxinScene.setBackground(mSnapshotBgPath);
        }
        
        // 截图      
        int result;
        // y是窗口坐标，gl坐标 = viewpot.w - y; 0 : 1888
        if (UxinScene.getSexType() == 1)
        {
            result = UxinScene.snapshot(mSnapshotPath, bWithBackground, 1104, 1888, 0, 94, 1920 - 1270, 86, 390);
        }
        else
        {
            result = UxinScene.snapshot(mSnapshotPath, bWithBackground, 1104, 1888, 0, 88, 1920 - 1350, 75, 300);
        }

        // 切换回原来的背景
        if(!TextUtils.isEmpty(mSnapshotBgPath))
        {
            UxinScene.setBackground(mBackgroundUrl == null ? "" : mBackgroundUrl);
        }
        
        if(mSnapshotCallBack != null)
        {
            mSnapshotCallBack.OnSnapshotCallback(mSnapshotPath, result);
            mSnapshotCallBack = null;
        }
        
    }
    //----------------------------------------Game接口--------------------------------------------
    
    // 进入游戏
    public void setUxinSceneCreateGamePara(String name, String[] roles, OgreCreateGameSceneCallBack callBack)
    {
        mGameName = name;
        mGameRoles = roles;
    
        mCreateGameSceneCallBack = callBack;    
    }
    // 创建游戏场景
    public void uxinSceneCreateGame()
    {
        boolean result = UxinScene.gameCreate(mGameName);

        if(mCreateGameSceneCallBack != null)
        {
            mCreateGameSceneCallBack.OnCreateGameSceneCallback(result);
        }
        mCreateGameSceneCallBack = null;
    }
    
    // 获取注入的地址
    public void uxinSceneInitPlayer(int joinType, int index)
    {
        UxinScene.getInjectAddr(joinType, index);
    }

    //------------------------------------------------------------录屏相关-----------------------------------------------
    public void startEncoder() {
        // Releases any current encoder and the engine's encoder context first, then builds a new
        // object and passes the value from its d() to createEncoderContext.
        stopEncoder();
        if(mVideoEncoder != null) {
            return;
        }
        AppLog.logVirtualCharacter(TAG, "starting to record");
        mVideoEncoder = a_2.a(720, 1280, 2000000,30);
        if(mVideoEncoder != null){
            UxinScene.createEncoderContext(mVideoEncoder.d());
        }
    }

    /**
     * With no encoder active, this still asks the engine to destroy its encoder context.
     */
    public void stopEncoder() {
        if(mVideoEncoder != null) {
            AppLog.logVirtualCharacter(TAG, "stopping recorder, mVideoEncoder=" + mVideoEncoder);
            mVideoEncoder.a();
            mVideoEncoder = null;
        }
        UxinScene.destroyEncoderContext();
    }

    /**
     * The stored angle is attached to each successful detection in onDetectBeauty.
     */
    public void setAngle(float value)
    {
        fAngleRoll=value;
    }
    //人像检测
    public void  setOnDetectBeautyPara(byte[] data, int nWidth, int nHeight)
    {
        //旋转过的数据
        mCameraData = data;
        // The width and height must match the layout of data, since onDetectBeauty passes all
        // three to the face detector together.
        mCameraWidth = nWidth;
        mCameraHeight = nHeight;
    }
    //设置进场动画
    public void uxinSceneEnableIdleAnimation(boolean bEnable)
    {
        UxinScene.enableIdleAnimation(bEnable);
    }
    //进入互动模式
    public void  uxinSceneEnterDFScene(boolean bEnter)
    {
        UxinScene.enterDynamicFaceScene(bEnter);
    }
     //设置说话模式
    public void uxinSceneSpeak(boolean bSpeak)
    {
        UxinScene.speak(bSpeak);
    }
    //设置互动表情
    public void uxinSceneSetDynamicFaceState(boolean bEnterSpeak)
    {
        UxinScene.setDynamicFaceState(bEnterSpeak);
    }
    //互动方式
    public void uxinSceneSetSceneType(int iSceneType)
    {
        UxinScene.setSceneType(iSceneType);
    }
    //设置表情参数
    public void uxinSetBlendShape(int type, Object value)
    {
        UxinScene.setBlendShape(type, value);
    }
    //获取行为参数
    public void uxinSceneGetSceneType(int type, Object value)
    {
        UxinScene.getBlendShape(type, value);
    }
     //重置数字人yaw角
    public void uxinSceneResetModelYaw()
    {
        UxinScene.resetModelYaw();
    }
    //播放动作
    public void uxinSceneRunAnimation(int iAnimationID)
    {
        UxinScene.runAnimation(iAnimationID);
    }
    //设置相机位置
    public void uxinSceneUpdateCameraPos(int iPosID)
    {
        UxinScene.updateCameraPosition(iPosID);
    }

    /**
     * Clears both initialised flags at once, before uxinSceneDestroy runs, so hasInitOgre()
     * reports false from this point on.
     */
    public void setUxinSceneDestroyPara(OgreDestroyCallBack callBack)
    {
        mHasInitOgre = false;
        UxinSceneBridge.sHasCreatedEngine = false;
        mDestroyCallBack = callBack;
    }

    /**
     * Clears the engine scene, then fires and drops the stored destroy callback; releaseResource
     * does the same clearing without any callback.
     */
    public void uxinSceneDestroy()
    {
         UxinScene.clearAll();
         if (mDestroyCallBack != null)  {
             mDestroyCallBack.OnDestroyCallback();
             mDestroyCallBack =null;
         }
    }

    public void releaseResource()
    {
        UxinScene.clearAll();
    }

    /**
     *   获取当前回调结果
     *
     * @param  p        人脸点分布
     */
    public void getCurrentPose(float[]p,float pitch,float yaw,float roll,float angle,int result)
    {
        // Holds the same lock that renderOneFrame holds while choosing the pose, so a slot is not
        // read while it is only partly written. Every sample stored here is marked capture 0 and
        // stamped with its arrival time.
        synchronized (this)
        {
            face[iFrame % MAX_FPS].p=p;
            face[iFrame%MAX_FPS].pitch=pitch;
            face[iFrame%MAX_FPS].y=yaw;
            face[iFrame%MAX_FPS].rool=roll;
            face[iFrame%MAX_FPS].angle=angle;
            face[iFrame % MAX_FPS].capture=0;

            face[iFrame%MAX_FPS].captureTime=System.currentTimeMillis();
            iFrame++;
        }
    }

    /**
     * Runs the detector on the stored frame and appends one ring sample per call: the first face's
     * points and angles on a hit, or zeroed points (81*2 floats) and zeroed angles on a miss.
     * After 180 consecutive misses, the sample becomes capture 2 and the idle animation is turned
     * back on; the next hit turns it off again and resets the count.
     */
    public void  onDetectBeauty()
    {
            FaceppController.nativeDetectFace(mCameraData, mCameraWidth, mCameraHeight, 2);
            //获取人脸个数
            if(FaceppController.nativeGetFaceCount() > 0)
            {
                FaceInfo aInfo = new FaceInfo();
                // 根据人脸id获取人脸信息
                FaceppController.nativeGetFaceInfo(0, aInfo);
                face[iFrame%MAX_FPS].p=aInfo.points;
                face[iFrame%MAX_FPS].pitch=aInfo.pitch;
                face[iFrame%MAX_FPS].y=aInfo.yaw;
                face[iFrame%MAX_FPS].rool=aInfo.roll;
                face[iFrame%MAX_FPS].angle=fAngleRoll;
                face[iFrame%MAX_FPS].capture=0;
                face[iFrame%MAX_FPS].captureTime=System.currentTimeMillis();
                misTime=0;
                if (animationRunning){
                    animationRunning = false;
                    UxinScene.disableIdleAnimationWaitEnded();
                }

                facePoints=aInfo.points;

            }
            else
            {
                float []p=new float[81*2];
                if(misTime>=180)
                {
                    if (!animationRunning)
                    {
                        animationRunning=true;
                        UxinScene.enableIdleAnimation(true);
                    }

                    face[iFrame%MAX_FPS].p=p;
                    face[iFrame%MAX_FPS].pitch=0;
                    face[iFrame%MAX_FPS].y=0;
                    face[iFrame%MAX_FPS].rool=0;
                    face[iFrame%MAX_FPS].angle=0;
                    face[iFrame%MAX_FPS].capture=2;//长时间都没检测到了
                    face[iFrame%MAX_FPS].captureTime=System.currentTimeMillis();

                }
                else
                {
                    face[iFrame % MAX_FPS].p = p;
                    face[iFrame % MAX_FPS].pitch = 0;
                    face[iFrame % MAX_FPS].y = 0;
                    face[iFrame % MAX_FPS].rool = 0;
                    face[iFrame % MAX_FPS].angle = 0;
                    face[iFrame % MAX_FPS].capture = 1;//偶尔没检测到
                    face[iFrame % MAX_FPS].captureTime = System.currentTimeMillis();
                    misTime++;
                }

                facePoints=p;
            }
            // Advances the ring on both paths, so each call adds exactly one sample.
            iFrame++;
    }

    //获取当前点的个数
    public float[] getFacePoints()
    {
        return facePoints;
    }

    public void notifyRenderSkip(boolean b)
    {
        bRenderSkip=b;
    }

    /**
     * Quits the calling thread's looper, so it has to run on the render thread; there it makes
     * run() leave Looper.loop() and destroy the scene.
     */
    public void shutdown()
    {
        AppLog.logVirtualCharacter(TAG, "shutdown");
        Looper.myLooper().quit();
    }

    /**
     * Passes a fixed 0.3f to the engine after k1. On success the id is remembered for the
     * task-status callback in renderOneFrame, and with bNotify the join callback fires at once
     * with the direct result.
     */
    public  boolean gameJoin(String sLiveId,String ModelId,int index,int nAdditive,int []k1,
                             float x,float y,float z,boolean bNotify)
    {
        boolean isOk=UxinScene.gameJoin(sLiveId,ModelId,index,nAdditive,k1,0.3f,x,y,z,bNotify);
        if(isOk){
            sGameUid = sLiveId;
        }

        if(bNotify)
        {
            if(mOgreJoinGameCallBack != null)
            {
                mOgreJoinGameCallBack.OnJoinGameCallback(sLiveId, isOk);
            }
        }
        AppLog.logParadise3d(TAG, "gameJoin uid -> " + sLiveId + " , isOk -> " + isOk);
        return isOk;
    }

    public  boolean joinModel(String sLiveId,String ModelId,boolean bIsSelf,boolean enter,boolean bFristJoin,int index)
    {
        return UxinScene.joinModel(sLiveId,ModelId,bIsSelf,enter,bFristJoin,index);
    }

    public  boolean rebuildModel(String sLiveId,String ModelId,boolean bIsSelf,boolean enter,boolean bFristJoin,int index,int ititinate)
    {
        boolean rebuid= UxinScene.rebuildModel(sLiveId,ModelId,bIsSelf,enter,bFristJoin,index,ititinate);
        return rebuid;
    }

    /**
     * Follows the same flow as uxinSceneCreateScene but passes para.mUid, keeps mCameraPosition as
     * given, leaves bRenderSkip alone, and plays kUXAnim_Hello for version 0 or kUXAnim_Click01
     * otherwise.
     */
    public void showFirstOne(	CreateScenePara para)
    {
        if (para == null)
        {
            return;
        }
        bCreateScene = UxinScene.recreateScene(para.mSceneType, para.mName, para.mUid, para.mVersion, para.mByString,true,true,para.mCameraPosition);

        if (bCreateScene)
        {
            UxinScene.runAnimation( para.mVersion == 0 ? UxinScenePara.kUXAnim_Hello : UxinScenePara.kUXAnim_Click01);
        }

        if (para.mCreateSceneCallBack != null)
        {
            para.mCreateSceneCallBack.OnCreateSceneCallback(bCreateScene);
        }

        para.mCreateSceneCallBack = null;
    }

    /**
     * Task status seen on the previous frame. It starts at 0, so the join callback needs a -1 to
     * be seen first.
     */
    private int mTaskStatus = 0;
    private int mCurrentBlendShape;
    private OgreBlendShapeChangedCallBack mOgreBlendShapeChangedCallBack = null;
    /**
     * While this callback is set, the blend shape with this id is queried and reported on every
     * frame.
     */
    public void setOgreBlendShapeChangedCallBack(int blendShape, OgreBlendShapeChangedCallBack callBack)
    {
        mOgreBlendShapeChangedCallBack = callBack;
        
        mCurrentBlendShape = blendShape;
    }

    public void setEngineMessageCallBack(EngineCallBack callBack) {
        mEngineCallBack = callBack;
    }

    @Override
    public void onError(Object o) {

    }

    /**
     * Any exception in this block, including a failed cast to ULCallBackResult, is logged and
     * nothing reaches the listener.
     */
    @Override
    public void onResourceError(Object _o, String s, String s2) {
        try {
            ULCallBackResult result = (ULCallBackResult) _o;
            if (mEngineCallBack != null) {
                mEngineCallBack.loadModelFailed(result, s, s2, UxinSceneBridge.getModelString());
            }
        } catch (Exception e) {
            AppLog.logVirtualCharacter(TAG, "onResourceError()==>>result cast to ULCallBackResult error");
        }
    }

    @Override
    public void onLoadModelSuccess(String s) {
        AppLog.logVirtualCharacter(TAG, "Model: " + s  + " is load succeeded.");
    }

    /**
     * Success is reported to loadModelSucceed from here, while onLoadModelSuccess only logs.
     */
    @Override
    public void onLookAtChanged(String s) {
        if(mEngineCallBack != null) {
            mEngineCallBack.loadModelSucceed(s);
        }
    }

    /**
     * When the cast fails, a fallback result with success set to false and a fixed error code is
     * sent instead, so the listener still hears of the failure.
     */
    @Override
    public void onResourceCheckError(Object _o, String s) {
        try {
            ULCallBackResult result = (ULCallBackResult) _o;
            if(mEngineCallBack != null) {
                mEngineCallBack.loadModelFailed(s,result);
            }
        } catch (Exception e) {
            AppLog.logVirtualCharacter(TAG, "onResourceCheckError()==>>result cast to ULCallBackResult error");
            if(mEngineCallBack!=null) {
                ULCallBackResult result=new ULCallBackResult();
                result.success=false;
                result.errorMessage="onResourceCheckError()==>>result cast to ULCallBackResult error";
                result.errorCode=40006;
                mEngineCallBack.loadModelFailed(s,result);
            }
        }
    }
}
