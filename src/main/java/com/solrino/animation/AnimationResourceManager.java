/*
 * Downloads, unpacks and tracks two kinds of animation assets on local storage: particle packages,
 * fetched as zips from a server-provided list, and set-effect images referenced by effect
 * configurations. Particle work flows from init through a server request and an updateTime
 * comparison into DownloadTask entries on particleQueue, which a TaskWorker started in the
 * constructor consumes; each success persists the resource list and dispatches a callback key.
 * Set-effect images go as SimpleDownloadTask entries to a second worker that starts on first need,
 * deduplicated by pendingUrls and downloadedPaths. Each shared map has its own lock object, and
 * file reads and writes run on TaskExecutor.
 */
package com.solrino.animation;

import android.text.TextUtils;

import com.solrino.animation.task.DownloadTask;
import com.solrino.animation.task.RetryTask;
import com.solrino.animation.task.SimpleDownloadTask;
import com.solrino.animation.task.TaskWorker;
import com.solrino.base.bean.data.DataBackgroundEffect;
import com.solrino.base.bean.data.DataForegroundEffect;
import com.solrino.base.bean.data.DataParticleEffectResource;
import com.solrino.base.bean.data.DataParticleEffectResourceList;
import com.solrino.base.bean.data.DataSetEffectInfo;
import com.solrino.base.bean.data.DataSetEffectInfoList;
import com.solrino.base.bean.data.DataSetEffectItem;
import com.solrino.base.bean.data.DataSetEffectResource;
import com.solrino.base.bean.data.DataSetEffectResourceList;
import com.solrino.base.bean.response.ResponseRadioParticleEffect;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.utils.JsonUtils;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.library.utils.density.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @Description: 动画资源管理工具类
 * 1、资源下载
 * 2、资源存储
 */
public class AnimationResourceManager {

    /**
     * Receives the outcome of checkSetEffectDownloaded; it is called on a TaskExecutor thread, not
     * on the caller's thread.
     */
    public interface ResultCallback{
        void onResult(boolean result);
    }

    private static final String TAG = AnimationResourceManager.class.getSimpleName();

    //目录1.particle/
    private static final String PARTICLE_DIR = "/.particle";
    //目录2.set_effect/
    private static final String SET_EFFECT_DIR = "/.set_effect";

    //下载的粒子动画列表
    private static final String PARTICLE_LIST_FILE = "particle_effect.json";
    //目录1.set_effect/set_effect_version.json
    private static final String SET_EFFECT_VERSION_FILE = "set_effect_version.json";
    //目录2 data.json
    private static final String DATA_FILE_NAME = "data.json";

    //最多缓存的特效配置数
    private static final int MAX_CACHED_SET_EFFECTS = 5;


    /**
     * Guards only the creation step in getInstance; the outer null check avoids taking it once the
     * instance exists.
     */
    private static final Object INSTANCE_LOCK = new Object();
    private static AnimationResourceManager instance = null;

    //是否下载过公共场景
    private boolean hasCommonParticle = false;
    /**
     * Counts server retries for the particle list; startParticleListRequest resets it to 0 and
     * retryParticleRequest bounds it, so one round sends at most four requests.
     */
    private int retryCount = 0;

    //下载set_effect资源
    private ArrayList<TaskWorker> setEffectWorkers = null;
    /**
     * setEffectQueue, setEffectQueueLock and setEffectWorkers stay null until startSetEffectWorker
     * runs, which is why setCurrentSetId and removeSetEffectInfo test them for null first.
     */
    private ArrayList<RetryTask> setEffectQueue;
    private Object setEffectQueueLock;
    /**
     * Only compared and assigned in setCurrentSetId; a change of value clears the set-effect
     * queue.
     */
    private long currentSetId;

    //下载particle资源的队列
    private ArrayList<RetryTask> particleQueue = new ArrayList<RetryTask>();
    /**
     * The same lock is handed to the particle TaskWorker; enqueue and requeue add under it and
     * call notify, which wakes one thread waiting on this monitor.
     */
    private final Object particleQueueLock = new Object();
    private ArrayList<TaskWorker> particleWorkers = new ArrayList<TaskWorker>();
    //已下载的粒子资源缓存
    private HashMap<String, DataParticleEffectResource> particleResources;
    /**
     * Taken by saveParticleResource and clearParticleResourcesIfIdle when they touch
     * particleResources, whose keys are resource IDs as decimal strings.
     */
    private final Object particleResourcesLock;
    //特效资源缓存
    private LinkedHashMap<String, DataSetEffectInfo> setEffectInfos;
    /**
     * The map is built in access order (see constructor), so its first entry is the least recently
     * read or written, which putSetEffectInfo evicts.
     */
    private final Object setEffectInfosLock;
    //下载过的文件缓存key：文件路径 value：文件路径
    private HashMap<String, String> downloadedPaths;
    /**
     * Keys and values hold the same full path string; only the keys are looked up.
     */
    private final Object downloadedPathsLock;
    //下载中的文件缓存 key：文件链接 value文件链接
    private HashMap<String, String> pendingUrls;
    /**
     * pendingUrls maps a URL to itself while a set-effect download for it is queued or running, so
     * downloadEffectImage skips a second request for the same URL.
     */
    private Object pendingUrlsLock;

