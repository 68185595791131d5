/*
 * Decides which face-model resources must be fetched and drives their download. Each check asks
 * the server for resource metadata, compares every item with its greenDAO record and its folder
 * under the cache root, reports the outcome through a FaceResLoadListener and, when asked, passes
 * missing items to MultiDownloadUtil. The singleton keeps a map from resource id to the time it
 * was last found current, so ids seen within five minutes are dropped before any request. Base
 * resources go through a replaceable proxy listener that retries once and posts to
 * FaceModelLoader's handler. Saved model JSON files also decide what clearCache prunes.
 */
package com.solrino.virtualimage.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataKFaceAvgPosList;
import com.solrino.base.bean.data.DataKFaceRes;
import com.solrino.base.bean.data.DataKFaceResList;
import com.solrino.base.bean.data.DataKneadFace;
import com.solrino.base.bean.data.DataProtocol;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataVirtualModelList;
import com.solrino.base.bean.data.facedata.Components;
import com.solrino.base.bean.response.ResponseKFaceAvgPos;
import com.solrino.base.bean.response.ResponseKFaceRes;
import com.solrino.base.bean.response.ResponseKFaceResList;
import com.solrino.base.bean.response.ResponseVirtualModelList;
import com.solrino.base.db.greendao.gen.DataKneadFaceDao;
import com.solrino.base.db.greendao.gen.DaoSession;
import com.solrino.base.log.AppLog;
import com.solrino.base.manage.database.GreenDaoManager;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.library.utils.density.FileUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.makeface.FaceModelLoader;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Single shared instance. Check methods that reach the server return before the answer arrives and
 * report later through their listener from the network callback; those whose ids are all still
 * fresh report at once, before returning.
 */
public class FaceResUtil {

    private String TAG = getClass().getSimpleName();
    private static FaceResUtil instance;

    public static final int VIRTUAL_MODEL_TYPE_UNKNOW = 0;
    /**
     * 自定义模型
     **/
    public static final int VIRTUAL_MODEL_TYPE_CUSTOM = 1;
    public static final int VIRTUAL_MODEL_TYPE_KFACE = 2;
    /**
     * 桢文件名字
     **/
    public static final String AVGPOS_FOLDER_NAME = "avgPos";
    /****
     * -----------------------------------ui resType分割线-----------------------------------------------------------------------------------
     * ***/
    /****
     * 只是代表是base模型,并不限定部件
     **/
    public static final int VIRTUAL_BASE_MODEL = 0x0C;//12
    /****
     * 家庭部件
     **/
    public static final int VIRTUAL_BASE_COMPONENTS = 0x0D;//13
    /***
     * 前部头发
     **/
    public static final int VIRTUAL_BASE_FRONT_HAIR = 0x0E;//14
    /***
     * 后部头发
     **/
    public static final int VIRTUAL_BASE_BACK_HAIR = 0x0F;//15
    /***
     * 停留头发
     **/
    public static final int VIRTUAL_BASE_STAY_HAIR = 0x10;//16
    /****
     * 家庭脸
     **/
    public static final int VIRTUAL_BASE_FACE = 0x11;//17
    /***
     * 家庭眉毛
     */
    public static final int VIRTUAL_BASE_EYEBROW = 0x12;//18
    /***
     * 家庭眼皮
     */
    public static final int VIRTUAL_BASE_EYELID = 0x13;//19
    /****
     * 家庭眼球
     **/
    public static final int VIRTUAL_BASE_EYEBALLS = 0x14;//眼球20
    /**
     * 家庭鼻子
     */
    public static final int VIRTUAL_BASE_NOSE = 0x15;//鼻子：21
    /** 家庭嘴巴 **/
    public static final int VIRTUAL_BASE_MOUTH = 0x16; //嘴巴：22
    /**
     *常规上装
     * */
    public static final int VIRTUAL_BASE_TOP_CLOTHING = 0x17; //常规上装 23
    /**
     * 常规下装
     *
     * */
    public static final int VIRTUAL_BASE_DOWN_CLOTHING = 0x18; // 24
    /**
     * 全身衣服包括 常规上衣下装
     *
     * */
    public static final int VIRTUAL_BASE_ALL_CLOTHING = 0x19; // 25
    /**
     * 袜子
     **/
    public static final int VIRTUAL_BASE_SOCKS_CLOTHING = 0x1A;//26
    /**
     * 鞋子
     **/
    public static final int VIRTUAL_BASE_SHOES_CLOTHING = 0x1B;//27
    /***
     * 眼镜
     */
    public static final int VIRTUAL_BASE_GLASS_CLOTHING = 0x1C; //28
    /** 眼高光 */
    public static final int VIRTUAL_BASE_EYE_HIGHLIGHT = 0x1D; //29
    /*****服饰模版-单人*****/
    public static final int VIRTUAL_PIC_SINGLE_TEMPLATE = 0x1E;//30
    /*****服饰模版-双人*****/
    public static final int VIRTUAL_PIC_DOUBLE_TEMPLATE = 0x1F;//31
    /*****平均肽*****/
    public static final int VIRTUAL_AVG_POS_RES = 0x23;//35
    /****
     * -----------------------------------ui resType分割线结束-----------------------------------------------------------------------------------
     * ***/

    private HashMap<Long, Long> cachedRes = new HashMap<>();
    /**
     * Set once in the constructor. Methods that test it for null skip database work when it is
     * missing, while the others call it directly.
     */
    private DaoSession daoSession;

    /**
     * Holds the last JSON text this process wrote successfully to the female file (and, below, the
     * male file); it stays null until the first write completes.
     */
    private String femaleJson;
    private String maleJson;

    private final Gson mGson;
    /**
     * Proxy for the base-resource check. Every checkKneadFaceBaseResProxy call replaces it, and
     * the network callbacks read the field when they run rather than when the request was sent.
     */
    private FaceResLoadListener mBaseResLoadProxyListener;

    /**
     * Lazily creates the singleton; being synchronized, concurrent first calls still build only
     * one instance.
     */
    public static synchronized FaceResUtil getInstance() {
        if (null == instance) {
            instance = new FaceResUtil();
        }

        return instance;
    }

    /**
     * The DAO session is fetched only here, and the Gson instance is reused by the
     * template-parsing overload of checkKFaceModelExist.
     */
    private FaceResUtil() {
        daoSession = GreenDaoManager.getInstance().getDaoSession();
        mGson = new Gson();
    }

