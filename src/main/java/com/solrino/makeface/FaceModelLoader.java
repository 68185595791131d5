/*
 * Shows one 3D face model at a time through a native scene engine, switching between a custom
 * model described by a JSON protocol and an official model chosen by a pendant id. Each load entry
 * checks its ids and stores the request in instance fields. startLoad then either creates the
 * engine and replays itself, or takes one of two paths. It reuses a model already in the scene
 * list, or it downloads resources with one retry and loads the model. For custom models, download
 * results pass through DownloadHandler messages, and handleDownloadResult loads the model only
 * when both the base result and the model result succeeded for the current id. Engine callbacks
 * replace the scene model list, make the current model visible, fire the callbacks stored per
 * model id and report failures to analytics.
 */
package com.solrino.makeface;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataProtocol;
import com.solrino.base.bean.data.facedata.base.BaseRes;
import com.solrino.base.log.AppLog;
import com.solrino.base.storage.StoragePaths;
import com.solrino.virtualimage.RenderThread;
import com.solrino.virtualimage.bean.OgreModelList;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.download.SimpleDownLoadListener;
import com.solrino.virtualimage.download.SingleFaceResDownloadTask;
import com.solrino.virtualimage.engine.FaceTextureView;
import com.solrino.virtualimage.engine.UxinSceneBridge;
import com.solrino.virtualimage.scene.ULCallBackResult;
import com.solrino.virtualimage.scene.UxinScenePara;
import com.solrino.virtualimage.scene.UxinSceneSync;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 固定UID捏脸模型加载和引擎封装类
 * 负责引擎初始化，模型加载，view的关联显示
 */
public class FaceModelLoader {

    /**
     * Used as the log tag and also passed as the first argument to every FaceResUtil resource
     * check.
     */
    private final String tag = getClass().getSimpleName();
    /**
     * Created on the first getInstance call and never reset in this class.
     */
    private static FaceModelLoader instance;
    /**
     * JSON protocol of the latest request. It is empty for official models, and together with
     * pendantId it decides which download path checkAndLoadModel takes.
     */
    private String currentProtocol = "";
    private int modelType;
    /**
     * Id the caller currently wants shown. Asynchronous results carrying any other id are dropped,
     * or are not made visible.
     */
    private long currentModelId;
    /**
     * checkAndLoadModel takes its already-in-scene shortcut only while this is false.
     * loadModelSucceed clears it, notifyLoadFailed sets it, and setLoading lets callers change it.
     */
    private boolean loading = false;
    private ModelShowedCallback modelShowCallback;       // 模型加载成功回调
    /**
     * The lock object is the boxed INVALID_ID. It serialises engine creation in initEngine and the
     * camera calls in lookAt.
     */
    private final Object sceneLock = (Object) INVALID_ID;//引擎操作需要加锁
    /**
     * Passed as the gpuModel argument when handleDownloadResult loads a custom model.
     */
    public static final int MODE_DEFAULT = 1;//默认
    public static final long INVALID_ID = -1;  //无效的 ID