    private AnimationResourceManager() {
        // 初始化当前下载线程
        TaskWorker taskWorker = new TaskWorker(this.particleQueue, this.particleQueueLock);
        // The worker can start before the caches below exist because it only holds particleQueue
        // and its lock, and field initializers have already created both.
        taskWorker.start();
        this.particleWorkers.add(taskWorker);

        // 初始化缓存
        this.particleResources = new HashMap<String, DataParticleEffectResource>();
        this.particleResourcesLock = new Object();

        // 按访问顺序排列的特效配置缓存
        this.setEffectInfos = new LinkedHashMap<String, DataSetEffectInfo>(16, .75F, true);
        this.setEffectInfosLock = new Object();

        this.downloadedPaths = new HashMap<String, String>();
        this.downloadedPathsLock = new Object();
        this.pendingUrls = new HashMap<String, String>();
        this.pendingUrlsLock = new Object();

        // 读取本地已下载的特效文件与特效配置
        scanDownloadedPaths();
        // Runs on a background executor while the constructor continues; the maps and locks it
        // uses are already created above.
        loadSetEffectInfos();
    }

    public static AnimationResourceManager getInstance() {
        // Double-checked creation: the unlocked test skips the lock on later calls, and the second
        // test inside the lock stops two threads that both saw null from each building an
        // instance.
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new AnimationResourceManager();
                }
            }
        }

        return instance;
    }

    //获取公共粒子文件 path
    public String getCommonParticleDir() {
        // With a special-effects dir D the result is D/.particle/common; every type 2 resource
        // extracts into this one shared folder.
        return StoragePaths.getSpecialEffectsDir() + PARTICLE_DIR + File.separator + "common";
    }

    //获取特效文件 path
    public String getSetEffectDir() {
        return StoragePaths.getSpecialEffectsDir() + SET_EFFECT_DIR;
    }

    //获取资源文件 path
    public String getParticleDir() {
        return StoragePaths.getSpecialEffectsDir() + PARTICLE_DIR;
    }


    //下载粒子文件
    private void downloadParticleResources(List<DataParticleEffectResource> list) {
        // Each resource becomes one queued DownloadTask: the zip goes to <particleDir>/<id>.zip,
        // type 2 extracts into the common folder and any other type into <particleDir>/<id>; the
        // type is stored as the task sequence and the ID string as its resource name.
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            DataParticleEffectResource resource = (DataParticleEffectResource) iterator.next();
            //新建资源下载存储路径
            String targetPath = getParticleDir() + File.separator + resource.getResourceID() + ".zip";
            // 根据资源类型构建不同的解压缩目录
            String extractPath = (resource.getType() == 2)
                    ? getCommonParticleDir()
                    : getParticleDir() + File.separator + resource.getResourceID();

            // 排入队列
            this.enqueueParticleDownload(resource.getResourceUrl(),
                    targetPath,
                    extractPath,
                    resource.getResourceID() + "",
                    resource.getType(),
                    new RetryTask.TaskListener() {

                        // Runs when the worker reports a finished task; the resource is recorded
                        // first, so particleResources already holds it when listeners are
                        // dispatched.
                        @Override
                        public void onSuccess(RetryTask task) {
                            // 记录下载的资源信息
                            saveParticleResource(resource);

                            if (task instanceof DownloadTask) {
                                DownloadTask dTask = (DownloadTask) task;
                                String callbackKey;

                                // 回调key根据资源类型生成，类型1按资源名称区分，其余为公共粒子
                                if (dTask.getSequence() == 1) {
                                    // Sequence mirrors resource type, so a type 1 resource with ID
                                    // 42 dispatches "particle_lottie42" while every other type
                                    // shares the key "particle_common".
                                    callbackKey = "particle_lottie" + dTask.getResourceName();
                                } else {
                                    callbackKey = "particle_common";
                                }

                                AnimationCallbackRegistry.getInstance().dispatch(callbackKey);
                                AppLog.logLiveCommon(TAG, "download [" + dTask.getUrl() + "]successfully send post event" + callbackKey);

                                // 清理缓存
                                clearParticleResourcesIfIdle();
                            }
                        }

                        // 失败任务，重新入列
                        @Override
                        public void onFailure(RetryTask task) {
                            // Failures are logged; when the task allows another attempt it is
                            // appended to the queue tail before its retry counter is raised. The
                            // cast holds because enqueueParticleDownload only creates DownloadTask
                            // objects for this listener.
                            if (task != null) {
                                DownloadTask dTask = (DownloadTask) task;
                                AppLog.logLiveCommon(TAG, "download [" + dTask.getUrl() + "] failed failed");
                                if (task.canRetry()) {
                                    requeueParticleDownload(dTask);
                                    task.incrementRetryCount();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Drops the in-memory particle record once no particle task remains queued; the list already
     * written by saveParticleResource stays on disk.
     */
    private void clearParticleResourcesIfIdle() {
        synchronized (this.particleResourcesLock) {
            if (this.particleQueue.size() <= 0) {
                this.particleResources.clear();
            }
        }
    }

    /**
     * Type 2 marks the common package as present, which lets ensureCommonParticleReady answer true
     * without scanning the queue.
     */
    private void saveParticleResource(final DataParticleEffectResource resource) {
        if (resource.getType() == 2) {
            this.hasCommonParticle = true;
        }

        final DataParticleEffectResourceList list = new DataParticleEffectResourceList();
        synchronized (this.particleResourcesLock) {
            String key = String.valueOf(resource.getResourceID());
            // Replaces any earlier record for this ID, so the written list holds one entry per
            // resource ID.
            this.particleResources.remove(key);
            this.particleResources.put(key, resource);

            // 在同步代码块内转换为Bean对象
            list.setResourceList(new ArrayList<DataParticleEffectResource>());
            for (Map.Entry<String, DataParticleEffectResource> entry : this.particleResources
                    .entrySet()) {
                list.getResourceList().add(entry.getValue());
            }
        }

        // The JSON write runs on TaskExecutor, and any serialization or IO exception is swallowed
        // without a retry.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = JsonUtils.toJson(list, DataParticleEffectResourceList.class);
                    // 保存资源列表到粒子目录
                    FileUtils.writeFile(getParticleDir(), PARTICLE_LIST_FILE, json);

                } catch (Exception ignored) {
                    // ignored

                }
            }
        });
    }

    // 从本地存储中读取下载到的资源
    private DataParticleEffectResourceList readParticleList(String path) {
        // Returns null when the file cannot be read or parsed, because every exception is caught;
        // init treats null as no saved list.
        try {
            // 获取当前的特效列表信息
            String json = FileUtils.readFile(new File(path));

            // 解析数据
            return JsonUtils.fromJson(json, DataParticleEffectResourceList.class);
        } catch (Exception ignored) {
            // ignored
        }

        return null;
    }

    // 识别超过有效期的资源
    private void collectOutdatedResources(List<DataParticleEffectResource> resources,
                                          ArrayList<DataParticleEffectResource> downloadList) {
        // Fills the caller's downloadList rather than returning a new one; a null server list adds
        // nothing.
        if (resources == null) {
            return;
        }

        // 查找过期的特效
        for (DataParticleEffectResource item : resources) {
            // An item is queued when its ID is absent locally or its server updateTime is strictly
            // greater; equal times count as current. Example: stored 100 with server 100 is
            // skipped, server 101 is queued.
            DataParticleEffectResource current = this.particleResources.get(item.getResourceID() + "");
            if (current == null) {
                // 尚未保存，直接下载
                downloadList.add(item);

            } else if (item.getUpdateTime() > current.getUpdateTime()) {
                // 找到更新的资源数据，添加到下载队列
                downloadList.add(item);
            }
        }
    }

    // 读取本地已下载的粒子资源并请求最新列表
    public void init() {
        // 后台线程读取资源信息
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AppLog.logLiveCommon(TAG, "init UxinAnimationDownloader");
                // 获取当前的特效列表信息
                String filePath = getParticleDir() + File.separator + PARTICLE_LIST_FILE;
                // 解析数据
                DataParticleEffectResourceList list = readParticleList(filePath);

                // 如果存在已缓存数据，进行缓存读取
                if (list != null) {
                    // A saved resource is restored into particleResources only if its extraction
                    // folder still exists, so a deleted folder leads to a fresh download once the
                    // server list is compared.
                    List<DataParticleEffectResource> resources = list.getResourceList();
                    if (resources != null) {
                        String targetPath = null;

                        // 遍历资源，确定各自的本地目录
                        for (DataParticleEffectResource resource : resources) {
                            // Type 1 uses a per-ID folder and type 2 the shared common folder,
                            // matching the extract paths chosen in downloadParticleResources.
                            if (resource.getType() == 1) {
                                targetPath = getParticleDir() + File.separator + resource.getResourceID();
                            } else if (resource.getType() == 2) {
                                targetPath = getCommonParticleDir();
                            }

                            // 查找下载目录，如果存在则添加到缓存结构中
                            if (targetPath != null && FileUtils.isExist(targetPath)) {
                                particleResources.put(resource.getResourceID() + "", resource);
                                if (resource.getType() == 2) {
                                    hasCommonParticle = true;
                                }
                            }
                        }
                    }
                }

                // 请求粒子列表并识别需要下载的资源
                startParticleListRequest();
            }
        });
    }

    // 激活下载列表请求
    private void startParticleListRequest() {
        // Resetting the counter here gives each externally triggered request round its own budget
        // of three retries.
        this.retryCount = 0;
        // 从服务器获取粒子信息
        requestParticleListFromServer();
    }

    // 从服务器获取粒子信息
    private void requestParticleListFromServer() {
        // A null, unsuccessful or failed response goes to retryParticleRequest, while a successful
        // one is compared against the local records.
        ApiRequests.getInstance().getRadioParticleEffect("", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                // 解析并保存数据
                handleEffectResponse((ResponseRadioParticleEffect) data);
            }

            // 分析应答，识别过期资源，失败时重试
            public void handleEffectResponse(ResponseRadioParticleEffect response) {
                if (response == null || !response.isSuccess()) {
                    retryParticleRequest();
                    return;
                }
                // 检查当前数据
                checkOverdueParticles(response.getData());
            }

            @Override
            public void failure(Throwable error) {
                AppLog.logLiveCommonThrowable(TAG, "request particle list failed error" + error.getMessage(), error);
                retryParticleRequest();
            }
        });
    }

    // 重试粒子动画列表请求
    private void retryParticleRequest() {
        // Post-increment compares the old value: with the counter at 0, 1 or 2 a new request is
        // sent, at 3 it stops, so after the first request at most three more follow.
        if (this.retryCount++ < 3) {
            requestParticleListFromServer();
        }
    }

    // 检查过期的粒子动画资源
    private void checkOverdueParticles(DataParticleEffectResourceList data) {
        // 识别新的资源，建立下载任务
        ArrayList<DataParticleEffectResource> downloadList = new ArrayList<DataParticleEffectResource>();

        // Only resources that are new or newer than the local record are downloaded; an empty
        // result leaves the queue untouched.
        this.collectOutdatedResources(data.getResourceList(), downloadList);

        AppLog.logLiveCommon(TAG, "check overdued particle effect downloadList size = " + downloadList.size());
        // 下载过期资源
        if (downloadList.size() > 0) {
            this.downloadParticleResources(downloadList);
        }
    }


    // 下载任务
    private DownloadTask enqueueParticleDownload(String urlStr, String target, String extractPath,
                                                 String name, int sequence, RetryTask.TaskListener listener) {
        // 新建下载任务，并排入队列
        DownloadTask task = new DownloadTask();
        // 设置下载链接
        task.setUrl(urlStr);
        // 资源本地目录
        task.setDownloadPath(target);
        // 设定资源解压目录
        task.setExtractPath(extractPath);
        // 设定下载任务监听回调
        task.setListener(listener);
        // 设置资源名称
        task.setResourceName(name);
        // 资源类型
        task.setSequence(sequence);

        // Adding and notifying under the lock the worker was given keeps the add and the wake-up
        // together; notify may only be called while holding that monitor.
        synchronized (this.particleQueueLock) {
            this.particleQueue.add(task);
            // 唤醒下载线程
            particleQueueLock.notify();
        }

        return task;
    }

    // 返回队列至等候位置（下载失败后重新加入）
    private void requeueParticleDownload(DownloadTask task) {
        if (task == null) {
            return;
        }

        // A retried task goes to the tail, behind anything queued since it first ran.
        synchronized (this.particleQueueLock) {
            this.particleQueue.add(task);
            particleQueueLock.notify();  // 唤醒相关的下载线程
        }
    }

    //检查是否已经有下载任务
    private boolean hasParticleTask(long setId) {
        // Matches by resource name, which enqueueParticleDownload sets to the resource ID string,
        // so setId 7 matches the task for resource 7; non-DownloadTask entries are skipped.
        for (RetryTask task : this.particleQueue) {
            // 类型判定不合法
            if (!(task instanceof DownloadTask)) {
                continue;
            }

            // 获取下载任务并进行信息校验
            DownloadTask particleTask = (DownloadTask) task;
            if ((setId + "").equals(particleTask.getResourceName())) {
                return true;
            }
        }

        return false;
    }

    private void startSetEffectWorker() {
        // Creates the set-effect queue, its lock and one worker on first use; later calls do
        // nothing.
        if (this.setEffectWorkers == null) {
            //背景特效线程的队列
            this.setEffectQueue = new ArrayList<RetryTask>();
            this.setEffectQueueLock = new Object();
            this.setEffectWorkers = new ArrayList<TaskWorker>();

            // 初始化当前下载线程
            TaskWorker taskWorker = new TaskWorker(this.setEffectQueue,
                    this.setEffectQueueLock);

            taskWorker.start();
            this.setEffectWorkers.add(taskWorker);
        }
    }


    //获取特效文件 json
    public String getSetEffectJsonPath(String setId) {
        // For setId "12" this gives <setEffectDir>/12/12.json, the JSON inside the set's own
        // folder.
        return getSetEffectDir() + File.separator + setId + File.separator + setId + ".json";
    }


    //特效列表下载图片资源
    public void updateSetEffectResources(String setId, DataSetEffectResourceList setEffectResourceList) {
        // Empty IDs and null lists are ignored here, before the same checks repeat in
        // downloadSetEffectImages.
        if (TextUtils.isEmpty(setId) || setEffectResourceList == null) {
            return;
        }
        downloadSetEffectImages(setEffectResourceList, setId);
    }

    //将特效列表缓存，始终确保最多缓存5个
    public void putSetEffectInfo(String key, DataSetEffectInfo info) {
        // The lookup is also an access in the access-ordered map, moving an existing key to the
        // end; an existing entry is kept, never replaced by info.
        DataSetEffectInfo current = this.setEffectInfos.get(key);
        synchronized (setEffectInfosLock) {
            if (current == null) {
                this.setEffectInfos.put(key, info);
            }

            //超出上限
            if(this.setEffectInfos.size() > MAX_CACHED_SET_EFFECTS){
                // At most one entry is dropped per call: the first in iteration order, the least
                // recently accessed, and its downloaded folder is deleted too. Example: with five
                // cached, adding a sixth key evicts the oldest untouched one and leaves five.
                Iterator<Map.Entry<String, DataSetEffectInfo>> iterator = this.setEffectInfos.entrySet().iterator();
                if(iterator.hasNext()){
                    String lastKey = iterator.next().getKey();
                    this.setEffectInfos.remove(lastKey);
                    deleteSetEffectFiles(lastKey);
                }
            }

            // The whole cache is rewritten after every call, even when nothing changed.
            persistSetEffectInfos();
        }
    }


    // 清除指定特效配置的下载文件
    private void deleteSetEffectFiles(final String setId) {
        // Runs on TaskExecutor, so the folder can still exist for a while after putSetEffectInfo
        // or removeSetEffectInfo returns.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 移除对应背景图文件资源
                String targetPath = getSetEffectDir() + File.separator + setId;
                try {
                    // The removed keys are full paths, the same form the download callbacks
                    // store.
                    List<File> children = FileUtils.listFiles(targetPath);
                    if (children != null) {
                        synchronized (downloadedPathsLock) {
                            for (File child : children) {
                                String name = child.getName();
                                downloadedPaths.remove(targetPath + File.separator + name);
                            }
                        }

                    }
                } catch (Exception ignored) {
                    // ignored
                }

                // 删除文件夹
                FileUtils.deleteFile(new File(targetPath));
            }
        });
    }

    // 保存特效配置到本地缓存
    private void persistSetEffectInfos() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Iterates setEffectInfos on the executor thread with setEffectInfosLock held.
                DataSetEffectInfoList list = new DataSetEffectInfoList();
                list.setData(new ArrayList<DataSetEffectInfo>());

                synchronized (setEffectInfosLock) {
                    Iterator<Map.Entry<String, DataSetEffectInfo>> iterator = setEffectInfos.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, DataSetEffectInfo> entry = iterator.next();
                        list.getData().add(entry.getValue());
                    }
                }

                try {
                    String jsonStr = JsonUtils.toJson(list, DataSetEffectInfoList.class);
                    File dir = new File(getSetEffectDir());
                    // Creates the set-effect directory when it is missing, as the version file may
                    // be the first thing written there.
                    dir.mkdirs();

                    FileUtils.writeFile(getSetEffectDir(), SET_EFFECT_VERSION_FILE, jsonStr);
                } catch (Exception ignored) {
                    // ignored
                }
            }
        });
    }

    // 从本地文件加载特效配置
    private void loadSetEffectInfos() {
        // Entries are inserted in file order, which persistSetEffectInfos wrote in access order,
        // so the least recent set is again first after a restart; the five-entry limit is not
        // applied here.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 获取当前的特效列表信息
                String jsonStr;
                try {
                    File jsonFile = new File(getSetEffectDir() + File.separator + SET_EFFECT_VERSION_FILE);
                    jsonStr = FileUtils.readFile(jsonFile);
                    DataSetEffectInfoList list = JsonUtils.fromJson(jsonStr, DataSetEffectInfoList.class);
                    if (null != list) {
                        synchronized (setEffectInfosLock) {
                            // A list whose data is null throws here and is swallowed with the
                            // other parse errors, leaving the cache as it was.
                            for (DataSetEffectInfo info : list.getData()) {
                                setEffectInfos.put(info.getSetId() + "", info);
                            }
                        }

                    }
                } catch (Exception ignored) {
                    // ignored
                }
            }
        });
    }

    // 扫描本地已下载的特效文件
    private void scanDownloadedPaths() {
        // Marks every file that FileUtils lists under the set-effect directory by its absolute
        // path; downloadSetEffectImages then skips images whose path is already marked.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File rootPath = new File(getSetEffectDir());
                    // A missing directory means nothing was downloaded yet, and the scan ends with
                    // the map empty.
                    if (!rootPath.exists() || !rootPath.isDirectory()) {
                        return;
                    }

                    String targetPath;
                    List<File> children = FileUtils.listFiles(getSetEffectDir());
                    synchronized (downloadedPathsLock) {
                        // 将目录下的文件记为已下载
                        for (File child : children) {
                            targetPath = child.getAbsolutePath();
                            downloadedPaths.put(targetPath, targetPath);
                        }
                    }

                } catch (Exception ignored) {
                    // ignored
                }
            }
        });
    }

    /**
     * A null response, null resource list, empty setId or null item list each end the call without
     * downloading.
     */
    public void downloadSetEffectImages(DataSetEffectResourceList response, String setId) {
        // 对下载文件进行基本校验
        if (response == null) {
            return;
        }
        final ArrayList<DataSetEffectResource> resList = response.getResList();
        final ArrayList<DataSetEffectItem> components = response.getData();
        if (resList == null) {
            return;
        }
        if (TextUtils.isEmpty(setId)) {
            return;
        }
        if (components == null) {
            return;
        }

        // 构建本地资源目录
        final String statusImgBasePath = getSetEffectDir() + File.separator + setId;

        // 组建背景图ID与文件快速查询对应表
        HashMap<Long, DataSetEffectResource> components2ImgMap = new HashMap<Long, DataSetEffectResource>();
        // Resource IDs act as unique keys here: for a duplicated ID the later resource wins.
        for (DataSetEffectResource resource : resList) {
            components2ImgMap.put(resource.getId(), resource);
        }

        DataBackgroundEffect backgroundEffect;
        DataForegroundEffect foregroundEffect;
        for (DataSetEffectItem setEItem : components) {
            // 查找背景图并下载到本地目录
            backgroundEffect = setEItem.getBackgroundEffect();
            // Background and foreground follow the same steps: the effect gets its image URL
            // filled in even when the file already exists, and a download is queued only when
            // <setDir>/<setId>/<resourceId> is not recorded in downloadedPaths.
            if (null != backgroundEffect ) {
                final long resId = backgroundEffect.getResourceId();
                DataSetEffectResource resource = components2ImgMap.get(resId);
                if(resource != null ){
                    backgroundEffect.setmUrl(resource.getImgUrl());
                    if(!downloadedPaths.containsKey(statusImgBasePath + File.separator + resId)){
                        // The resource ID is passed in the parameter named setId, so a successful
                        // download dispatches that resource ID as the callback key.
                        downloadEffectImage(resource.getImgUrl() , resource.getId() , statusImgBasePath + File.separator+resource.getId());
                    }
                }
            }

            // 查找前景图并下载到本地目录
            foregroundEffect = setEItem.getForegroundEffect();
            if ( null != foregroundEffect) {
                final long resId = foregroundEffect.getResourceId();
                DataSetEffectResource resource = components2ImgMap.get(resId);
                if(resource != null ){
                    foregroundEffect.setmUrl(resource.getImgUrl());
                    if(!downloadedPaths.containsKey(statusImgBasePath + File.separator + resId)){
                        downloadEffectImage(resource.getImgUrl() , resource.getId() , statusImgBasePath + File.separator+resource.getId());
                    }
                }
            }

        }
    }

    /**
     * A call with a URL already pending returns at once, so two items sharing one image enqueue
     * one task; a null URL skips the check and is recorded under a null key.
     */
    private void downloadEffectImage(final String urlStr , final long setId , final String localPath) {
        this.startSetEffectWorker();

        synchronized (this.pendingUrlsLock) {
            if (urlStr != null && this.pendingUrls.containsKey(urlStr)) {
                return;
            }
            this.pendingUrls.put(urlStr, urlStr);
        }

        enqueueSetEffectDownload(urlStr, localPath, new RetryTask.TaskListener() {

            // 记录完成下载信息
            @Override
            public void onSuccess(RetryTask task) {
                // The path is recorded as downloaded and the URL released, then listeners keyed by
                // the resource ID are notified.
                synchronized (downloadedPathsLock) {
                    downloadedPaths.put(localPath, localPath);
                }
                synchronized (pendingUrlsLock) {
                    pendingUrls.remove(urlStr);
                }
                AnimationCallbackRegistry.getInstance().dispatch(setId + "");
            }

            @Override
            public void onFailure(RetryTask task) {
                // The pending mark is removed first; a retryable task is appended to the
                // set-effect queue tail before its retry counter is raised, and the cast holds
                // because enqueueSetEffectDownload creates SimpleDownloadTask objects.
                synchronized (pendingUrlsLock) {
                    pendingUrls.remove(urlStr);
                }
                // 对下载失败的任务进行处理，对允许重新下载的文件重新加入下载队列
                if (task != null && task.canRetry()) {
                    requeueSetEffectDownload((SimpleDownloadTask) task);
                    task.incrementRetryCount();
                }
            }
        });

    }

    /**
     * Needs startSetEffectWorker to have run, since setEffectQueue and its lock are null before
     * that; downloadEffectImage calls it first.
     */
    private SimpleDownloadTask enqueueSetEffectDownload(String urlStr, String target,
                                                        RetryTask.TaskListener listener) {

        // 新建下载任务，并排入队列
        SimpleDownloadTask task = new SimpleDownloadTask();
        task.setUrl(urlStr);
        task.setDownloadPath(target);
        task.setListener(listener);

        synchronized (this.setEffectQueueLock) {
            this.setEffectQueue.add(task);
            setEffectQueueLock.notify();
        }

        return task;
    }

    // 返回队列至等候位置（下载失败后重新加入）
    private void requeueSetEffectDownload(SimpleDownloadTask task) {
        if (task == null) {
            return;
        }

        synchronized (this.setEffectQueueLock) {
            this.setEffectQueue.add(task);
            setEffectQueueLock.notify();  // 唤醒相关的下载线程
        }
    }

    // 记录下载文件
    public boolean isDownloaded(String path) {
        // Matches the path string exactly, so callers must build it the same way as the stored
        // key, such as the <setDir>/<setId>/<resourceId> form.
        return this.downloadedPaths.containsKey(path);
    }


    public void markDownloaded(String path) {
        // Empty or null paths are ignored so they never become keys.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        synchronized (this.downloadedPathsLock) {
            this.downloadedPaths.put(path, path);
        }
    }

    // 提高指定特效图片在下载队列中的优先级
    public void prioritizeSetEffects(ArrayList<String> effects) {
        // 效果列表合法性检查
        if (effects == null) {
            return;
        }
        int effectSize = effects.size();
        if (effectSize <= 0) {
            return;
        }

        // 准备排序后的下标列表和原始下标列表
        ArrayList<Integer> orderedIndexes = new ArrayList<Integer>(effectSize);
        ArrayList<Integer> orginalIndexes = new ArrayList<Integer>(effectSize);

        // 确保下载线程已启动
        startSetEffectWorker();

        // 获取队列同步锁，只对当前下载对象进行优先级处理
        try {
            // The whole reordering happens while holding setEffectQueueLock. Each string is
            // compared with task URLs by indexOfSetEffect; if none matches, orderedIndexes stays
            // empty, get(0) below throws, and the catch ends the call with the queue unchanged.
            synchronized (this.setEffectQueueLock) {
                int index = 0;

                // 查找每个特效在下载队列中的位置
                for (String setId : effects) {
                    index = indexOfSetEffect(setId);

                    // 不处理索引值非法结果
                    if (index == -1) {
                        continue;
                    }

                    // 关联索引下标加入列表并记录
                    orderedIndexes.add(index);
                    orginalIndexes.add(index);
                }
                // 索引从小到大排列
                Collections.sort(orderedIndexes);

                // 获取其他需要前置的队列对象
                ArrayList<RetryTask> lastTasks = new ArrayList<RetryTask>();
                // The loop adds the queue elements at the found indexes after the smallest one.
                for (int i = 1; i < orderedIndexes.size(); i++) {
                    int taskIndex = orderedIndexes.get(i);
                    if (taskIndex >= 0 && taskIndex <= (this.setEffectQueue.size() - 1)) {
                        lastTasks.add(this.setEffectQueue.get(taskIndex));
                    }
                }

                // 最小索引值对应为第一个，处理需优先级前置处理对象
                moveQueueItemToFront(orderedIndexes.get(0));

                // 将其余对象移至队列头部
                this.setEffectQueue.removeAll(lastTasks);
                // The other matches end up ahead of the smallest one. Worked example: queue A..F
                // with matches at 4 and 1 gives sorted [1,4] and lastTasks [E]; moving index 1
                // yields B,C,D,E,F,A; E is then removed and reinserted at the head, giving
                // E,B,C,D,F,A.
                this.setEffectQueue.addAll(0, lastTasks);

            }
        } catch (Exception ignored) {
            // ignored
        }
    }

    // 将特效下载队列中指定索引的对象移至队列头部
    private void moveQueueItemToFront(int position) {
        // -1 is the not-found value returned by indexOfSetEffect.
        if (position == -1) {
            return;
        }

        // Half the queue size picks which slice moves; both branches rotate the queue so the item
        // at position comes first. Example with size 6 and half 3: position 1 moves [A] to the
        // tail giving B,C,D,E,F,A; position 4 moves [E,F] to the head giving E,F,A,B,C,D.
        int updatePosition = this.setEffectQueue.size() >> 1;
        // 使用临时列表存储需要移动的内容
        ArrayList<RetryTask> holded = new ArrayList<RetryTask>();
        // 按索引位于队列前半或后半部分分别调整
        if (position < updatePosition) {
            for (int i = 0; i < position; ++i) {
                holded.add(this.setEffectQueue.get(i));
            }

            // removeAll drops every element equal to a held one, so the slice is removed by
            // equality rather than by index.
            this.setEffectQueue.removeAll(holded);
            this.setEffectQueue.addAll(this.setEffectQueue.size(), holded);
        } else {
            for (int i = position; i < this.setEffectQueue.size(); ++i) {
                holded.add(this.setEffectQueue.get(i));
            }

            this.setEffectQueue.removeAll(holded);
            this.setEffectQueue.addAll(0, holded);
        }
    }

    // 查找指定链接在特效下载队列中的索引
    private int indexOfSetEffect(String name) {
        // Compares name with each task URL; the returned index counts only SimpleDownloadTask
        // entries, so it equals the list position when every queued task is of that type.
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        // 遍历后台下载队列，比较链接
        int index = 0;
        for (RetryTask task : this.setEffectQueue) {
            // 类型判定不合法
            if (!(task instanceof SimpleDownloadTask)) {
                continue;
            }

            // 获取下载任务并进行信息校验
            SimpleDownloadTask particleTask = (SimpleDownloadTask) task;
            if (name.equals(particleTask.getUrl())) {
                return index;
            }

            index++;
        }

        return -1;
    }

    // 获取指定场景特效动画数据
    public DataSetEffectInfo getSetEffectInfo(String setId) {
        // Read under the lock because in access order a get also reorders the map.
        synchronized (setEffectInfosLock) {
            return this.setEffectInfos.get(setId);
        }
    }

    // 检查资源是否下载：包括对应的描述动画文件是否存在，存在回调通知完成下载
    public boolean checkSetEffectDownloaded(final long setId,
                                            final ResultCallback callback) {
        // The check uses the particle directory, not the set-effect directory:
        // <particleDir>/<setId>/data.json must exist together with its folder.
        final String dataPath = getParticleDir() + File.separator + setId + File.separator + DATA_FILE_NAME;
        final String setDir = getParticleDir() + File.separator + setId;

        // 后台线程执行路径判定任务
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 检查相关的下载文件路径
                File particleDir = new File(setDir);
                File particleData = new File(dataPath);

                // Ready only when both exist; otherwise false is reported either way, and a new
                // particle list request starts only when no queued DownloadTask carries this setId
                // as its name.
                if (particleDir.exists() && particleData.exists()) {
                    if (callback != null) {
                        callback.onResult(true);
                    }
                } else {
                    // 检查下载队列
                    if (hasParticleTask(setId)) {
                        // 下载进行中
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    } else {
                        // 启动下载
                        startParticleListRequest();

                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                }
            }
        });

        // The return value is always true; the actual answer arrives through the callback.
        return true;
    }

    /**
     * Returns true only once a type 2 resource has been saved or restored from disk; otherwise it
     * returns false, starting a list request unless a sequence-2 task is already queued.
     */
    public boolean ensureCommonParticleReady() {
        // 如果缓存列表存在则已经下载好
        if (this.hasCommonParticle) {
            return true;
        }

        // 检查下载队列
        synchronized (this.particleQueueLock) {
            for (RetryTask task : this.particleQueue) {
                if (!(task instanceof DownloadTask)) {
                    continue;
                }
                if (((DownloadTask) task).getSequence() == 2) {
                    return false;
                }
            }

            // Reached only when no queued task has sequence 2, so no common download is pending.
            startParticleListRequest();
        }

        return false;
    }

    //记录当前场景
    public void setCurrentSetId(long setId) {
        // The same id keeps the queue; a different id discards every queued set-effect download,
        // including those queued for the previous set.
        if (this.currentSetId != setId) {
            // 清空已存在的下载队列
            if (this.setEffectQueue != null && this.setEffectQueueLock != null) {
                synchronized (this.setEffectQueueLock) {
                    this.setEffectQueue.clear();
                }
            }

            this.currentSetId = setId;
        }
    }

    /**
     * 特效选择监听接口
     */
    public interface SetEffectListener {
        int STATE_IDLE = 0;
        int STATE_ACTIVE = 1;

        // 资源加载事件回调处理
        void onLoaded(ArrayList<DataSetEffectItem> effectItems);

        // 选择事件
        void onSelected(int index);
    }

    /**
     * Refuses with false when setId is the only cached entry. Otherwise it keeps only setId: the
     * queue is cleared, every other cached set has its folder deleted, the map is emptied and the
     * removed info put back. Example: cache {1,2,3} and removeSetEffectInfo(2) deletes folders 1
     * and 3 and leaves {2}; for an uncached id all folders go and the cache ends empty.
     */
    public boolean removeSetEffectInfo(long setId) {
        String key = String.valueOf(setId);
        synchronized (setEffectInfosLock) {
            DataSetEffectInfo info = this.setEffectInfos.get(key);
            if(info != null && setEffectInfos.size() == 1){
                return false;
            }
        }

        if (this.setEffectQueue != null && this.setEffectQueueLock != null) {
            synchronized (this.setEffectQueueLock) {
                this.setEffectQueue.clear();
            }
        }


        synchronized (setEffectInfosLock) {
            DataSetEffectInfo info = this.setEffectInfos.remove(key);
            Set<String> set = this.setEffectInfos.keySet();

            for (String item : set) {
                deleteSetEffectFiles(item);
            }

            this.setEffectInfos.clear();

            if(info != null){
                // Reinserted under info.getSetId(), which equals key when the stored info carries
                // the same id.
                this.setEffectInfos.put(String.valueOf(info.getSetId()) , info);
            }
        }

        // Writes the reduced cache to the version file so a restart loads only what remains.
        this.persistSetEffectInfos();
        return true;
    }


}