    /**
     * 到根目录
     */
    public String getCacheRootPath() {
        // Prefers the external cache directory when external storage is mounted or built in,
        // otherwise the internal cache directory. Every other path in this class is built under
        // the returned models folder: pub, scene, background, avgPos, per-id folders and the JSON
        // files.
        Context context = AppManager.getInstance().getContext();
        String cachePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            if (context != null && context.getExternalCacheDir() != null )
                cachePath = context.getExternalCacheDir().getPath();
        } else {
            if (context != null && context.getCacheDir() != null) {
                cachePath = context.getCacheDir().getPath();
            }
        }
        // When neither branch obtains a directory, cachePath remains null and the concatenation
        // renders it as the text null, so the returned string itself is never null.
        return cachePath + File.separator + "models";
    }

    public String getCacheComponnetPath() {
        // Shared components get one sub-folder per resource id here; for example id 501 maps to
        // models/pub/501.
        return getCacheRootPath() + File.separator + "pub";
    }

    /**
     * 乐园场景根目录
     */
    String getParadiseScenePath() {
        return getCacheRootPath() + File.separator + "scene";
    }

    /**
     * 背景根目录
     */
    public String getCacheBgPath() {
        return getCacheRootPath() + File.separator + "background";
    }

    /**
     * @param resId
     *            资源id
     */
    public String getModelName(long resId) {
        // Returns the stored record name for a resource id, or null when the session, the DAO or
        // the record is absent.
        if (daoSession != null && daoSession.getKneadFaceDao() != null) {
            DataKneadFace kneadFace = daoSession.getKneadFaceDao().load(resId);
            if (kneadFace != null) {
                return kneadFace.getName();
            }
        }
        return null;
    }

    /**
     *
     检查捏脸基本资源是否需要下载
     */
    public void checkKneadFaceBaseRes(String pageName, boolean autoDownload, final FaceResLoadListener downloadListener) {
        // Without login data nothing is checked and no listener method is called. The retry budget
        // of 1 means the server list is requested at most twice.
        DataLogin loginBean = ServiceLocator.getInstance().getLoginManager().getLoginData();
        if (loginBean == null) {
            return;
        }
        checkKneadFaceBaseResProxy(pageName, autoDownload, downloadListener, 1);
    }

    public void checkKneadFaceBaseRes(String pageName, boolean autoDownload, FaceResLoadListener downloadListener, String userJson) {
        checkKneadFaceBaseRes(pageName, autoDownload, downloadListener);
    }

    /***
     * 检查捏脸基本资源是否需要下载,增加重试逻辑
     */
    public void checkKneadFaceBaseResProxy(String pageName, boolean autoDownload, final FaceResLoadListener faceResLoadListener, final int retryCount) {
        // Installs a fresh proxy before the request, replacing any earlier one, so the callbacks
        // below report to whichever proxy was installed last.
        initBaseResLoadProxyListener(faceResLoadListener, pageName, autoDownload, retryCount);
        ApiRequests.getInstance().getVirtualModelList(pageName, new ResponseCallback<ResponseVirtualModelList>() {
            @Override
            public void completed(final ResponseVirtualModelList responseModelList) {
                if (responseModelList != null && responseModelList.getData() != null) {
                    DataVirtualModelList dataVirtualModelList = responseModelList.getData();
                    ArrayList<DataSingleVirtualModel> virtualModelList = dataVirtualModelList.getData();
                    if (virtualModelList != null) {
                        // The models are stored through the manager first; then each item's
                        // protocol string is saved as a gender template.
                        ServiceLocator.getInstance().getVirtualModelManager().saveVirtualModels(virtualModelList);
                        for(int i = 0; i < virtualModelList.size(); i++){
                            DataSingleVirtualModel dataSingleVirtualModel = virtualModelList.get(i);
                            final String slave = dataSingleVirtualModel.getProtocol();
                            // Gender 1 is saved as the male template; any other value, including
                            // 0, goes to the female file.
                            if (dataSingleVirtualModel.getGender() == 1){
                                saveMaleJson(slave);
                            }else {
                                saveFemaleJson(slave);
                            }
                        }
                    }
                    // This runs even when the inner list is null, and realCheckKneadFaceBaseRes
                    // turns that into onError, which the proxy may retry. If the response or its
                    // data is null, neither this nor any listener method runs.
                    realCheckKneadFaceBaseRes(pageName, autoDownload, virtualModelList, mBaseResLoadProxyListener);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                // A network failure goes to the proxy's onError. That either spends a retry or,
                // when none remain, reports to the caller.
                mBaseResLoadProxyListener.onError(throwable);
            }
        });
    }

    /**
     * 该proxy内部处理重试逻辑和 重复注册
     */
    private void initBaseResLoadProxyListener(final FaceResLoadListener faceResLoadListener, final String pageName, final boolean autoDownload, final int retryCount) {
        // Most methods only forward to the caller's listener when it is non-null.
        // needDownload(false) posts the success message before forwarding. onTotalTaskUnzipResult
        // posts success when no task failed, otherwise it takes the retry path instead of
        // forwarding. onError always takes the retry path.
        mBaseResLoadProxyListener = new FaceResLoadListener() {
            @Override
            public void singleTaskNeedDownload(long resId, DataKFaceRes kFaceRes, boolean isNeedDownLoad) {
                if (faceResLoadListener != null) {
                    faceResLoadListener.singleTaskNeedDownload(resId, kFaceRes, isNeedDownLoad);
                }
            }

            @Override
            public void needDownload(boolean isNeedDownLoad, boolean isNeedUpgrade) {
                // Nothing to download means the base resources are already usable, so the loader
                // is told before the caller hears about it.
                if (!isNeedDownLoad) {
                    sendDownloadBaseResSucceedMsg();
                }
                if (faceResLoadListener != null) {
                    faceResLoadListener.needDownload(isNeedDownLoad, isNeedUpgrade);
                }
            }

            @Override
            public void onSingleTaskUnzipSuccess(SingleFaceResDownloadTask mFctsk) {
                if (faceResLoadListener != null) {
                    faceResLoadListener.onSingleTaskUnzipSuccess(mFctsk);
                }
            }

            @Override
            public void onSingleTaskUnzipFail(SingleFaceResDownloadTask mFctsk, String errorMsg) {
                if (faceResLoadListener != null) {
                    faceResLoadListener.onSingleTaskUnzipFail(mFctsk, errorMsg);
                }
            }

            @Override
            public void onTotalTaskUnzipResult(ArrayList<SingleFaceResDownloadTask> mDonwLoadTasks, ArrayList<SingleFaceResDownloadTask> mFcfailTasks) {
                // On success the caller's onTotalTaskUnzipResult is not invoked; the caller
                // receives it only after the retries are used up with failures.
                if (mFcfailTasks.size() == 0) {
                    sendDownloadBaseResSucceedMsg();
                }else {
                    onDownloadBaseResFail(pageName, autoDownload, faceResLoadListener, retryCount, true, mDonwLoadTasks, mFcfailTasks, null);
                }

            }

            @Override
            public void onSingleTaskProgressChanged(SingleDownloadTask task, long downloaded, long total) {
                if (faceResLoadListener != null) {
                    faceResLoadListener.onSingleTaskProgressChanged(task, downloaded, total);
                }
            }

            @Override
            public void onTotalTaskProgressChanged(long downloaded, long total) {
                if (faceResLoadListener != null) {
                    faceResLoadListener.onTotalTaskProgressChanged(downloaded, total);
                }
            }

            @Override
            public void onSingleTaskDownloadComplete(SingleDownloadTask task) {
                if (faceResLoadListener != null) {
                    faceResLoadListener.onSingleTaskDownloadComplete(task);
                }
            }

            @Override
            public void onSingleTaskDownloadFail(SingleDownloadTask task, String errorMessage) {
                if (faceResLoadListener != null) {
                    faceResLoadListener.onSingleTaskDownloadFail(task, errorMessage);
                }
            }

            @Override
            public void onTotalTaskDownloadComplete(ArrayList<SingleDownloadTask> downLoadTasks, ArrayList<SingleDownloadTask> failedTasks) {
                if (faceResLoadListener != null) {
                    faceResLoadListener.onTotalTaskDownloadComplete(downLoadTasks, failedTasks);
                }
            }

            @Override
            public void onError(Throwable e) {
                onDownloadBaseResFail(pageName, autoDownload, faceResLoadListener, retryCount, false, null, null, e);
            }
        };
    }

    /**
     * 下载模型基础资源成功
     * 发送消息到model loader异步加载
     */
    private void sendDownloadBaseResSucceedMsg() {
        // Called from the proxy in two cases: when nothing needs downloading, and when every unzip
        // succeeded.
        FaceModelLoader.getInstance().getHandler().sendEmptyMessage(40001);
    }

    /**
     * 模型基础资源下载失败
     * 发送消息到model loader处理加载错误
     */
    private void onDownloadBaseResFail(String pageName, boolean autoDownload, final FaceResLoadListener faceResLoadListener, int retryCount,
                                       boolean isUnzipResult, ArrayList<SingleFaceResDownloadTask> mDonwLoadTasks, ArrayList<SingleFaceResDownloadTask> mFcfailTasks, Throwable throwable) {
        // Worked example with the budget of 1 from checkKneadFaceBaseRes: the first failure
        // arrives with retryCount 1, so the whole check restarts with 0 and a new proxy. A second
        // failure arrives with 0, posts 40000 to the loader, and only then hands the failure to
        // the caller's listener.
        if (retryCount > 0) {
            checkKneadFaceBaseResProxy(pageName, autoDownload, faceResLoadListener, retryCount - 1);
        } else {
            FaceModelLoader.getInstance().getHandler().sendEmptyMessage(40000);
            // isUnzipResult selects which caller callback receives the failure: the two task
            // lists, or the throwable. The arguments for the path not taken are null.
            if (isUnzipResult) {
                if (faceResLoadListener != null) {
                    faceResLoadListener.onTotalTaskUnzipResult(mDonwLoadTasks, mFcfailTasks);
                }
            }else {
                if (faceResLoadListener != null) {
                    faceResLoadListener.onError(throwable);
                }
            }

        }
    }

    /**
     * 获取乐园挂件资源，并检查是否需要下载
     */
    public void getPendantRes(final boolean isNeedUpgrade, final String pageName, final boolean autoDownload, final FaceResLoadListener faceResLoadListener) {
        // The isNeedUpgrade parameter only decides whether login is required. Inside the callback,
        // a local of the same name shadows it and holds the computed upgrade flag.
        DataLogin loginBean = ServiceLocator.getInstance().getLoginManager().getLoginData();
        //判断用户登录状态,如果用户没有登录就不执行后面的代码
        if (isNeedUpgrade && loginBean == null) {
            return;
        }
        ApiRequests.getInstance().getAvgPosRes(pageName, 8L, new ResponseCallback<ResponseKFaceAvgPos>() {
            @Override
            public void completed(ResponseKFaceAvgPos res) {
                // An unsuccessful response, missing data or an empty item list ends here without
                // any listener call.
                if (res.isSuccess()) {
                    if (res.getData() != null) {
                        DataKFaceAvgPosList avgPosList = res.getData();
                        if (avgPosList.getData() != null && avgPosList.getData().size() > 0) {
                            List<DataKFaceRes> kFacePendantRes = avgPosList.getData();
                            // Only the first returned item is examined.
                            final DataKFaceRes kPendantRes = kFacePendantRes.get(0);
                            // Pendant items are tagged VIRTUAL_BASE_DOWN_CLOTHING. A record saved
                            // with this tag matches neither the component query nor the
                            // custom-model query used by the clearing methods.
                            kPendantRes.setLocalResType(VIRTUAL_BASE_DOWN_CLOTHING);
                            final long pendantId = kPendantRes.getId();
                            // A pendant confirmed within the last five minutes is reported as
                            // needing nothing, without touching the database or files.
                            if(TextUtils.isEmpty(filtResIds(""+pendantId))){//如果本地有缓存，并且时间没过期，就减少服务压力
                                if(faceResLoadListener != null ){
                                    faceResLoadListener.needDownload(false, false);
                                }
                                return;
                            }
                            // Every pendant is checked against the single avgPos folder rather
                            // than a per-id folder, together with the record for this id.
                            final File pendantFile = new File(getCacheRootPath() + File.separator + AVGPOS_FOLDER_NAME);
                            try {
                                DataKneadFace cachedPendant = daoSession.getKneadFaceDao().load(pendantId);
                                boolean isNeedDownload = resNeedDownload(kPendantRes, pendantFile);
                                boolean isNeedUpgrade = false;
                                // Upgrade means a record and the folder already exist but the
                                // stored version differs from the server's. A missing record
                                // counts as a plain download.
                                if (cachedPendant != null && pendantFile.exists() && cachedPendant.getAndroidVersion() != kPendantRes.getAndroidVersion()) {
                                    isNeedUpgrade = true;
                                }
                                if (faceResLoadListener != null) {
                                    faceResLoadListener.singleTaskNeedDownload(pendantId, kPendantRes, isNeedDownload);
                                    faceResLoadListener.needDownload(isNeedDownload, isNeedUpgrade);
                                }
                                if (isNeedDownload) {
                                    SingleFaceResDownloadTask faceResDownloadTask = new SingleFaceResDownloadTask(kPendantRes);
                                    List<SingleDownloadTask> tasks = new ArrayList<>();
                                    tasks.add(faceResDownloadTask);
                                    // With autoDownload false, the caller still gets the
                                    // need-download callbacks but must start the download itself.
                                    if (autoDownload) {
                                        download(faceResLoadListener, tasks);
                                    }
                                } else {
                                    // The id is stamped even without a listener, so checks during
                                    // the next five minutes skip it in filtResIds.
                                    cachedRes.put(kPendantRes.getId(), System.currentTimeMillis());
                                }
                            } catch (Exception e) {
                                if (faceResLoadListener != null) {
                                    faceResLoadListener.onError(e);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable error) {
                if (faceResLoadListener != null) {
                    faceResLoadListener.onError(error);
                }
            }
        });
    }

    /*获取乐园挂件资源*/
    public void getPendantRes(final String pageName, final boolean autoDownload, final FaceResLoadListener faceResLoadListener) {
        // This overload always requires login before checking.
        getPendantRes(true, pageName, autoDownload, faceResLoadListener);
    }

    /***
     * 解析并校验模型属性，需要失败重试的在proxy里处理
     * */
    private void realCheckKneadFaceBaseRes(String pageName, boolean autoDownload, ArrayList<DataSingleVirtualModel> virtualModelList, final FaceResLoadListener faceResLoadListener) {
        // A null item aborts the whole check with onError before any ids are collected, so a
        // partial list is not requested.
        if (virtualModelList == null || virtualModelList.size() == 0) {
            if (faceResLoadListener != null) {
                faceResLoadListener.onError(new Throwable("empty virtualModelList"));
            }
            return;
        }
        for (int i = 0; i < virtualModelList.size(); i++) {
            DataSingleVirtualModel item = virtualModelList.get(i);
            if (item == null) {
                if (faceResLoadListener != null) {
                    faceResLoadListener.onError(new Throwable("empty DataSingleVirtualModel"));
                }
                return;
            }
        }
        StringBuilder sb = new StringBuilder();
        String findBaseId0 = null;
        String findBaseId1 = null;
        // Only items at positions 0 and 1 supply base ids. Base ids of later items are not passed
        // on, so those resources are classified like components unless their id matches.
        for (int i = 0; i < virtualModelList.size(); i++) {

            DataSingleVirtualModel item = virtualModelList.get(i);
            // An item without a protocol or components contributes no ids. At position 0 or 1 it
            // also leaves that base id null.
            if (item == null || item.getDataProtocol() == null)
                continue;
            DataProtocol protocol = item.getDataProtocol();

            if (null == protocol || protocol.getComponents() == null )
                continue;
            if (i == 0) {
                findBaseId0 = protocol.getComponents().getBaseId();
            } else if (i == 1) {
                findBaseId1 = protocol.getComponents().getBaseId();
            }
            //收集所有Ids，批量请求
            sb.append(protocol.getComponents().getChildrenResIds());

        }


        String allResIds = sb.toString();
        // filtResIds drops ids confirmed within five minutes. A null or empty result means
        // everything is current, and the caller is told so without a server call.
        String filteredKneadFaceRes = filtResIds(allResIds);
        if (TextUtils.isEmpty(filteredKneadFaceRes)) {
            if (faceResLoadListener != null) {
                faceResLoadListener.needDownload(false, false);
            }
            return;
        }
        getResDownLoadUrl(pageName, filteredKneadFaceRes, findBaseId0, findBaseId1, faceResLoadListener, autoDownload);

    }

    /***
     * 实施下载
     */
    private void getResDownLoadUrl(String pageName, String allResIds, final String finalBaseId0,
                                   final String finalBaseId1, final FaceResLoadListener faceResLoadListener, final boolean autoDownload) {
        // Requests metadata for all remaining ids in one call. A null response or null data ends
        // without a callback, while a failure goes to onError.
        ApiRequests.getInstance().getKFaceResList(pageName, allResIds, 8L, new ResponseCallback<ResponseKFaceResList>() {
            @Override
            public void completed(ResponseKFaceResList responseKFaceResList) {
                if (responseKFaceResList != null && responseKFaceResList.getData() != null) {
                    downloadResAndUnzip(responseKFaceResList.getData(), finalBaseId0, finalBaseId1, faceResLoadListener, autoDownload);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (faceResLoadListener != null) {
                    faceResLoadListener.onError(throwable);
                }
            }
        });
    }

    /***
     * 实施下载
     */
    private void getResDownLoadUrl(String pageName, String allResIds, final FaceResLoadListener faceResLoadListener, final boolean autoDownload, final String... templateIds) {
        // Same request as the other overload, but it carries any number of base ids used for
        // classification.
        ApiRequests.getInstance().getKFaceResList(pageName, allResIds, 8L, new ResponseCallback<ResponseKFaceResList>() {
            @Override
            public void completed(ResponseKFaceResList responseKFaceResList) {
                if (responseKFaceResList != null && responseKFaceResList.getData() != null) {
                    downloadResAndUnzip(responseKFaceResList.getData(), faceResLoadListener, autoDownload, templateIds);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (faceResLoadListener != null) {
                    faceResLoadListener.onError(throwable);
                }
            }
        });
    }

    /***
     * 准备下载任务，如果组件相同，则避免下载重复
     */
    private void downloadResAndUnzip(DataKFaceResList dataKFaceRes, String finalBaseId0, String finalBaseId1, FaceResLoadListener mLoadListener, boolean autoDownload) {

        // Classifies each returned resource, decides per item whether it must be fetched, and
        // reports each item before the combined needDownload call. Items whose id equals either
        // base id are tagged VIRTUAL_BASE_EYEBALLS and checked in models/<id>. All others are
        // tagged VIRTUAL_BASE_MOUTH and checked in models/pub/<id>, the tag that the component
        // clearing deletes by.
        List<DataKFaceRes> kFaceReslist = dataKFaceRes.getData();
        List<SingleDownloadTask> tasks = new ArrayList<>();
        SingleFaceResDownloadTask faceResDownloadTask;
        // isAllSegmentUpgrade starts true and, once false, stays false. It is only updated while a
        // listener exists.
        boolean isAllSegmentUpgrade = true;
        boolean isContainNeedDownload = false;
        File file;

        for (int i = 0; i < kFaceReslist.size(); i++) {
            DataKFaceRes kFaceRes = kFaceReslist.get(i);
            // A zero id never counts as a base resource, even when a base id string is "0".
            if (kFaceRes.getId() != 0 && (String.valueOf(kFaceRes.getId()).equals(finalBaseId0) || String.valueOf(kFaceRes.getId()).equals(finalBaseId1))) {
                kFaceRes.setLocalResType(VIRTUAL_BASE_EYEBALLS);
                file = new File(getCacheRootPath() + File.separator + kFaceRes.getId());
            } else {
                kFaceRes.setLocalResType(VIRTUAL_BASE_MOUTH);
                file = new File(getCacheComponnetPath() + File.separator + kFaceRes.getId());
            }
            long resId = kFaceRes.getId();
            try {
                DataKneadFace cachedKneadFaceRes = daoSession.getKneadFaceDao().load(resId);
                if (resNeedDownload(kFaceRes, file)) {
                    faceResDownloadTask = new SingleFaceResDownloadTask(kFaceRes);
                    // Duplicate entries are collapsed only as far as the task type's equals treats
                    // them as equal.
                    if (!tasks.contains(faceResDownloadTask)) {
                        tasks.add(faceResDownloadTask);//收集需要下载的任务
                    }
                    if (mLoadListener != null) {
                        mLoadListener.singleTaskNeedDownload(resId, kFaceRes, true);
                        if (isAllSegmentUpgrade) {
                            // The flag stays true only while every item needing download already
                            // has a record and folder with a different version. Example: item A
                            // has stored version 3 and server version 4, item B has no record.
                            // After A the flag is true, after B it is false, so needDownload(true,
                            // false) is sent.
                            isAllSegmentUpgrade = cachedKneadFaceRes != null && file.exists() && (cachedKneadFaceRes.getAndroidVersion() != kFaceRes.getAndroidVersion());
                        }
                    }
                    isContainNeedDownload = true;
                } else if (mLoadListener != null) {
                    // Current items are stamped in the freshness map only when a listener was
                    // given.
                    cachedRes.put(kFaceRes.getId(), System.currentTimeMillis());
                    mLoadListener.singleTaskNeedDownload(resId, kFaceRes, false);
                }
            } catch (Throwable e) {
                if (mLoadListener != null) {
                    mLoadListener.onError(e);
                }
                return;
            }
        }
        if (mLoadListener != null) {
            // The upgrade flag can be true only when something needs download; an all-current list
            // yields (false, false).
            mLoadListener.needDownload(isContainNeedDownload, isContainNeedDownload && isAllSegmentUpgrade);
        }
        //自动下载执行下载操作
        if (autoDownload && isContainNeedDownload) {
            download(mLoadListener, tasks);
        }
    }

    /***
     * 和上个重载方法相同，但base资源id可以有多个
     * */
    private void downloadResAndUnzip(DataKFaceResList dataKFaceRes, FaceResLoadListener mLoadListener, boolean autoDownload, String... templateIds) {

        // Uses the same decision logic as the other overload. The only difference is that
        // membership in templateIds decides which resources are base ones, so any number of bases
        // can be given.
        List<DataKFaceRes> kFaceReslist = dataKFaceRes.getData();
        List<SingleDownloadTask> tasks = new ArrayList<>();
        SingleFaceResDownloadTask faceResDownloadTask;
        boolean isAllSegmentUpgrade = true;
        boolean isContainNeedDownload = false;
        File file;
        // contains compares the decimal string of each id, so id 42 matches template id "42" but
        // not "042".
        List<String> validateProviderIds = Arrays.asList(templateIds);
        for (int i = 0; i < kFaceReslist.size(); i++) {
            DataKFaceRes kFaceRes = kFaceReslist.get(i);
            if (kFaceRes.getId() != 0
                    && validateProviderIds.contains(String.valueOf(kFaceRes.getId()))) {
                kFaceRes.setLocalResType(VIRTUAL_BASE_EYEBALLS);
                file = new File(getCacheRootPath() + File.separator + kFaceRes.getId());
            } else {
                kFaceRes.setLocalResType(VIRTUAL_BASE_MOUTH);
                file = new File(getCacheComponnetPath() + File.separator + kFaceRes.getId());
            }
            long resId = kFaceRes.getId();
            try {
                DataKneadFace cachedKneadFaceRes = daoSession.getKneadFaceDao().load(resId);
                if (resNeedDownload(kFaceRes, file)) {
                    faceResDownloadTask = new SingleFaceResDownloadTask(kFaceRes);
                    if (!tasks.contains(faceResDownloadTask)) {
                        tasks.add(faceResDownloadTask);//收集需要下载的任务
                    }
                    if (mLoadListener != null) {
                        mLoadListener.singleTaskNeedDownload(resId, kFaceRes, true);
                        if (isAllSegmentUpgrade) {
                            isAllSegmentUpgrade = cachedKneadFaceRes != null && file.exists() && (cachedKneadFaceRes.getAndroidVersion() != kFaceRes.getAndroidVersion());
                        }
                    }
                    isContainNeedDownload = true;
                } else if (mLoadListener != null) {
                    cachedRes.put(kFaceRes.getId(), System.currentTimeMillis());
                    mLoadListener.singleTaskNeedDownload(resId, kFaceRes, false);
                }
            } catch (Throwable e) {
                if (mLoadListener != null) {
                    mLoadListener.onError(e);
                }
                return;
            }
        }
        if (mLoadListener != null) {
            mLoadListener.needDownload(isContainNeedDownload, isContainNeedDownload && isAllSegmentUpgrade);
        }
        //自动下载执行下载操作
        if (autoDownload && isContainNeedDownload) {
            download(mLoadListener, tasks);
        }
    }

    /**
     * 检查自定义模型是否需要下载
     */
    public void checkCustomModelExistById(String pageName, long id, final FaceResLoadListener mLoadListener, final boolean autoDownload) {
        // The single-id filter returns null when the id was confirmed within five minutes, so the
        // check ends locally with needDownload(false, false).
        String resIds = filtResIds(id);
        if (TextUtils.isEmpty(resIds)) {
            if (mLoadListener != null) {
                mLoadListener.needDownload(false, false);
            }
            return;
        }
        ApiRequests.getInstance().getKFaceRes(pageName, id, 8L, new ResponseCallback<ResponseKFaceRes>() {
            @Override
            public void completed(ResponseKFaceRes responseKFaceRes) {
                if (responseKFaceRes != null && responseKFaceRes.getData() != null) {
                    DataKFaceRes dataKFaceRes = responseKFaceRes.getData();
                    long downLoadId = dataKFaceRes.getId();
                    // Custom models are tagged VIRTUAL_BASE_NOSE, the tag that clearCache and
                    // clearCustomModel select when deleting them.
                    dataKFaceRes.setLocalResType(VIRTUAL_BASE_NOSE); // 自定义捏脸资源
                    try {
                        DataKneadFace cache = daoSession.getKneadFaceDao().load(downLoadId);
                        File file = null;
                        if (cache != null) {
                            // The folder is named after the stored record's name. Without a
                            // record, file stays null, and resNeedDownload treats a null file as
                            // needing download.
                            file = new File(getCacheRootPath() + File.separator + cache.getName());
                        }
                        boolean isNeedDownLoad = resNeedDownload(dataKFaceRes, file);
                        if (isNeedDownLoad) {
                            if (mLoadListener != null) {
                                mLoadListener.singleTaskNeedDownload(downLoadId, dataKFaceRes, isNeedDownLoad);
                                // file is non-null only when cache is, so for a first download the
                                // checks short-circuit to false.
                                boolean isNeedUpgrade = cache != null && file != null && file.exists() && (cache.getAndroidVersion() != dataKFaceRes.getAndroidVersion());
                                mLoadListener.needDownload(isNeedDownLoad, isNeedUpgrade);
                            }
                            if (autoDownload) {
                                SingleFaceResDownloadTask faceResDownloadTask = new SingleFaceResDownloadTask(dataKFaceRes);
                                // Uses the single-task download overload, and the caller's
                                // listener receives the task events.
                                download(mLoadListener, faceResDownloadTask);
                            }
                        } else {
                            if (mLoadListener != null) {
                                cachedRes.put(dataKFaceRes.getId(), System.currentTimeMillis());
                                mLoadListener.singleTaskNeedDownload(downLoadId, dataKFaceRes, false);
                                mLoadListener.needDownload(false, false);
                            }
                        }
                    } catch (Throwable throwable) {
                        if (mLoadListener != null) {
                            mLoadListener.onError(throwable);
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable error) {
                if (mLoadListener != null) {
                    mLoadListener.onError(error);
                }
            }
        });
    }

    /**
     * 检查单个 组件资源是需要下载
     */
    public void checkKFaceResExistById(long id, final FaceResLoadListener mLoadListener, final boolean autoDownload) {
        String resIds = filtResIds(id);
        if (TextUtils.isEmpty(resIds)) {
            if (mLoadListener != null) {
                mLoadListener.needDownload(false, false);
            }
            return;
        }
        // Component lookups use a fixed page name. They check models/pub/<id> and tag the item
        // VIRTUAL_BASE_MOUTH, matching the component branch of downloadResAndUnzip.
        ApiRequests.getInstance().getKFaceRes("Android_MainActivity", id, 8L, new ResponseCallback<ResponseKFaceRes>() {
            @Override
            public void completed(ResponseKFaceRes responseKFaceRes) {
                if (responseKFaceRes != null && responseKFaceRes.getData() != null) {
                    DataKFaceRes dataKFaceRes = responseKFaceRes.getData();
                    dataKFaceRes.setLocalResType(VIRTUAL_BASE_MOUTH);
                    long downLoadId = dataKFaceRes.getId();
                    try {
                        DataKneadFace cache = daoSession.getKneadFaceDao().load(downLoadId);
                        File file = new File(getCacheComponnetPath() + File.separator + dataKFaceRes.getId());
                        boolean isNeedDownLoad = resNeedDownload(dataKFaceRes, file);
                        if (isNeedDownLoad) {
                            if (mLoadListener != null) {
                                mLoadListener.singleTaskNeedDownload(downLoadId, dataKFaceRes, isNeedDownLoad);
                                // Upgrade needs a record, an existing folder and a differing
                                // version.
                                boolean isNeedUpgrade = cache != null && file.exists() && (cache.getAndroidVersion() != dataKFaceRes.getAndroidVersion());
                                mLoadListener.needDownload(isNeedDownLoad, isNeedUpgrade);
                            }
                            if (autoDownload) {
                                SingleFaceResDownloadTask faceResDownloadTask = new SingleFaceResDownloadTask(dataKFaceRes);
                                download(mLoadListener, faceResDownloadTask);
                            }
                        } else {
                            if (mLoadListener != null) {
                                cachedRes.put(dataKFaceRes.getId(), System.currentTimeMillis());
                                mLoadListener.singleTaskNeedDownload(downLoadId, dataKFaceRes, false);
                                mLoadListener.needDownload(false, false);
                            }
                        }
                    } catch (Throwable throwable) {
                        if (mLoadListener != null) {
                            mLoadListener.onError(throwable);
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable error) {
                if (mLoadListener != null) {
                    mLoadListener.onError(error);
                }
            }
        });
    }

    /**
     * 检查多个 组件资源是需要下载
     */
    public void checkKFaceResExistByIds(String ids, final FaceResLoadListener mLoadListener, final boolean autoDownload) {
        // ids is split on commas by filtResIds, which drops entries that are fresh in the map or
        // do not parse as numbers.
        String filteredKneadFaceRes = filtResIds(ids);
        if (TextUtils.isEmpty(filteredKneadFaceRes)) {
            if (mLoadListener != null) {
                mLoadListener.needDownload(false, false);
            }
            return;
        }
        // An empty base id never equals the decimal string of an id, so every returned resource is
        // classified as a shared component.
        getResDownLoadUrl("Android_MainActivity", filteredKneadFaceRes, "", "", mLoadListener, autoDownload);
    }


    /**
     检查捏脸模型相关的所有资源是否需要下载
     */
    public void checkKFaceModelExist(String pageName, String json, FaceResLoadListener mLoadListener, boolean autoDownload) {
        checkKFaceModelExist(pageName, mLoadListener, autoDownload, json);
    }

    public void checkKFaceModelExist(String pageName, FaceResLoadListener mLoadListener, boolean autoDownload, String... templates) {
        List<DataProtocol> dataProtocolList = new ArrayList<>();
        DataProtocol protocolData;
        //分别获取男女json数据对应的数据模型
        for (String template : templates) {
            if (template != null) {
                // Backslashes are stripped before parsing, so a template that arrives with escaped
                // quotes parses as plain JSON. Malformed text makes Gson throw, and nothing here
                // catches it.
                String userTemplate = template.replace("\\", "");
                protocolData = mGson.fromJson(userTemplate, DataProtocol.class);
                // A null parse result is still added; the DataProtocol overload skips null
                // entries.
                dataProtocolList.add(protocolData);
            }
        }
        // The list stays empty, and onError fires, only when every template was null.
        if (dataProtocolList.size() == 0) {
            if (mLoadListener != null) {
                mLoadListener.onError(new Throwable("protocolArray is empty"));
            }
            return;
        }
        checkKFaceModelExist(pageName, mLoadListener, autoDownload, dataProtocolList.toArray(new DataProtocol[dataProtocolList.size()]));
    }

    public void checkKFaceModelExist(String pageName, FaceResLoadListener mLoadListener, boolean autoDownload, DataProtocol... rawProtocolArray) {
        StringBuilder sb = new StringBuilder();
        //如果有捏脸数据，收集所有Ids，请求服务端
        List<String> baseResIds = new ArrayList<>();
        // Protocols that are null or lack components add nothing. Each other protocol contributes
        // its child ids and its base resource id, and the base ids later mark which returned
        // resources belong in the root folder.
        for (DataProtocol rawProtocol : rawProtocolArray) {
            if (rawProtocol != null && rawProtocol.getComponents() != null) {
                Components components = rawProtocol.getComponents();
                //收集所有组件资源id和base资源id
                sb.append(components.getChildrenResIds());
                baseResIds.add(components.getBase().getResId());
            }
        }

        String filteredKneadFaceRes = filtResIds(sb.toString());
        if (TextUtils.isEmpty(filteredKneadFaceRes)) {
            if (mLoadListener != null) {
                mLoadListener.needDownload(false, false);
            }
            return;
        }
        getResDownLoadUrl(pageName, filteredKneadFaceRes, mLoadListener, autoDownload, baseResIds.toArray(new String[baseResIds.size()]));
    }

    /**
     * 单个部件组装
     */
    public void checkKFaceModelExist(String pageName, DataProtocol rawProtocol, FaceResLoadListener mLoadListener, boolean autoDownload) {
        // A null protocol or missing components ends without any listener call.
        if (rawProtocol != null && rawProtocol.getComponents() != null) {
            Components components = rawProtocol.getComponents();
            String filteredKneadFaceRes = filtResIds(components.getChildrenResIds());
            if (TextUtils.isEmpty(filteredKneadFaceRes)) {
                if (mLoadListener != null) {
                    mLoadListener.needDownload(false, false);
                }
                return;
            }
            // The same base id fills both slots because only one protocol is involved.
            getResDownLoadUrl(pageName, filteredKneadFaceRes, components.getBase().getResId(), components.getBase().getResId(), mLoadListener, autoDownload);
        }
    }

    /**
     * 判断资源是否需要下载
     * * 判断条件有3：
     * 1、文件是否存在
     * 2、文件当前版本是否和服务端返回的一致
     * 3、文件夹是否有子文件
     */
    private boolean resNeedDownload(DataKFaceRes faceRes, File file) {
        // Returns true when any of these holds: no database record, no folder, a stored version
        // unequal to the server's, or a path with no children. listFiles returns null for a path
        // that is not a directory, so a plain file also counts as needing download.
        DataKneadFace cachedRes = daoSession.getKneadFaceDao().load(faceRes.getId());
        if (cachedRes == null || file == null || !file.exists() || cachedRes.getAndroidVersion() != faceRes.getAndroidVersion() || file.listFiles() == null || file.listFiles().length == 0) {
            return true;
        }
        return false;
    }

    /**
     * 过滤资源Id
     * 去掉缓存过且未过期的资源，不需要重复下载
     *
     * @return 仍需请求的资源id，全部被过滤时返回null
     */
    private String filtResIds(String allResIds) {
        // Worked example: for "5,7,x,9", with 7 stamped two minutes ago and 9 stamped ten minutes
        // ago, 7 is dropped as fresh and x as unparsable. 9 is kept because 600000 ms exceeds the
        // 300000 ms window, 5 is kept as unstamped, and the result is "5,9," with a trailing
        // comma.
        String[] resIds = allResIds.split(",");
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and its
        // iterator cannot remove.
        ArrayList<String> filtedResIds = new ArrayList(Arrays.asList(resIds));
        for (Iterator<String> iterator = filtedResIds.iterator(); iterator.hasNext(); ) {
            String resId = iterator.next();
            if (!TextUtils.isEmpty(resId)) {
                try {
                    Long lResId = Long.parseLong(resId);
                    if (cachedRes.containsKey(lResId)) {
                        Long time = cachedRes.get(lResId);
                        // An entry exactly at the 300000 ms boundary still counts as fresh because
                        // the test is <=.
                        if (System.currentTimeMillis() - time <= 300000L) {
                            iterator.remove();
                        }
                    }
                } catch (NumberFormatException e) {
                    iterator.remove();
                }
            }
        }
        StringBuffer retBuffer = new StringBuffer();
        // null rather than an empty string signals that every id was filtered out. Callers test
        // with TextUtils.isEmpty, which covers both.
        if (filtedResIds.size() == 0)
            return null;
        for (int i = 0; i < filtedResIds.size(); i++) {
            retBuffer.append(filtedResIds.get(i)).append(",");
        }
        return retBuffer.toString();
    }

    /**
     * 过滤单个资源Id
     *
     * @return 仍需请求的资源id，缓存未过期时返回null
     */
    private String filtResIds(long resId) {
        // The same five-minute rule for one id: an unstamped or stale id comes back as its decimal
        // string, a fresh one as null.
        if (cachedRes.containsKey(resId)) {
            Long time = cachedRes.get(resId);
            if (System.currentTimeMillis() - time <= 300000L) {
                return null;
            } else {
                return "" + resId;
            }
        }
        return "" + resId;
    }

    /**
     * 保存到本地数据库
     */
    public void saveKneadFaceRes(DataKFaceRes faceRes) {
        // With no session, nothing is written and the id is not stamped.
        if (daoSession == null) {
            return;
        }
        // The localResType set by the check that produced faceRes is stored with the record.
        // clearAllComponnetCache, clearCache and clearCustomModel later select records by that
        // tag.
        DataKneadFace cache = new DataKneadFace(faceRes.getId(), faceRes.getUpdateTime(),
                faceRes.getAndroidVersionNew(), faceRes.getName(), faceRes.getSupportGender(),
                faceRes.getSupportMinEngineVersion(), faceRes.getLocalResType());
        // Loading first and then updating or inserting makes this an upsert keyed by resource id,
        // so saving the same id twice leaves one record.
        DataKneadFace cacheRecord = daoSession.getKneadFaceDao().load(faceRes.getId());

        if (cacheRecord != null) {
            daoSession.getKneadFaceDao().update(cache);
        } else {
            daoSession.getKneadFaceDao().insert(cache);
        }
        // Stamping here lets checks during the next five minutes skip this id without a request.
        cachedRes.put(faceRes.getId(), System.currentTimeMillis());
    }


    /**
     * 根据资源id获取存储的资源名
     */
    public String getStoreResName(long id) {
        if (daoSession != null && daoSession.getKneadFaceDao() != null) {
            // A name is returned only when exactly one record matches the id; otherwise the result
            // is null.
            List<DataKneadFace> cache = daoSession.getKneadFaceDao().queryBuilder()
                    .where(DataKneadFaceDao.Properties.Id.eq(id))
                    .build().list();
            if (cache != null && cache.size() == 1) {
                return cache.get(0).getName();
            }
        }
        return null;
    }

    /**
     * 下载
     */
    public void download(FaceResLoadListener mListener, SingleFaceResDownloadTask mTask) {
        // Wraps the task and the listener together and queues them on the shared
        // MultiDownloadUtil; the batch checks use the list overload below.
        MultiDownloadUtil.getInstance().download(new FaceResDownloadTask(mListener, mTask));
    }

    /**
     * 批量下载
     */
    public void download(FaceResLoadListener mListener, List<SingleDownloadTask> mTaskList) {
        MultiDownloadUtil.getInstance().download(new FaceResDownloadTask(mListener, mTaskList));
    }

    /**
     * 清空所有公共组件缓存
     */
    public void clearAllComponnetCache() {
        // Removes every record tagged VIRTUAL_BASE_MOUTH, then deletes the pub folder path, which
        // holds those components.
        if (daoSession != null && daoSession.getKneadFaceDao() != null) {
            List<DataKneadFace> cache = daoSession.getKneadFaceDao().queryBuilder()
                    .where(DataKneadFaceDao.Properties.LocalResType.eq(VIRTUAL_BASE_MOUTH))
                    .build().list();
            daoSession.getKneadFaceDao().deleteInTx(cache);
            FileUtils.deletePath(getCacheComponnetPath());
        }
    }

    /**
     * 防止缓存资源越来越臃肿
     * 1、清空最近使用的建模json中没有用到的部件资源
     * 2、清空除最近使用的自定义模型之外的全部自定义模型
     */
    public void clearCache() {
        // Clearing the freshness map first makes the next check of any id go to the server.
        if (cachedRes != null) {
            cachedRes.clear();
        }
        StringBuffer allRecentJsonResIdBuffer = new StringBuffer();
        DataProtocol recentlyUseProtocol;
        //获取最近保存的用户建模模型json赋值protocol
        String userJson = getUserKFaceModelJson();
        String maleJson = getMaleJson();
        String femaleJson = getFemaleJson();
        if (!TextUtils.isEmpty(userJson)) {
            recentlyUseProtocol = new Gson().fromJson(userJson, DataProtocol.class);
            // Base resources are excluded, so only component ids protect records from deletion.
            String userKneadRestIds = recentlyUseProtocol.getComponents().getChildrenResIdsExceptBase();
            allRecentJsonResIdBuffer.append(userKneadRestIds);
        }

        if (!TextUtils.isEmpty(maleJson)) {
            recentlyUseProtocol = new Gson().fromJson(maleJson, DataProtocol.class);
            String rest = recentlyUseProtocol.getComponents().getChildrenResIdsExceptBase();
            allRecentJsonResIdBuffer.append(rest);
        }

        if (!TextUtils.isEmpty(femaleJson)) {
            recentlyUseProtocol = new Gson().fromJson(femaleJson, DataProtocol.class);
            String rest = recentlyUseProtocol.getComponents().getChildrenResIdsExceptBase();
            allRecentJsonResIdBuffer.append(rest);
        }
        //首先获取除以上总所有的缓存数据
        if (daoSession != null && daoSession.getKneadFaceDao() != null) {
            List<DataKneadFace> cachedPubRes = daoSession.getKneadFaceDao().queryBuilder()
                    .where(DataKneadFaceDao.Properties.LocalResType.eq(VIRTUAL_BASE_MOUTH))
                    .build().list();
            //对于每个公共资源，需要判断是否在系统保存的最近使用的3个json数据中，如果在，需要保存，如果不在，需要删除到数据
            Iterator<DataKneadFace> dataKneadFaceIterator = cachedPubRes.iterator();
            String recentlyResIds = allRecentJsonResIdBuffer.toString();
            //没有最近使用的资源id时，不做遍历删除操作
            if (!TextUtils.isEmpty(recentlyResIds)) {
                String[] jsonResIdArr = recentlyResIds.split(",");
                while (dataKneadFaceIterator.hasNext()) {
                    DataKneadFace itemPubRes = dataKneadFaceIterator.next();
                    for (int index = 0; index < jsonResIdArr.length; index++) {
                        // Each token is parsed with Long.parseLong; a non-numeric token throws
                        // NumberFormatException, which is not caught here.
                        if (itemPubRes.getId() == Long.parseLong(jsonResIdArr[index])) {
                            // Removing a match from the working list marks it as kept, and
                            // whatever remains is deleted. Example: records 101, 102 and 103 with
                            // recent ids "101,103" leave 102, whose record and models/pub/102 path
                            // are removed.
                            dataKneadFaceIterator.remove();
                            break;
                        }
                    }
                }
                if (cachedPubRes.size() != 0) {
                    //1、清空本地有用户建模模型中没有用到的公共资源缓存
                    daoSession.getKneadFaceDao().deleteInTx(cachedPubRes);
                    for (int index = 0; index < cachedPubRes.size(); index++) {
                        FileUtils.deletePath(getCacheComponnetPath() + File.separator + cachedPubRes.get(index).getId());
                    }
                }
            }
            //收集用户保存的customModelId
            long modelId = (Long) PrefsHelper.get(AppManager.getInstance().getContext(), "user_custom_model", 0L);
            //查询用户保存自定义模型资源的所有缓存数据 和对应路径
            List<DataKneadFace> cachedCustomModelRes = daoSession.getKneadFaceDao().queryBuilder()
                    .where(DataKneadFaceDao.Properties.LocalResType.eq(VIRTUAL_BASE_NOSE))
                    .build().list();
            // Custom models are pruned even when no template ids were found. Every
            // VIRTUAL_BASE_NOSE record is deleted except the one whose id equals the saved
            // user_custom_model value, along with the path named after its record name. With
            // nothing saved, the default 0 spares only a record with id 0.
            Iterator<DataKneadFace> cachedCustomModelResInFile = cachedCustomModelRes.iterator();
            while (cachedCustomModelResInFile.hasNext()) {
                DataKneadFace itemCustomRes = cachedCustomModelResInFile.next();
                if (itemCustomRes.getId() == modelId) {
                    cachedCustomModelResInFile.remove();
                }
            }
            if (cachedCustomModelRes.size() != 0) {
                //2、清空本地有用户建模模型中没有用到的客制化模型和具体文件
                daoSession.getKneadFaceDao().deleteInTx(cachedCustomModelRes);
                for (int index = 0; index < cachedCustomModelRes.size(); index++) {
                    DataKneadFace cache = cachedCustomModelRes.get(index);
                    FileUtils.deletePath(getCacheRootPath() + File.separator + cache.getName());
                }
            }
        }

    }

    /**
     * 清空自定义模型
     */
    public void clearCustomModel() {
        // Removes every custom-model record, then the per-id paths under the cache root; the saved
        // user_custom_model id is not spared.
        List<DataKneadFace> cachedModels = daoSession.getKneadFaceDao().queryBuilder()
                .where(DataKneadFaceDao.Properties.LocalResType.eq(VIRTUAL_BASE_NOSE))
                .build().list();
        daoSession.getKneadFaceDao().deleteInTx(cachedModels);
        for (int index = 0; index < cachedModels.size(); index++) {
            DataKneadFace cache = cachedModels.get(index);
            FileUtils.deleteFile(new File(getCacheRootPath() + File.separator + cache.getId()));
        }
    }

    /**
     * 保存用户私有KFaceModel
     */
    public void saveUserKFaceModel(String json) {
        // Requires login and non-empty JSON. The file is named after the user id, so uid 42 gives
        // models/42.json, and it is written in the background with no completion callback.
        DataLogin loginBean = ServiceLocator.getInstance().getLoginManager().getLoginData();
        if (loginBean != null && !TextUtils.isEmpty(json)) {
            saveModelJsonToFile(json, getCacheRootPath() + File.separator + loginBean.getUid() + ".json", null);
        }
    }

    /**
     * 保存用户使用的自定义模型id
     */
    public void saveUserCustomModel(long id) {
        DataLogin loginBean = ServiceLocator.getInstance().getLoginManager().getLoginData();
        if (loginBean == null) {
            return;
        }
        // The saved id is the one clearCache spares when deleting custom models.
        PrefsHelper.put(AppManager.getInstance().getContext(), "user_custom_model", id);
    }

    /**
     * 获取用户捏脸json文件名
     */
    public String getUserKFaceModelJsonFileName() {
        // Returns an empty string when logged out, otherwise the same <uid>.json name that
        // saveUserKFaceModel writes.
        DataLogin loginBean = ServiceLocator.getInstance().getLoginManager().getLoginData();
        if (loginBean == null) {
            return "";
        }
        return loginBean.getUid() + ".json";
    }

    /**
     * 读取用户保存的捏脸json数据
     */
    public String getUserKFaceModelJson() {
        DataLogin loginBean = ServiceLocator.getInstance().getLoginManager().getLoginData();
        if (loginBean == null) {
            return "";
        }
        // An empty string also comes back when the file is missing or unreadable.
        return readModelJsonFromFile(getCacheRootPath() + File.separator + loginBean.getUid() + ".json");
    }

    /**
     * 保存捏脸数据，女json数据 (便于批量下载模型数据)
     */
    public void saveFemaleJson(String json) {
        // The field is used only to skip rewriting identical text; getFemaleJson reads the file,
        // not this field. The field changes only after the background write succeeds, so two
        // identical calls made before then both write.
        if (!TextUtils.equals(femaleJson, json)) {
            saveModelJsonToFile(json, getCacheRootPath() + File.separator + "model_female.json", new SaveJsonListener() {
                @Override
                public void saveSuccess() {
                    femaleJson = json;
                }
            });
        }
    }

    /**
     * 保存捏脸数据，男json 数据 (便于批量下载模型数据)
     */
    public void saveMaleJson(String json) {
        // Same scheme as saveFemaleJson, applied to the male file and field.
        if (!TextUtils.equals(maleJson, json)) {
            saveModelJsonToFile(json, getCacheRootPath() + File.separator + "model_male.json", new SaveJsonListener() {
                @Override
                public void saveSuccess() {
                    maleJson = json;
                }
            });
        }
    }

    /**
     * 获取女捏脸json 数据
     */
    public String getFemaleJson() {
        // Reads the file on every call; an empty string means no template is saved.
        return readModelJsonFromFile(getCacheRootPath() + File.separator + "model_female.json");
    }

    /**
     * 获取男捏脸json 数据
     */
    public String getMaleJson() {
        return readModelJsonFromFile(getCacheRootPath() + File.separator + "model_male.json");
    }


    /**
     * 将string数据保存到文件中
     *
     * @param jsonStr           string数据 - json格式
     * @param path              保存的目录
     * @param saveJsonListener  保存成功回调
     */
    private void saveModelJsonToFile(final String jsonStr, final String path, final SaveJsonListener saveJsonListener) {
        // Empty JSON is ignored and the listener is not called.
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        // The write runs on TaskExecutor, so this method returns before the file has been written.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileWriter fw = null;
                try {
                    File file = new File(path);
                    // Parent folders are created only for a new file; FileWriter then replaces any
                    // existing content.
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    FileWriter fileWriter = new FileWriter(path);
                    fw = fileWriter;
                    fileWriter.write(jsonStr);
                    AppLog.log("FaceResUtils saveModelJsonToFile", "success " +path);
                    // saveSuccess runs right after write returns, before the finally block flushes
                    // and closes the writer.
                    if (saveJsonListener != null) {
                        saveJsonListener.saveSuccess();
                    }
                } catch (Exception e) {
                    AppLog.log("FaceResUtils saveModelJsonToFile1", e.getMessage());
                    e.printStackTrace();
                } finally {
                    // Flush and close run on both success and failure; an error while closing is
                    // only logged.
                    if (fw != null) {
                        try {
                            fw.flush();
                            fw.close();
                        } catch (Exception e) {
                            AppLog.log("FaceResUtils saveModelJsonToFile2", e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            }
        },1);

    }

    /**
     * 根据路径读取string数据 - json格式
     *
     * @return json
     */
    private String readModelJsonFromFile(String path) {
        // Reads in 1024-character chunks until end of stream. Any exception, including a missing
        // file, is caught and printed, and the caller receives whatever was read before it, which
        // can be an empty string.
        FileReader fr = null;
        StringBuffer result = new StringBuffer();
        try {
            FileReader fileReader = new FileReader(path);
            fr = fileReader;
            char[] buffer = new char[1024];
            for (; ; ) {
                int read = fr.read(buffer);
                if (read == -1) {
                    fr.close();
                    break;
                }
                result.append(new String(buffer, 0, read));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fr != null) {
                try {
                    fr.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return result.toString();
    }

    /**
     * Checks one scene resource. The id string is filtered like a list, the scene list is
     * requested, and only its first item is used.
     */
    public void checkSceneResExistById(String pageName, String id, final FaceResLoadListener mLoadListener, final boolean autoDownload) {
        String filtResIds = filtResIds(id);
        if (TextUtils.isEmpty(filtResIds)) {
            if (mLoadListener != null) {
                mLoadListener.needDownload(false, false);
            }
            return;
        }
        ApiRequests.getInstance().getSceneResList(pageName, id, 1L, new ResponseCallback<ResponseKFaceResList>() {
            @Override
            public void completed(ResponseKFaceResList responseKFaceResList) {
                if (responseKFaceResList != null && responseKFaceResList.getData() != null) {
                    DataKFaceResList dataKFaceResList = responseKFaceResList.getData();

                    List<DataKFaceRes> dataKFaceRes = dataKFaceResList.getData();
                    // A null or empty list ends without any listener call.
                    if( null == dataKFaceRes || dataKFaceRes.size() <= 0) {
                        return;
                    }

                    DataKFaceRes kPendantRes = dataKFaceRes.get(0);
                    // Scene items are tagged VIRTUAL_BASE_TOP_CLOTHING and checked under
                    // models/scene/<id>, outside the pub folder that component clearing removes.
                    kPendantRes.setLocalResType(VIRTUAL_BASE_TOP_CLOTHING);
                    final long pendantId = kPendantRes.getId();
                    final DataKneadFace cache = daoSession.getKneadFaceDao().load(pendantId);
                    File file = new File(getParadiseScenePath() + File.separator + kPendantRes.getId());
                    // Current here means a record, an equal version and an existing path. Unlike
                    // resNeedDownload, the folder's contents are not inspected, so an empty folder
                    // counts as current.
                    if (cache != null && cache.getAndroidVersion() == kPendantRes.getAndroidVersion() && file.exists()) {
                        if (mLoadListener != null) {
                            cachedRes.put(kPendantRes.getId(), System.currentTimeMillis());
                            mLoadListener.singleTaskNeedDownload(pendantId, kPendantRes, false);
                            mLoadListener.needDownload(false, false);
                        }
                    } else {
                        if (mLoadListener != null) {
                            mLoadListener.singleTaskNeedDownload(pendantId, kPendantRes, true);
                            // Upgrade means a record and the path exist but the versions differ.
                            boolean isNeedUpgrade = cache != null && file.exists() && (cache.getAndroidVersion() != kPendantRes.getAndroidVersion());
                            mLoadListener.needDownload(true, isNeedUpgrade);
                        }
                        if (autoDownload) {
                            SingleFaceResDownloadTask faceResDownloadTask = new SingleFaceResDownloadTask(kPendantRes);
                            download(mLoadListener, faceResDownloadTask);
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable error) {
                if (mLoadListener != null) {
                    mLoadListener.onError(error);
                }
            }
        });
    }

    /**
     * Callback for saveModelJsonToFile, invoked from the Runnable that performs the write once the
     * text has been written.
     */
    private interface SaveJsonListener {
        void saveSuccess();
    }
}