    /**
     * 0 means no base-resource result has arrived yet. DownloadHandler sets it, and
     * handleDownloadResult resets it to 0 after acting.
     */
    private int baseResCode;
    /**
     * Same as baseResCode, but for the model resource download.
     */
    private int modelResCode;
    /**
     * These codes serve as handler message ids, as the stored result codes, and as error codes in
     * ULCallBackResult. DOWNLOAD_ALL_FAILED appears only as an error code.
     */
    private final int DOWNLOAD_BASE_SUCCESS = 40001;
    private final int DOWNLOAD_BASE_FAILED = 40000;
    private final int DOWNLOAD_MODEL_SUCCESS = 40003;
    private final int DOWNLOAD_MODEL_FAILED = 40002;
    private final int DOWNLOAD_ALL_FAILED = 40004;
    /**
     * Id of the custom model whose download result was sent last. handleDownloadResult parses it
     * with Long.parseLong, so it must stay numeric. The initial "0" never matches a request,
     * because every load entry rejects id 0.
     */
    private String pendingModelId = "0";
    /**
     * modelCallbacks 值使用 SoftReference 方便垃圾回收
     */
    private Map<String, SoftReference<ModelShowedCallback>> modelCallbacks = new HashMap<>();
    /**
     * 引擎调用的回调
     */
    private final RenderThread.EngineCallBack engineCallBack = new RenderThread.EngineCallBack() {
        //加载模型成功
        @Override
        public void loadModelSucceed(String modelId) {
            // setModelVisible is global, so only a success for the current id makes the model
            // visible. A late success for an older id still fires that id's stored callback.
            if (modelId.equals(String.valueOf(currentModelId))) {
                setModelVisible(true);
            }
            // Callbacks are stored by checkAndLoadModel under String.valueOf(id) and removed after
            // firing, so each fires at most once. If the soft reference was already cleared, the
            // entry stays in the map.
            SoftReference<ModelShowedCallback> callback = modelCallbacks.get(modelId);
            if (callback != null && callback.get() != null) {
                callback.get().onModelShowed();
                if (callback.get() instanceof ModelLoadListener) {
                    ((ModelLoadListener) callback.get()).onModelLoadSucceed(modelId);
                }
                modelCallbacks.remove(modelId);
            }
            // Cleared for any id, including ids that are no longer current.
            loading = false;
        }

        /**
         * 当前场景的模型列表变更，保存最新的模型列表
         * @param modelList 当前场景的模型列表及模型状态
         */
        @Override
        public void modelListChanged(OgreModelList modelList) {
            // The list is replaced wholesale. hasModel and checkAndLoadModel read it to tell
            // whether a model is already in the scene.
            AppLog.logVirtualCharacter(tag,"modelListChanged: " + modelList.getLookAtUid());
            FaceModelLoader.this.modelList = modelList;

        }

        /**
         * 模型加载失败，上报失败信息
         */
        @Override
        public void loadModelFailed(ULCallBackResult result,String modelId,String resourceName, String protocol) {
            // findConfigPath returns null when there is no model directory and also when the
            // directory lacks config.plist. In both cases the id plus a local-missing note is
            // reported instead.
            String resourceId = findConfigPath(modelId);
            if (resourceId == null) {
                resourceId = modelId + ":本地资源不存在";
                AppLog.logVirtualCharacter(tag,"模型资源下载失败，且加载失败");
            }
            reportLoadFailure(result, resourceId, resourceName, protocol);
        }

        // This overload only notifies the stored listener and sends nothing to analytics.
        @Override
        public void loadModelFailed(String modelId,ULCallBackResult result) {
            notifyLoadFailed(modelId, result);
        }
    };
    /**
     * Only a ModelLoadListener receives the failure and is removed from the map. A plain
     * ModelShowedCallback stays stored. loading is set to true, which blocks the reuse shortcut
     * until something clears it.
     */
    private void notifyLoadFailed(String modelId, ULCallBackResult result) {
        AppLog.logVirtualCharacter(tag,result.errorMessage);
        SoftReference<ModelShowedCallback> lazyCallback = modelCallbacks.get(modelId);
        if (lazyCallback != null && lazyCallback.get() != null) {
            if (lazyCallback.get() instanceof ModelLoadListener) {
                ((ModelLoadListener) lazyCallback.get()).onModelLoadFailed(modelId, result);
                modelCallbacks.remove(modelId);
            }
        }
        loading = true;
    }
    /**
     * Logs the directory contents, then returns the absolute path of config.plist inside the model
     * directory, or null when the directory or the file is missing.
     */
    private String findConfigPath(String modelId) {
        String modelDir = findModelDir(modelId);
        if (modelDir == null) {
            AppLog.logVirtualCharacter(tag,"path is null,file  not found");
            return null;
        } else {
            AppLog.logVirtualCharacter(tag,"该资源路径下文件有：" + FaceModelHelper.listFileNames(new File(modelDir)));
        }
        String resourceId = null;
        File file = new File(findModelDir(modelId) + File.separator + "config.plist");
        if (file.exists()) {
            resourceId = file.getAbsolutePath();
        }
        return resourceId;
    }
    /**
     * Searches the cache root first and then the component cache. If id "123" has a directory in
     * both, the cache-root one is returned.
     */
    private String findModelDir(String modelId) {
        File file = new File(FaceResUtil.getInstance().getCacheRootPath() +File.separator+ modelId);
        if (file.isDirectory()) {
            return file.getAbsolutePath();
        }
        File file1 = new File(FaceResUtil.getInstance().getCacheComponnetPath() +File.separator+ modelId);
        if (file1.isDirectory()) {
            return file1.getAbsolutePath();
        }
        return null;
    }
    /**
     * 单例
     */
    public static FaceModelLoader getInstance() {
        // Not synchronised; the first call creates the instance.
        if (instance == null) {
            instance = new FaceModelLoader();
        }
        return instance;
    }
    /**
     * 绑定引擎回调
     */
    private void bindEngineCallback() {
        // Called only after engine creation succeeds, and before startLoad is replayed, so the
        // replayed load's results reach engineCallBack.
        UxinSceneSync.setEngineCallBack(engineCallBack);
    }
    /**
     * 加载自定义协议的模型
     * */
    public void loadCustomModel(long modelId, String protocol, int modelType, TalkerModelView modelView, ModelShowedCallback modelShowedCallback) {
        // A rejected request returns without touching state or calling the callback.
        if (TextUtils.isEmpty(protocol) || modelId == 0) {
            AppLog.logVirtualCharacter(tag,"load custom model failed , protocol is empty?:" + TextUtils.isEmpty(protocol) + ",currentModelId :" + modelId);
            return;
        }
        // Set before loading starts so that asynchronous results can be matched against this
        // request.
        currentModelId = modelId;
        AppLog.logVirtualCharacter(tag,"mCurrentModelId :" + currentModelId + " , pageId: " + getPageId());
        // ensureHairRes may rewrite the protocol, so the rewritten text is what gets stored and
        // compared later.
        protocol = ensureHairRes(protocol);
        startLoad(modelId, protocol, 0, modelType, modelShowedCallback, modelView);
    }
    /**
     * Loads the current model, then prefetches resources for the next one. The prefetch is skipped
     * when nextUid is 0 or nextProtocol is empty, and its outcome is never observed.
     */
    public void loadModelWithNext(long modelId, String protocol, TalkerModelView modelView, int modelType, long nextUid, String nextProtocol, ModelShowedCallback modelShowedCallback) {
        loadCustomModel(modelId, protocol, modelType, modelView, modelShowedCallback);
        AppLog.logVirtualCharacter(tag,"mNextUid : " + nextUid);
        checkModelRes(nextUid, nextProtocol);
    }
    /**
     * Parses the protocol with Gson, which throws on malformed JSON. If a hairs section exists but
     * has no "all" resource, or that resource has an empty resId, it inserts the default hair for
     * the protocol's sex and re-serialises. When components or hairs are null, the input is
     * returned unchanged.
     */
    private String ensureHairRes(String protocol) {
        DataProtocol dataProtocol = new Gson().fromJson(protocol, DataProtocol.class);
        if (dataProtocol.getComponents() != null && dataProtocol.getComponents().getHairs() != null) {
            BaseRes all = dataProtocol.getComponents().getHairs().getAll();
            if (all == null || TextUtils.isEmpty(all.getResId())) {
                BaseRes hair = FaceModelHelper.getHairRes(dataProtocol.getSex());
                if (hair ==null) {
                    AppLog.logVirtualCharacter(tag,"获取素模的Hair是空的");
                }
                if (hair != null) {
                    if(TextUtils.isEmpty(hair.getResId())) {
                        AppLog.logVirtualCharacter(tag,"获取素模的Hair.ResId是空的");
                    }
                }
                // A null default hair is still assigned and serialised.
                dataProtocol.getComponents().getHairs().setAll(hair);
                protocol = new Gson().toJson(dataProtocol);
            }
        }
        return protocol;
    }

