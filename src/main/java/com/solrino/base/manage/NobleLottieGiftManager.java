/*
 * Keeps downloadable animation packages for big gifts in step with a server list and a local
 * database table. fetchLottieResources applies a memory threshold from the account configuration,
 * requests the list and hands it to checkLocalResources on a task thread. That method compares
 * each entry with its DataLottie row and unpacked folder, and calls downloadResource for missing,
 * broken or outdated packages. A finished download goes to unzipResource, which extracts on a
 * background executor and inserts or updates the row. The download callbacks share downloadingIds
 * and the retry counters in resourceList, and isLottieGiftExit validates a package from its stored
 * path.
 */
package com.solrino.base.manage;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataBigGiftSwitcher;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataFileResource;
import com.solrino.base.bean.data.DataFileResourceList;
import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.bean.dbdata.DataLottie;
import com.solrino.base.bean.response.ResponseDataFileResource;
import com.solrino.base.cache.ResourceCache;
import com.solrino.base.db.greendao.gen.DaoSession;
import com.solrino.base.db.greendao.gen.DataLottieDao;
import com.solrino.base.download.DownloadListenerAdapter;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.manage.database.GreenDaoManager;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.BackgroundExecutor;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.library.thread.PriorityTask;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.library.utils.FileSize;
import com.solrino.library.utils.density.FileUtils;
import com.solrino.library.utils.density.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NobleLottieGiftManager {

    private static final String TAG = "NobleLottieGiftManager";
    private static final String TAG_EXCEPTION = "NobleLottieGiftManager_tag_exception";

    /**
     * shouldRetryDownload accepts counters 0, 1 and 2, so a resource gets at most three retries
     * after its first failed download.
     */
    private static final int MAX_DOWNLOAD_ERR_TIME = 3;

    /**
     * 正在下载资源的id
     */
    private final Set<Long> downloadingIds = new HashSet<Long>();

    /**
     * Copy of the last non-empty server list; it holds the retry counters that shouldRetryDownload
     * reads and increments, and it is replaced on each successful fetch.
     */
    private List<DataFileResource> resourceList;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static NobleLottieGiftManager instance;

    /**
     * Set before a list request and cleared in both callbacks, so a second fetch returns early
     * while one is in flight.
     */
    private boolean requesting = false;

    private int memoryLevel = 0; // 内存大小，单位 G

    /**
     * 无参构造器
     */
    private NobleLottieGiftManager() {
        // The memory level is computed once here; updateMemoryLevel can be called again to refresh
        // it.
        updateMemoryLevel(AppManager.getInstance().getContext());
    }

    public static NobleLottieGiftManager getInstance() {
        if (instance == null) {
            instance = new NobleLottieGiftManager();
        }

        return instance;
    }

    /**
     * 拉取压缩包列表
     *
     * @param uid The user uid.
     */
    public void fetchLottieResources(String uid) {

        DataConfiguration conf = ServiceLocator.getInstance().getAccountService().getConfiguration();
        // Without a configuration or switcher the threshold defaults to 6; a disabled switcher
        // sets it to 0, and an enabled one uses the server-given memory value.
        int bigGiftMemory = 6;

        if (conf != null) {
            DataBigGiftSwitcher bigGiftSwitcher = conf.getBigGiftSwitcher();
            if (bigGiftSwitcher != null) {
                if (!bigGiftSwitcher.isEnable()) {
                    bigGiftMemory = 0;
                } else {
                    bigGiftMemory = bigGiftSwitcher.getMemory();
                }
            }
        }

        // 当前内存不满足立即播放的
        if (memoryLevel < bigGiftMemory) {
            // A device rounded to 4 GB against a threshold of 6, for example, stops here without
            // any request.
            return;
        }

        if (requesting) {
            return;
        }
        // The flag is set before the call so that it covers the whole request until completed or
        // failure clears it.
        requesting = true;

        // Requests the resource list for this uid; the reply arrives through completed or failure.
        ApiRequests.getInstance().getFileResource(uid, 46, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                ResponseDataFileResource response = (ResponseDataFileResource) object;
                handleResponse(response);
            }

            public void handleResponse(ResponseDataFileResource response) {
                if (response != null && response.getData() != null) {
                    DataFileResourceList resData = response.getData();
                    if (resData != null && resData.getData() != null && resData.getData().size() > 0) {
                        final List<DataFileResource> list = resData.getData();
                        // ArrayList.addAll shares the element objects, so flags and counters set
                        // later on the checked entries are the same objects the retry logic sees
                        // in resourceList.
                        resourceList = new ArrayList<>();
                        resourceList.addAll(list);
                        try {
                            // Local checks touch the database and file system, so they run as a
                            // queued task instead of on the response callback.
                            TaskExecutor.getInstance().enqueue(new PriorityTask(new Runnable() {
                                @Override
                                public void run() {
                                    checkLocalResources(list);
                                }
                            }));
                        } catch (Exception exception) {
                            reportException(exception);
                            AppLog.logLiveCommon(TAG, "download lottie err catch : " + exception.getMessage());
                        }
                    } else {
                        AppLog.logLiveCommon(TAG, "checkLocalRes resource data from net empty");
                    }
                }
                // Reached for null and empty responses too, so a bad reply does not block later
                // fetches.
                requesting = false;
            }

            @Override
            public void failure(Throwable throwable) {
                requesting = false;
            }
        });
    }

    /**
     * 检查是否有效，无效重新下载
     *
     * @param remoteList List of {@link DataFileResource}
     */
    private void checkLocalResources(List<DataFileResource> remoteList) {
        // Each remote entry is judged on its own; null entries are skipped.
        for (int i = 0; i < remoteList.size(); i++) {
            final DataFileResource res = remoteList.get(i);
            if (res == null) {
                continue;
            }
            // Ids are added in the download's onStart, so a package already being fetched is not
            // queued twice.
            if (downloadingIds.contains(res.getId())) {
                AppLog.logLiveCommon(TAG, "downloadRes resource is downloading can not load again :" + res.getFileName());
                continue;
            }
            // When no database session is available the entry is left alone.
            DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession();
            if (daoSession != null) {
                DataLottie dataLottie = daoSession.getLottieDao().queryBuilder()
                        .where(DataLottieDao.Properties.lottieId.eq(res.getId())).unique();
                // No row means a first install: the flag is false so unzipResource inserts a row,
                // and any old cached gift file is removed first.
                if (dataLottie == null) {
                    res.setUpdateLottieRes(false);
                    ResourceCache.deleteLottieGift(res.getFileName());
                    downloadResource(res);
                    AppLog.logLiveCommon(TAG, "checkLocalRes db unexist :" + res.getFileName());
                } else {
                    // A row with a broken folder is fetched again with the update flag, so the
                    // existing row is updated rather than duplicated.
                    if (!isLottieDirValid(res.getFileName())) {
                        res.setUpdateLottieRes(true);
                        downloadResource(res);
                        AppLog.logLiveCommon(TAG, "checkLocalRes local unexist :" + res.getFileName());
                    } else if (dataLottie.getVersion() < res.getVersion()) {
                        res.setUpdateLottieRes(true);
                        ResourceCache.deleteLottieNoble(res.getFileName());
                        downloadResource(res);
                        AppLog.logLiveCommon(TAG, "checkLocalRes version update lottie :" + res.getFileName());
                    }
                }
            }
        }
    }

    /**
     * 判定资源包状态
     *
     * @param filename DataFileResource filename
     * @return boolean true: 图片文件夹和json文件都存在， false: 不存在
     */
    public boolean isLottieDirValid(String filename) {
        // The package folder is named by the resource's file name under the noble lottie
        // directory.
        File filePath = new File(ResourceCache.getLottieNobleDir(), filename);
        // data.json 不存在
        if (!new File(filePath.getAbsolutePath(), "data.json").exists()) {
            return false;
        }

        boolean isImageExit = false;
        boolean isJsonExit = false;
        // Scans the folder's direct children: a data.json file sets the json flag and a subfolder
        // with more than one entry sets the image flag.
        if (filePath.isDirectory() && filePath.exists()) {
            File[] filesArray = filePath.listFiles();
            for (File file : filesArray) {
                if (file.isFile() && "data.json".equals(file.getName()) && file.getTotalSpace() > 0) {
                    isJsonExit = true;
                }

                if (file.exists() && file.isDirectory()) {
                    if (file.list().length > 1) {
                        isImageExit = true;
                    } else if (file.list().length == 1) {
                        String[] images = file.list();
                        if (images != null && images.length > 0) {
                            for (String imagename : images) {
                                if (TextUtils.isEmpty(imagename)) {
                                    continue;
                                }
                                // 只有一个文件时，以其是否为图片作为结果
                                return imagename.contains("jpg") || imagename.contains("png") || imagename.contains("bmp")
                                        || imagename.contains("jpeg");
                            }
                        }
                    }
                }
            }
            AppLog.logLiveCommon(TAG, "isImageExit and isJsonExit(file exist) : " + isImageExit + " " + isJsonExit);

            // Both a json file and an image folder are needed; a folder with only data.json
            // returns false.
            return isImageExit && isJsonExit;
        } else {
            AppLog.logLiveCommon(TAG, "isImageExit and isJsonExit : " + isImageExit + " " + isJsonExit);
            return false;
        }
    }

    /**
     * 下载资源包
     *
     * @param resource The lottie resource.
     */
    private void downloadResource(final DataFileResource resource) {
        // Retries call this method again from onError, so each attempt registers a fresh listener
        // on the same resource object.
        AppLog.logLiveCommon(TAG, "download url :" + resource.getFileUrl());
        ResourceCache.downloadLottieNoble(resource.getFileUrl(), new DownloadListenerAdapter() {
            @Override
            public void onStart() {
                super.onStart();
                // Marking the id as in flight only once the download starts is what
                // checkLocalResources tests to skip duplicates.
                downloadingIds.add(resource.getId());
            }

            @Override
            public void onSuccess(String downLoadUrl, String localPath) {
                try {
                    AppLog.logLiveCommon(TAG, "onDownloadCompleted :" + resource.getFileName());
                    // Unzip failures thrown here delete the downloaded zip and are reported.
                    unzipResource(localPath, resource);
                } catch (Exception e) {
                    FileUtils.deleteFile(new File(localPath));
                    reportException(e);
                    e.printStackTrace();
                    AppLog.logLiveCommon(TAG, "unZipResources err " + e.getMessage());
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The id is released before any retry so that the retry's onStart can add it
                // again.
                downloadingIds.remove(resource.getId());
                if (shouldRetryDownload(resource)) {
                    // The partial file at the cache path for this URL is removed before the retry
                    // starts.
                    FileUtils.deleteFile(new File(ResourceCache.getLottieNoblePath(resource.getFileUrl())));
                    downloadResource(resource);
                }
                super.onError(code, msg);
            }

            @Override
            public void onProgress(long finished, long length) {
                super.onProgress(finished, length);
                // The last reported length is stored as a formatted size string, which
                // unzipResource compares with the zip on disk.
                resource.setTotalResSize(FileSize.format(length));
            }

        });
    }

    /**
     * 解压资源包
     *
     * @param zipPath  下载到本地的路径
     * @param resource 待下载的资源
     */
    private void unzipResource(final String zipPath, final DataFileResource resource) {
        final File zipFile = new File(zipPath);
        // A missing zip ends the step without any database change.
        if (!zipFile.exists()) {
            AppLog.logLiveCommon(TAG, "unZipResources err zip file not exist");
            return;
        }

        String unitFileSize = FileSize.format(zipFile.length());
        // The formatted size of the file must equal the size recorded during progress; on a
        // mismatch the zip is deleted so a later check starts from scratch.
        if (TextUtils.isEmpty(unitFileSize) || !unitFileSize.equals(resource.getTotalResSize())) {
            FileUtils.deleteFile(zipFile);
            AppLog.logLiveCommon(TAG, "unZipResources err size is not same");
            return;
        }

        // Extraction and database writes run on the background executor, off the download
        // callback.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ZipUtils.extractZip(zipPath, ResourceCache.getLottieNobleDir());
                    AppLog.logLiveCommon(TAG, "unZipResources success :" +
                            resource.getFileName());

                    DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession();
                    if (daoSession != null) {
                        final DataLottieDao dao = daoSession.getLottieDao();
                        // The update path expects the row to exist, which holds when
                        // checkLocalResources found one and set the flag.
                        if (resource.isUpdateLottieRes()) {
                            DataLottie dataLottie = dao.queryBuilder().where(
                                    DataLottieDao.Properties.lottieId.eq(resource.getId())).unique();
                            dataLottie.setVersion(resource.getVersion());
                            dataLottie.setLottieId(resource.getId());
                            // The stored path is the package folder's absolute path, or null if
                            // that folder is not a directory after extraction.
                            dataLottie.setJsonPath(getLottieJsonPath(resource.getFileName()));
                            dao.update(dataLottie);
                            AppLog.logLiveCommon(TAG, "lottieDao update data filename :" + resource.getFileName());
                        } else {
                            DataLottie dataLottie = new DataLottie();
                            dataLottie.setLottieId(resource.getId());
                            dataLottie.setVersion(resource.getVersion());
                            dataLottie.setJsonPath(getLottieJsonPath(resource.getFileName()));
                            dao.insert(dataLottie);
                            AppLog.logLiveCommon(TAG, "lottieDao new insert data filename :" + resource.getFileName());
                        }

                        // The id is released and the zip removed only after the row is written;
                        // with no session both stay in place.
                        downloadingIds.remove(resource.getId());
                        FileUtils.deleteFile(zipFile);
                    } else {
                        AppLog.logLiveCommon(TAG, "unZipResources daoSession be null");
                    }
                } catch (Exception e) {
                    // On any failure the zip is removed and the id released, so the next list
                    // check can queue it again.
                    FileUtils.deleteFile(zipFile);
                    reportException(e);
                    downloadingIds.remove(resource.getId());
                    e.printStackTrace();
                    AppLog.logLiveCommon(TAG, "unZipResources err :" + e.getMessage());
                }
            }
        });
    }

    /**
     * 判定是否需要重新下载，需要时累加 download err time
     *
     * @param resource The lottie resource.
     * @return boolean 需要重新下载
     */
    private boolean shouldRetryDownload(DataFileResource resource) {
        // Searches resourceList by id, stopping at the first null entry or at the matching one.
        if (resourceList != null && resourceList.size() > 0) {
            for (int i = 0; i < resourceList.size(); i++) {
                DataFileResource res = resourceList.get(i);
                if (res == null) {
                    break;
                }

                if (resource.getId() == res.getId()) {
                    res = resourceList.get(i);
                    // A counter of 2 becomes 3 and returns true; at 3, or with no match, the
                    // method returns false and no retry happens.
                    if (res != null && res.getDownLoadErrTime() < MAX_DOWNLOAD_ERR_TIME) {
                        res.setDownLoadErrTime(res.getDownLoadErrTime() + 1);
                        return true;
                    }
                    break;
                }
            }
        }

        return false;
    }

    /**
     * 上报异常
     *
     * @param e The Exception to be logged.
     */
    private void reportException(Exception e) {
        // Sends the exception text to the log center under the exception tag.
        DataLogcenterM reportLog = LogEventFactory.androidExceptionEvent(TAG_EXCEPTION, e.toString());
        LogReportManager.getInstance().addLog(reportLog);
    }

    /**
     * 获取 lottie 资源文件夹的路径
     *
     * @param filename The name of the file.
     */
    public String getLottieJsonPath(String filename) {
        // Returns null unless the package folder exists as a directory.
        String path = null;
        File file = new File(ResourceCache.getLottieNobleDir(), filename);
        if (file.isDirectory() && file.exists()) {
            path = file.getAbsolutePath();
        }

        return path;
    }

    /**
     * 查询 lottie 资源包是否存在
     *
     * @param lottieId The DB lottie ID.
     */
    public boolean isLottieGiftExit(long lottieId) {
        // Any exception during the lookup is reported and treated as not present.
        try {
            AppLog.logLiveCommon(TAG, "isLottieGiftExit lottieId : " + lottieId);
            DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession();
            if (daoSession != null) {
                DataLottieDao dao = daoSession.getLottieDao();
                if (dao != null) {
                    DataLottie dataLottie = dao.queryBuilder().where(
                            DataLottieDao.Properties.lottieId.eq(lottieId)).unique();
                    if (dataLottie == null) {
                        AppLog.logLiveCommon(TAG, "db not exist this source");
                        return false;
                    } else {
                        String dbJsonPath = dataLottie.getJsonPath();
                        AppLog.logLiveCommon(TAG, "isLottieGiftExit(lottieId) jsonPath = " + dbJsonPath);
                        if (!TextUtils.isEmpty(dbJsonPath)) {
                            String replaceStr = "/";
                            // Keeps only the text after the last slash, so a stored "/dir/gift_a"
                            // gives the folder name "gift_a" for the validity check.
                            String filenameByDb = dbJsonPath.substring(dbJsonPath.lastIndexOf(replaceStr) + 1);
                            AppLog.logLiveCommon(TAG, "isLottieGiftExit(lottieId) fileName = " + filenameByDb);
                            return this.isLottieDirValid(filenameByDb);
                        } else {
                            return false;
                        }
                    }
                } else {
                    AppLog.logLiveCommon(TAG, "db DataLottieDao not exist");
                }
            } else {
                AppLog.logLiveCommon(TAG, "isLottieGiftExit daoSession be null");
            }

            // Reached when the session or the DAO is missing.
            return false;
        } catch (Exception e) {
            AppLog.logLiveCommon(TAG, "isLottieGiftExit err :" + e.getMessage());
            reportException(e);
            return false;
        }
    }

    /**
     * 以 1024 为单位，算算几个G
     *
     * @param context
     */
    public void updateMemoryLevel(Context context) {
        long totalMemory = DeviceUtils.getTotalMemory(context);
        // Treats the value as bytes, divides by 1024 three times and rounds up: 5,905,580,032
        // gives 5.5 and a level of 6.
        memoryLevel = (int) Math.ceil(1.0 * totalMemory / 1024 / 1024 / 1024); // 算几个G
    }

}