    /**
     * 通用的加载模型入口，pendantId 不为空且协议为空时加载官方模型，否则加载自定义模型
     */
    public void loadModel(String pId, String protocol, String pendantId, int modelType, TalkerModelView modelView, ModelShowedCallback activityCallback) {
        // Long.parseLong throws NumberFormatException on an empty or non-numeric id; only a null
        // pId maps to 0, while a null or empty pendant id maps to 0.
        long id = pId == null ? 0 : Long.parseLong(pId);
        long pendant = TextUtils.isEmpty(pendantId) ? 0 : Long.parseLong(pendantId);
        // The official path needs a pendant id and an empty protocol. For example, pendant "7"
        // with a non-empty protocol goes to loadCustomModel, and the pendant id is ignored.
        if (!TextUtils.isEmpty(pendantId) && TextUtils.isEmpty(protocol)) {
            loadOfficialModel(id, pendant, modelType, modelView, activityCallback);
        } else {
            loadCustomModel(id, protocol, modelType, modelView, activityCallback);
        }
    }
    /**
     * 加载官方有固定uid的模型
     * @param modelId 模型的id
     * @param pendantId 官方模型的ID
     * @param modelType 模型类型
     * @param modelView 展示模型的view
     */
    public void loadOfficialModel(long modelId, long pendantId, int modelType, TalkerModelView modelView, ModelShowedCallback modelShowedCallback) {
        // Both ids must be nonzero, or nothing is loaded and no callback fires.
        if (pendantId == 0 || modelId == 0) {
            AppLog.logVirtualCharacter(tag,"load official model failed pendantId :" + pendantId + "currentModelId :" + modelId);
            return;
        }
        currentModelId = modelId;
        AppLog.logVirtualCharacter(tag,"mCurrentModelId :" + currentModelId);
        // The empty protocol and nonzero pendantId are what checkAndLoadModel uses to pick the
        // official download path.
        startLoad(modelId, "", pendantId, modelType, modelShowedCallback, modelView);
    }

    /**
     * 释放场景资源
     * @param force force=true 则不论是否还有活动页面都强制释放资源
     */
    public void release(boolean force) {
        // Without force, resources are released only when no page id remains in activeIds.
        // Rendering is paused first, and the view is detached so that the next startLoad treats
        // any view as new.
        if (force || activeIds.size() == 0) {
            setRenderSkip(true);
            UxinSceneBridge.releaseResource();
            if (modelList != null) {
                modelList.clear();
            }
            if (talkerModelView != null) {
                talkerModelView.removeAllViews();
                talkerModelView = null;
            }
        }
    }

    /**
     * String forms of the page ids still using the scene. addId skips duplicates, and removeId
     * deletes the first match.
     */
    List<String> activeIds = new ArrayList<>();
    public void removeId(int uid) {
        activeIds.remove(String.valueOf(uid));
    }

    public void addId(int uid) {
        if (!activeIds.contains(String.valueOf(uid))) {
            activeIds.add(String.valueOf(uid));
        }
    }

    /**
     * True when the new request has the same id as the previous one. It is computed before
     * currentRequestId is overwritten, and it gates the reuse shortcut in checkAndLoadModel.
     */
    private boolean modelMatches;
    /**
     * 0 for custom models.
     */
    private long pendantId;
    private boolean sceneReady;
    private long currentRequestId;
    private TalkerModelView talkerModelView;
    /**
     * 开始加载固定uid模型
     *
     * @param pid 模型 id
     * @param protocol
     * @param pendantId
     * @param modelType
     * @param slot        展示模型的 view
     */
    private void startLoad(long pid, String protocol, long pendantId, int modelType, ModelShowedCallback activityCallback, TalkerModelView slot){
        // A null view aborts the load before any request field is stored.
        if (slot == null) {
            AppLog.logVirtualCharacter(tag,"talkerModelView is empty.");
            return;
        }
        // Both comparisons must run before talkerModelView and currentRequestId are overwritten
        // below.
        boolean sameView = isSameView(slot);
        modelMatches = isCurrentRequest(pid);
        //更换了视图，则先销毁之前的
        if (!sameView) {
            if (talkerModelView != null) {
                talkerModelView.removeAllViews();
            }
        }
        // These stored fields are what initEngine's callback passes when it replays startLoad.
        talkerModelView = slot;
        currentProtocol = protocol;
        modelShowCallback = activityCallback;
        this.modelType = modelType;
        this.pendantId = pendantId;
        currentRequestId = pid;
        // After creation succeeds, startLoad runs again with the stored fields. talkerModelView
        // then equals slot, so sameView is true and the ready-view branch can be taken.
        if (!RenderThread.getInstance().hasInitOgre()) {
            AppLog.logVirtualCharacter(tag,"引擎尚未初始化");
            //引擎未初始化时先初始化引擎，初始化成功后重新加载
            initEngine(slot);
        } else {
            //同一个视图且已就绪时，直接检查场景内已有的模型
            if (sameView && slot.isReady()) {
                // Once the engine is initialised and the view is ready, the model is reused or
                // downloaded here.
                checkAndLoadModel();
            } else {
                // Otherwise the view's own loadModel handles the request.
                dispatchLoad(pid, protocol, pendantId, modelType, slot, activityCallback);
            }
        }
    }
    /**
     * 设置模型可见性
     * @param visible
     */
    public static void setModelVisible(boolean visible) {
        // Static, so it affects whichever model the engine currently shows. Showing the model also
        // resets its yaw.
        UxinSceneBridge.setVisibleOfModel(visible);
        if (visible) {
            UxinSceneBridge.resetModelYaw();
        }
    }
    /**
     * 初始化渲染引擎
     */
    private void initEngine(TalkerModelView modelView) {
        // Removes any previous children before the new FaceTextureView is added.
        modelView.removeAllViews();
        RenderThread.OgreCreateCallBack callBack = new RenderThread.OgreCreateCallBack() {
            @Override
            public void OnCreateCallback(boolean successful) {
                AppLog.logVirtualCharacter(tag,"初始化引擎回调  " + successful);
                // release may have cleared talkerModelView, in which case nothing is replayed.
                // View.post runs the replay on the UI thread, using whatever request is stored at
                // that moment, which may be newer than the one that started initialisation.
                if (successful && talkerModelView != null) {
                    modelView.post(new Runnable() {
                        @Override
                        public void run() {
                            bindEngineCallback();
                            startLoad(currentModelId, currentProtocol, pendantId, modelType, modelShowCallback, talkerModelView);
                        }
                    });
                }
            }
        };
        // The engine receives the cache root with a trailing slash as its asset path.
        final String assetsPath = FaceResUtil.getInstance().            getCacheRootPath() + "/";
        final String logPath = StoragePaths.getUgoLogDir();
        FaceTextureView faceTextureView = new FaceTextureView(modelView.getContext());
        modelView.addView(faceTextureView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        faceTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                AppLog.logVirtualCharacter(tag,"触发available监听");
                // Engine creation is skipped once hasInitOgre reports true, and checking this
                // under the lock keeps surface callbacks from several views from overlapping.
                synchronized (sceneLock) {
                    if (surfaceTexture == null) {
                        AppLog.logVirtualCharacter(tag,"surface = null,引擎无法初始化");
                        return;
                    }
                    if (!RenderThread.getInstance().hasInitOgre()) {
                        UxinSceneBridge.create(AppManager.getInstance().getContext().getAssets(), new Surface(surfaceTexture), assetsPath, logPath, callBack);
                        AppLog.logVirtualCharacter(tag,"初始化引擎中...");
                    }
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Returning false leaves releasing the SurfaceTexture to the app rather than to
                // the TextureView.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
    }
    /**
     * Compares against the previous request's id until startLoad overwrites currentRequestId.
     */
    private boolean isCurrentRequest(long id) {
        return id == currentRequestId;
    }
    /**
     * True only when both the id and the protocol match the latest stored request.
     */
    private boolean isCurrentModel(long modelId, String protocol) {
        return isCurrentRequest(modelId) && isCurrentProtocol(protocol);
    }
    /**
     * TextUtils.equals treats two nulls as equal.
     */
    private boolean isCurrentProtocol(String protocol) {
        return TextUtils.equals(currentProtocol, protocol);
    }
    /**
     * A null view never counts as the same view.
     */
    private boolean isSameView(TalkerModelView modelView) {
        return modelView != null && modelView.equals(talkerModelView);
    }
    /**
     * No download needed, or all unzips succeeded, sends DOWNLOAD_MODEL_SUCCESS. An error or any
     * unzip failure retries until retryCount reaches 0 and then sends DOWNLOAD_MODEL_FAILED. With
     * the count of 1 used by checkAndLoadModel, that is at most two attempts.
     */
    private void downloadCustomRes(final String protocolId, final String protocol, final int retryCount) {
        FaceResUtil.getInstance().checkKFaceModelExist(tag, new SimpleDownLoadListener() {
            @Override
            public void needDownload(boolean needDownload, boolean download) {
                // When a download is needed, the result comes later through
                // onTotalTaskUnzipResult.
                if (!needDownload) {
                    markCustomResReady(protocolId);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLog.logVirtualCharacter(tag,"download custom res error: " + e.getMessage());
                retryCustomRes(protocolId, protocol, retryCount);
            }
            @Override
            public void onTotalTaskUnzipResult(ArrayList<SingleFaceResDownloadTask> unzipSuccess, ArrayList<SingleFaceResDownloadTask> unzipFail) {
                if (unzipFail.size() > 0) {
                    AppLog.logVirtualCharacter(tag,"unzipFail.size = " + unzipFail.size());
                    retryCustomRes(protocolId, protocol, retryCount);
                } else {
                    markCustomResReady(protocolId);
                }
            }
        }, true, protocol);
    }

    /**
     * pendingModelId is written before the message is sent so that handleDownloadResult compares
     * the right id. A later request can still overwrite this shared field before the message is
     * handled.
     */
    private void markCustomResReady(String modelId) {
        pendingModelId = modelId;
        getHandler().sendEmptyMessage(DOWNLOAD_MODEL_SUCCESS);
    }

    /**
     * Example: a count of 1 fails and retries with 0; that attempt fails too and sends the failure
     * message.
     */
    private void retryCustomRes(String protocolId, String protocol, int retryCount) {
        if (retryCount > 0) {
            AppLog.logVirtualCharacter(tag,"retryCount = " + retryCount + " custom res download");
            downloadCustomRes(protocolId, protocol, retryCount - 1);
        } else {
            pendingModelId = protocolId;
            getHandler().sendEmptyMessage(DOWNLOAD_MODEL_FAILED);
        }
    }

    /**
     * Unlike the custom path, a success here calls loadFirstModel directly, without going through
     * the handler or waiting for base resources. Results for an id that is no longer current are
     * dropped.
     */
    private void downloadOfficialRes(final String protocolId, final long pendantId, final int modelType, final ModelShowedCallback callback, final int retryCount) {
        // The model name derived from the pendant id is passed to the engine as its file name.
        final String modelName = FaceResUtil.getInstance().getModelName(pendantId);
        FaceResUtil.getInstance().checkCustomModelExistById(tag, pendantId, new SimpleDownLoadListener() {
            @Override
            public void needDownload(boolean needDownload, boolean download) {
                if (!needDownload) {
                    if (!protocolId.equals(String.valueOf(currentModelId))) {
                        return;
                    }
                    // Uses gpuModel 0, whereas the custom path passes MODE_DEFAULT.
                    loadFirstModel(false, 2, modelName, protocolId, 0, true, modelType, null);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLog.logVirtualCharacter(tag,"download official res error: " + e.getMessage());
                retryOfficialRes(protocolId, pendantId, modelType, callback, retryCount);
            }

            @Override
            public void onTotalTaskUnzipResult(ArrayList<SingleFaceResDownloadTask> unzipSuccess, ArrayList<SingleFaceResDownloadTask> unzipFail) {
                if (unzipFail.size() > 0) {
                    AppLog.logVirtualCharacter(tag,"unzipFail.size = " + unzipFail.size());
                    retryOfficialRes(protocolId, pendantId, modelType, callback, retryCount);
                } else {
                    if(!protocolId.equals(String.valueOf(currentModelId))){
                        return;
                    }
                    loadFirstModel(false, 2, modelName, protocolId, 0, true, modelType, null);
                }
            }
        }, true);
    }

    private void retryOfficialRes(String protocolId, long pendantId, int modelType, ModelShowedCallback callback, int retryCount) {
        if (retryCount > 0) {
            AppLog.logVirtualCharacter(tag,"retryCount = " + retryCount + " official res download");
            downloadOfficialRes(protocolId, pendantId, modelType, callback, retryCount - 1);
        } else {
            // Sends the failure message but leaves pendingModelId unchanged.
            getHandler().sendEmptyMessage(DOWNLOAD_MODEL_FAILED);
        }
    }

    /**
     * Does nothing unless a view exists, uid is the current id and the view reports ready. The
     * view is prepared before the engine call.
     */
    private void loadFirstModel(boolean isAvatarTest, int sourceType, String fileName, String uid, int gpuModel, boolean useCoreAnimate, int modelType, RenderThread.OgreCreateSceneCallBack callBack) {
        if (talkerModelView == null) {
            return;
        }
        if (TextUtils.equals(String.valueOf(currentModelId), uid) && talkerModelView.isReady()) {
            prepareView();
            UxinSceneSync.loadFirstModel(sourceType, fileName, uid, gpuModel, useCoreAnimate, modelType, callBack);
        }
    }

    /**
     * Prefetch only: the null listener means the result is never seen here.
     */
    private void checkModelRes(long nextUid, String nextProtocol) {
        if (0 == nextUid || TextUtils.isEmpty(nextProtocol)) {
            return;
        }
        FaceResUtil.getInstance().checkKFaceModelExist(tag, null, true, nextProtocol);
    }

    private void dispatchLoad(long modelId, String protocol, long pendantId, int modelType, TalkerModelView talkerModelView, ModelShowedCallback callback) {
        talkerModelView.loadModel(modelId, protocol, pendantId, modelType, callback);
    }

    /**
     * Keys of the model map are id strings, and getModel may return null, which counts as not
     * present.
     */
    public boolean hasModel(String modelId) {
        return modelList.getModel() != null && modelList.getModel().get(modelId) != null;
    }

    /**
     * Starts as an empty list object, and modelListChanged replaces it.
     */
    private OgreModelList modelList = new OgreModelList();
    public boolean isSceneReady() {
        return sceneReady;
    }

    /**
     * Only stored and returned here.
     */
    public void setSceneReady(boolean sceneReady) {
        this.sceneReady = sceneReady;
    }
    /**
     * 设置引擎渲染状态
     *
     * @param isSkip true：停止渲染  false：开启渲染
     */
    public void setRenderSkip(boolean isSkip) {
        RenderThread.getInstance().notifyRenderSkip(isSkip);
    }
    /**
     * 切换焦点捏脸师
     *
     * @param newLookTo 新焦点捏脸师的 UID
     */
    private void lookAt(String newLookTo, int modelType) {
        // newLookTo is only checked for emptiness and logged. The camera move, yaw reset and click
        // animation all apply to the scene as a whole, under sceneLock.
        AppLog.logVirtualCharacter(tag,"lookAt" + newLookTo);
        if (TextUtils.isEmpty(newLookTo)) {
            return;
        }
        synchronized (sceneLock) {
            UxinSceneBridge.updateCameraPosition(modelType);
            UxinSceneBridge.resetModelYaw();
            UxinSceneBridge.runAnimation(UxinScenePara.kUXAnim_Click01);
        }
    }

    public void clearModels() {
        modelList.clear();
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that first calls
     * getHandler.
     */
    public class DownloadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Each of the four result codes is recorded and then followed by handleDownloadResult.
            // Code 40005 instead re-runs checkAndLoadModel and returns without checking results.
            switch (msg.what) {
                case DOWNLOAD_BASE_FAILED:
                    baseResCode = DOWNLOAD_BASE_FAILED;
                    break;
                case DOWNLOAD_BASE_SUCCESS:
                    baseResCode = DOWNLOAD_BASE_SUCCESS;
                    break;
                case DOWNLOAD_MODEL_FAILED:
                    modelResCode = DOWNLOAD_MODEL_FAILED;
                    break;
                case DOWNLOAD_MODEL_SUCCESS:
                    modelResCode = DOWNLOAD_MODEL_SUCCESS;
                    break;
                case 40005:
                    checkAndLoadModel();
                    return;
                default:
                    break;
            }
            handleDownloadResult();
        }
    }

    public interface ModelShowedCallback {
        void onModelShowed();/*模型展示成功回调*/
    }

    /**
     * Extends the show callback with per-id success and failure notices, and only this subtype is
     * removed from the map on failure.
     */
    public interface ModelLoadListener extends ModelShowedCallback {
        void onModelLoadSucceed(String modelId);     //加载成功之后回调

        void onModelLoadFailed(String modelId, ULCallBackResult result); //加载失败之后回调
    }


    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Used in log text, as the analytics page name, and as the key for the base resource check.
     */
    private String pageId;


    /**
     * Falls back to currentProtocol when the engine reports an empty protocol, and to the page
     * name "dress_unknown" when no page id is set.
     */
    private void reportLoadFailure(ULCallBackResult result, String resourceId, String resourceName, String protocol) {
        AppLog.logVirtualCharacter(tag,"onShow3dModelListener.onError: " + currentModelId);
        HashMap<String, String> params = new HashMap<>();
        params.put("resourceId", resourceId);
        params.put("resourceName", resourceName);
        params.put("protocol", TextUtils.isEmpty(protocol) ? currentProtocol : protocol);
        String pageId = getPageId();
        AnalyticsTracker.getInstance()
                .newEvent("produce", "image_loading_failed")
                .setType("1")
                .setParams(params)
                .setPageName(pageId == null ? "dress_unknown" : pageId)
                .setErrorMessage(result.errorMessage)
                .report();
    }
    public String getPageId() {
        return pageId;
    }
    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
    /**
     * Shortcut: if the model is already in the scene list, nothing is loading, and the same id was
     * requested last time, it refocuses the camera and fires the callbacks at once with no
     * download. Otherwise it hides the model, parks the callback as a soft reference, and
     * downloads resources.
     */
    private void checkAndLoadModel() {
        AppLog.logVirtualCharacter(tag,"checkResToLoadModel: " + modelList.getLookAtUid());
        if (modelList.getModel().get(String.valueOf(currentModelId)) != null && !loading && modelMatches) {
            prepareView();
            lookAt(String.valueOf(currentModelId), modelType);
            if (modelShowCallback != null) {
                modelShowCallback.onModelShowed();
                if (modelShowCallback instanceof ModelLoadListener) {
                    ((ModelLoadListener)modelShowCallback).onModelLoadSucceed(String.valueOf(currentModelId));
                }
            }
            AppLog.logVirtualCharacter(tag,"already joinModel  just look at");
        } else {
            //先隐藏，加载模型成功后再度显示出来
            setModelVisible(false);
            if (modelShowCallback != null) {
                SoftReference<ModelShowedCallback> lazyCallback = new SoftReference<ModelShowedCallback>(modelShowCallback);
                modelCallbacks.put(String.valueOf(currentModelId), lazyCallback);
            }
            // If both pendantId and protocol are set, or both are empty, neither branch runs and
            // nothing is downloaded.
            if (pendantId == 0 && !TextUtils.isEmpty(currentProtocol)) {
                // Starts the base resource check alongside the model download, with a null
                // listener.
                FaceResUtil.getInstance().checkKneadFaceBaseRes(getPageId(), true, null);
                downloadCustomRes(String.valueOf(currentModelId), currentProtocol, 1);
            } else if(pendantId!=0&&TextUtils.isEmpty(currentProtocol)) {
                downloadOfficialRes(String.valueOf(currentModelId), pendantId, modelType, modelShowCallback, 1);
            }
        }
    }
    /**
     * 资源下载校验，如果base和model资源全下载成功了，则进行素模加载
     */
    private void handleDownloadResult() {
        // Acts only when both codes are nonzero and the pending id is current. For example, a
        // model success that arrives while baseResCode is still 0 is kept and waits for the base
        // result.
        if (baseResCode != 0 && modelResCode != 0 && Long.parseLong(pendingModelId) == currentModelId) {
            boolean isBaseSuc = baseResCode == DOWNLOAD_BASE_SUCCESS;
            boolean isModelSuc = modelResCode == DOWNLOAD_MODEL_SUCCESS;
            if (isBaseSuc && isModelSuc) {
                // For custom models, the protocol itself is passed as the engine's file name.
                loadFirstModel(false, 2, currentProtocol, String.valueOf(currentModelId), MODE_DEFAULT, true, modelType, null);
            } else {
                ULCallBackResult event = new ULCallBackResult();
                int errorCode;
                String errorMessage;
                // Picks DOWNLOAD_ALL_FAILED when both downloads failed, otherwise the code of
                // whichever one failed.
                if (!isBaseSuc && !isModelSuc) {
                    errorCode = DOWNLOAD_ALL_FAILED;
                    errorMessage = "base and model res download error";
                } else {
                    if (!isBaseSuc) {
                        errorCode = DOWNLOAD_BASE_FAILED;
                        errorMessage = "base res download error";
                    } else {
                        errorCode = DOWNLOAD_MODEL_FAILED;
                        errorMessage = "model res download error";
                    }
                }
                event.errorCode = errorCode;
                event.errorMessage = errorMessage;
                event.success = false;
                // The failure goes to the callback stored for the pending id.
                notifyLoadFailed(pendingModelId, event);
            }
            // Resets both codes and drops every queued message and runnable, so results already
            // queued for earlier requests are discarded.
            baseResCode = 0;
            modelResCode = 0;
            getHandler().removeCallbacksAndMessages(null);
        }
    }
    /**
     * Requires talkerModelView to be set; every caller in this class checks that first.
     */
    public void prepareView() {
        talkerModelView.prepare();
    }
    /**
     * Public field, built lazily by getHandler.
     */
    public DownloadHandler handler;

    public DownloadHandler getHandler() {
        if (handler == null) {
            handler = new DownloadHandler();
        }
        return handler;
    }
}
