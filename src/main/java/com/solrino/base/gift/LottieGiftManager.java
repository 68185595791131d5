/*
 * Keeps downloaded Lottie gift animations on disk in step with the server's resource list, and
 * answers whether a gift's animation is ready. requestResources fetches the list for a resource
 * type, keeps a copy in resourceList, and queues checkLocalResources. That method compares each
 * entry with its DataLottie row and its local files and downloads any that are missing or newer. A
 * finished zip is size-checked and extracted on BackgroundExecutor, then its row is inserted or
 * updated. downloadingIds stops the same id from being checked again while its download is in
 * progress, and the entries of resourceList carry the retry counts.
 */
package com.solrino.base.gift;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.solrino.base.bean.data.DataFileResource;
import com.solrino.base.bean.data.DataFileResourceList;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.bean.data.LottieCombineInfo;
import com.solrino.base.bean.data.LottieGiftConfigData;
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
import com.solrino.base.utils.BackgroundExecutor;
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

public class LottieGiftManager {
    /**
     * Tag attached to every exception event that reportException sends.
     */
    public static final String EXCEPTION_TAG = "LiveLottieGiftManage_tag_exception";
    private static final String TAG = "LiveLottieGiftManage";
    /**
     * A retry is allowed while an entry's error count is below this value. That gives up to three
     * retries after the first failure.
     */
    private static final int MAX_DOWNLOAD_ERR_TIMES = 3;//最大单个礼物下载失败次数
    private static LottieGiftManager instance;
    private boolean loadingNormal;//防抖，正在加载资源类型7的表单
    private boolean loadingCombine;//防抖，正在加载资源类型41的表单
    /*
    * 当前请求到的资源集合
    * */
    private List<DataFileResource> resourceList;
    /*
    * 正在下载Lottie动画的集合
    * */
    private Set<Long> downloadingIds = new HashSet<>();

    private LottieGiftManager() {

    }


    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static LottieGiftManager getInstance() {
        if (instance == null) {
            instance = new LottieGiftManager();
        }
        return instance;
    }

    /**
     * Only types 41 and 7 have an in-flight guard; a request for any other type is sent on every
     * call.
     */
    public void requestResources(String version, final int resType) {
        if (resType == 41 && loadingCombine) {
            return;
        }
        if (resType == 7 && loadingNormal) {
            return;
        }

        if (resType == 41) {
            loadingCombine = true;
        }
        if (resType == 7) {
            loadingNormal = true;
        }

        ApiRequests.getInstance().getFileResource(version, resType, new ResponseCallback() {

            @Override
            public void completed(Object object) {
                handleResponse((ResponseDataFileResource) object);
            }

            @Override
            public void failure(Throwable error) {
                // Clears both guards, not only the one for resType. A failure for one type
                // therefore lets a new request for the other type go out while its earlier request
                // may still be pending.
                loadingNormal = false;
                loadingCombine = false;
            }

            // Handles a successful response. When the response or its list is null or empty,
            // resourceList keeps its earlier contents and no check is queued.
            public void handleResponse(ResponseDataFileResource data) {
                if (data != null && data.getData() != null) {
                    DataFileResourceList resList = data.getData();
                    if (resList != null) {
                        if (resList.getData() != null && resList.getData().size() > 0) {
                            final List<DataFileResource> resources = resList.getData();
                            // Replaced with a copy of each non-empty list. tryRetryDownload finds
                            // entries here by id, so retry counts are kept on the entries of the
                            // latest list.
                            resourceList = new ArrayList<>();
                            resourceList.addAll(resources);
                            try {
                                // The check runs as a PriorityTask on TaskExecutor because it
                                // queries the database and the file system. Any exception from
                                // queuing is reported and logged instead of being thrown out of
                                // the network callback.
                                TaskExecutor.getInstance().enqueue(new PriorityTask(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                checkLocalResources(resources);
                                            }
                                        }));
                            } catch (Exception e) {
                                reportException(e);
                                AppLog.logLiveCommon(TAG, "download lottie err catch : " + e.getMessage());
                            }
                        } else {
                            AppLog.logLiveCommon(TAG, "checkLocalRes resource data from net empty");
                        }
                    }
                }
                // The guards are cleared right after queuing, so they cover only the network
                // request and not the local check or the downloads.
                loadingNormal = false;
                loadingCombine = false;
            }
        });
    }

    /**
     * For each entry: if a row exists, the files are intact and the server version is not higher,
     * the entry is skipped. If a row exists but the files are missing, or the server version is
     * higher, it is downloaded as an update. If no row exists, it is downloaded as new. Example:
     * row version 2, server version 3, files present, so the old files are deleted and an update
     * download starts.
     */
    private void checkLocalResources(List<DataFileResource> resList) {
        for (int i = 0; i < resList.size(); i++) {
            final DataFileResource resource = resList.get(i);
            if (resource != null) {
                // Ids still downloading are skipped so that one resource is not fetched twice at
                // the same time.
                if (downloadingIds.contains(resource.getId())) {
                    AppLog.logLiveCommon(TAG, "downloadRes resource is downloading can not load again :" + resource.getFileName());
                    continue;
                }


                DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession();
                // When there is no DaoSession, nothing is downloaded for this entry.
                if (daoSession != null) {
                    DataLottieDao lottieDao = daoSession.getLottieDao();
                    // unique() returns the single row for this lottieId, or null if there is none.
                    DataLottie lottie = lottieDao.queryBuilder().where(DataLottieDao.Properties.lottieId.eq(resource.getId())).unique();
                    if (lottie != null) {
                        // The row exists but isResourceExist rejects the folder, so the files are
                        // fetched again as an update to that row.
                        if (!isResourceExist(resource.getFileName())) {//本地文件不存在
                            // The update flag makes unzipResource update the existing row instead
                            // of inserting a second one for the same id.
                            resource.setUpdateLottieRes(true);
                            downloadResource(resource);
                            AppLog.logLiveCommon(TAG, "checkLocalRes local unexist :" + resource.getFileName());
                        } else {
                            if (lottie.getVersion() < resource.getVersion()) {//新版本
                                resource.setUpdateLottieRes(true);
                                // The old extracted files are deleted before the newer version is
                                // fetched.
                                ResourceCache.deleteLottieGift(resource.getFileName());
                                downloadResource(resource);
                                AppLog.logLiveCommon(TAG, "checkLocalRes version update lottie :" + resource.getFileName());
                            } else {
                                continue;
                            }
                        }
                    } else {
                        // No row exists yet, so a new row is inserted after extraction; any files
                        // already under this name are deleted first.
                        resource.setUpdateLottieRes(false);
                        ResourceCache.deleteLottieGift(resource.getFileName());
                        downloadResource(resource);
                        AppLog.logLiveCommon(TAG, "checkLocalRes db unexist :" + resource.getFileName());
                    }
                }
            }
        }

    }

    /**
     * Starts the download through ResourceCache. The id is marked as downloading in onStart and is
     * removed later by unzipResource or by onError.
     */
    private void downloadResource(final DataFileResource resource) {
        AppLog.logLiveCommon(TAG, "download url :" + resource.getFileUrl());
        ResourceCache.downloadLottieGift(resource.getFileUrl(), new DownloadListenerAdapter() {
            @Override
            public void onStart() {
                super.onStart();
                downloadingIds.add(resource.getId());
            }

            @Override
            public void onSuccess(String id, String zipPath) {
                try {
                    AppLog.logLiveCommon(TAG, "onDownloadCompleted :" + resource.getFileName());
                    // The downloaded zip is checked and extracted here. If that throws, the zip is
                    // deleted and the exception is reported.
                    unzipResource(zipPath, resource);
                } catch (Exception e) {
                    FileUtils.delete(new File(zipPath));
                    reportException(e);
                    e.printStackTrace();
                    AppLog.logLiveCommon(TAG, "unZipResources err " + e.getMessage());
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                downloadingIds.remove(resource.getId());
                // A retry is granted only while this entry's error count is below
                // MAX_DOWNLOAD_ERR_TIMES. The file at the cache path is deleted first, so the
                // retry writes a new file.
                boolean canRetry = tryRetryDownload(resource);
                if (canRetry) {
                    FileUtils.delete(new File(ResourceCache.getLottieGiftPath(resource.getFileUrl())));
                    downloadResource(resource);
                }
                super.onError(errCode, errMsg);
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
                super.onProgress(currentSize, totalSize);
                // The formatted total size is kept so that unzipResource can compare it with the
                // formatted length of the finished zip.
                resource.setTotalResSize(FileSize.format(totalSize));
            }
        });
    }

    /*
    * 尝试重新下载
    * */
    private boolean tryRetryDownload(final DataFileResource resource) {
        // Finds the entry in resourceList with the same id and, when a retry is allowed, raises
        // its error count. Returns false when the list is null or empty, when the id is not found,
        // or when a null entry comes before the match.
        boolean canRetry = false;
        if (resourceList != null && resourceList.size() > 0) {
            for (int i = 0; i < resourceList.size(); i++) {
                final DataFileResource downloadRes = resourceList.get(i);
                if (downloadRes == null) {
                    canRetry = false;
                    break;
                }
                if (resource.getId() == downloadRes.getId()) {
                    DataFileResource downloadItem = resourceList.get(i);
                    if (downloadItem != null) {
                        // Example: error counts 0, 1 and 2 each allow a retry and become 1, 2 and
                        // 3. At 3 no retry is allowed, so there are at most four attempts in all.
                        if (downloadItem.getDownLoadErrTime() < MAX_DOWNLOAD_ERR_TIMES) {
                            canRetry = true;
                            downloadItem.setDownLoadErrTime(downloadItem.getDownLoadErrTime() + 1);
                        } else {
                            canRetry = false;
                        }
                    } else {
                        canRetry = false;
                    }
                    break;
                }
            }
        } else {
            canRetry = false;
        }

        return canRetry;
    }

    /**
     * Checks the downloaded zip, then extracts it on BackgroundExecutor and writes the result to
     * the database. The id is removed from downloadingIds on each path except the one where the
     * DaoSession is null.
     */
    private void unzipResource(final String zipPath, final DataFileResource resource) {
        File zipFile = new File(zipPath);
        if (!zipFile.exists()) {
            AppLog.logLiveCommon(TAG, "unZipResources err zip file not exist");
            downloadingIds.remove(resource.getId());
            return;
        }
        String curZipSize = FileSize.format(zipFile.length());
        // Both sizes are strings from FileSize.format, the same formatter onProgress used. A
        // mismatch, or an empty formatted size, deletes the zip.
        if (TextUtils.isEmpty(curZipSize) || !curZipSize.equals(resource.getTotalResSize())) {
            FileUtils.delete(new File(zipPath));
            AppLog.logLiveCommon(TAG, "unZipResources err size is not same");
            downloadingIds.remove(resource.getId());
            return;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Extracts into the shared Lottie gift directory, where isResourceExist and
                    // getResourceDir later look up folders by file name.
                    ZipUtils.extractZip(zipPath, ResourceCache.getLottieGiftDir());

                    AppLog.logLiveCommon(TAG, "unZipResources success :" + resource.getFileName());
                    DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession();
                    if (daoSession != null) {
                        DataLottieDao lotties = daoSession.getLottieDao();

                        if (resource.isUpdateLottieRes()) {
                            // The update path reuses the row that checkLocalResources found for
                            // this id.
                            DataLottie lottie = lotties.queryBuilder().where(DataLottieDao.Properties.lottieId.eq(resource.getId())).unique();
                            lottie.setVersion(resource.getVersion());
                            lottie.setLottieId(resource.getId());
                            // jsonPath is the folder named after the file under the gift
                            // directory, or null if no such folder exists after extraction.
                            lottie.setJsonPath(getResourceDir(resource.getFileName()));
                            lotties.update(lottie);
                            AppLog.logLiveCommon(TAG, "lottieDao update data filename :" + resource.getFileName());
                        } else {
                            DataLottie lottie = new DataLottie();
                            lottie.setLottieId(resource.getId());
                            lottie.setVersion(resource.getVersion());
                            lottie.setJsonPath(getResourceDir(resource.getFileName()));
                            lotties.insert(lottie);
                            AppLog.logLiveCommon(TAG, "lottieDao new insert data filename :" + resource.getFileName());
                        }
                        // The id is released only after the row is written, so checkLocalResources
                        // keeps skipping this id until then.
                        downloadingIds.remove(resource.getId());

                        // The zip is deleted once its contents are recorded in the database.
                        FileUtils.delete(new File(zipPath));
                    } else {
                        AppLog.logLiveCommon(TAG, "unZipResources daoSession be null");
                    }
                } catch (Exception e) {
                    FileUtils.delete(new File(zipPath));
                    reportException(e);

                    downloadingIds.remove(resource.getId());
                    e.printStackTrace();
                    AppLog.logLiveCommon(TAG, "unZipResources err :" + e.getMessage());
                }
            }
        });
    }


    public String resolveDir(String jsonPath) {
        return "";
    }

    /**
     * Checks the folder named fileName under the gift directory. Without data.json the folder is
     * treated as a combination gift and checked by isCombineGiftExist. With data.json the folder
     * needs that file plus a subfolder of images.
     */
    public boolean isResourceExist(String fileName) {
        File f = new File(ResourceCache.getLottieGiftDir(), fileName);
        String jsonFile = f.getAbsolutePath();
        File file = new File(jsonFile, "data.json");
        if (!file.exists()) {
            // 如果不存在"data.json" 反面用其他判断是不是组合礼物
            return isCombineGiftExist(f.getAbsolutePath());
        } else {
            boolean isImageExit = false;
            boolean isJsonExit = false;
            if (f.isDirectory() && f.exists()) {
                File[] files = f.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isFile()) {
                        if ("data.json".equals(files[i].getName()) && files[i].getTotalSpace() > 0) {
                            isJsonExit = true;
                        }
                    }

                    if (files[i].exists() && files[i].isDirectory()) {
                        // A subfolder with more than one entry counts as images, and the names of
                        // its entries are not checked.
                        if (files[i].list().length > 1) {
                            isImageExit = true;
                        } else if (files[i].list().length == 1) {
                            String[] images = files[i].list();
                            if (images != null && images.length > 0) {
                                for (int j = 0; j < images.length; j++) {
                                    String name = images[j];
                                    if (!TextUtils.isEmpty(name)) {
                                        if (name.contains("jpg") || name.contains("png")
                                                || name.contains("bmp") || name.contains("jpeg")) {
                                            return true;
                                        } else {
                                            return false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                AppLog.logLiveCommon(TAG, "isImageExit and isJsonExit(file exist) : " + isImageExit + " " + isJsonExit);
                // Reached only when no single-entry subfolder was found. Both a data.json file and
                // a subfolder with several entries must have been seen.
                return isImageExit && isJsonExit;
            }

            AppLog.logLiveCommon(TAG, "isImageExit and isJsonExit : " + false + " " + false);
            return false;
        }
    }

    /**
     * 判断礼物对应的Lottie资源是否存在
     */
    public boolean isGoodsExist(DataGoods dataGoods) {
        // dataGoods must not be null, since it is read before the try block.
        long lottieId = dataGoods.getLottieId();
        try {

            AppLog.logLiveCommon(TAG, "isLottieGiftExit lottieId : " + lottieId);
            DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession();
            if (daoSession != null) {
                DataLottieDao lotties = daoSession.getLottieDao();

                if (lotties != null) {
                    DataLottie lottie = lotties.queryBuilder().where(DataLottieDao.Properties.lottieId.eq(lottieId)).unique();
                    if (lottie != null) {
                        String jsonPath = lottie.getJsonPath();
                        // Combination goods are checked directly from the stored jsonPath. Other
                        // goods cut jsonPath down to its last segment and check that name under
                        // the gift directory; for example ".../lottie/abc" becomes "abc".
                        if (dataGoods.isCombinationGoods()) {
                            AppLog.logLiveCommon(TAG, "is combination goods, find lottie resource complete");
                            return isCombineGiftExist(jsonPath);
                        } else {
                            AppLog.logLiveCommon(TAG, "isLottieGiftExit(lottieId) jsonPath = " + jsonPath);
                            if (!TextUtils.isEmpty(jsonPath)) {
                                String fileName = jsonPath.substring(jsonPath.lastIndexOf("/") + 1);
                                AppLog.logLiveCommon(TAG, "isLottieGiftExit(lottieId) fileName = " + fileName);
                                return isResourceExist(fileName);
                            } else {
                                return false;
                            }
                        }
                    } else {
                        AppLog.logLiveCommon(TAG, "db not exist this source");
                    }
                } else {
                    AppLog.logLiveCommon(TAG, "db DataLottieDao not exist");
                }
            } else {
                AppLog.logLiveCommon(TAG, "isLottieGiftExit daoSession be null");
            }
        } catch (Exception e) {
            AppLog.logLiveCommon(TAG, "isLottieGiftExit err :" + e.getMessage());
            reportException(e);
        }
        // A missing session, DAO or row, or any exception, ends here with false.
        return false;
    }

    /**
     * Does the same lookup as isGoodsExist for a bare id, but has no combination branch. A folder
     * without data.json still reaches isCombineGiftExist through isResourceExist.
     */
    public boolean isLottieGiftExist(long lottieId) {
        try {

            AppLog.logLiveCommon(TAG, "isLottieGiftExit lottieId : " + lottieId);
            DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession();
            if (daoSession != null) {
                DataLottieDao lotties = daoSession.getLottieDao();

                if (lotties != null) {
                    DataLottie lottie = lotties.queryBuilder().where(DataLottieDao.Properties.lottieId.eq(lottieId)).unique();
                    if (lottie != null) {
                        String jsonPath = lottie.getJsonPath();
                        AppLog.logLiveCommon(TAG, "isLottieGiftExit(lottieId) jsonPath = " + jsonPath);
                        if (!TextUtils.isEmpty(jsonPath)) {
                            String fileName = jsonPath.substring(jsonPath.lastIndexOf("/") + 1);
                            AppLog.logLiveCommon(TAG, "isLottieGiftExit(lottieId) fileName = " + fileName);
                            return isResourceExist(fileName);
                        } else {
                            return false;
                        }

                    } else {
                        AppLog.logLiveCommon(TAG, "db not exist this source");
                    }
                } else {
                    AppLog.logLiveCommon(TAG, "db DataLottieDao not exist");
                }
            } else {
                AppLog.logLiveCommon(TAG, "isLottieGiftExit daoSession be null");
            }
        } catch (Exception e) {
            AppLog.logLiveCommon(TAG, "isLottieGiftExit err :" + e.getMessage());
            reportException(e);
        }

        return false;
    }

    /**
     * 判断组合礼物资源是否已经下载完毕
     */
    private boolean isCombineGiftExist(String jsonPath) {
        // Requires config.json, an images folder, and every dataJson entry listed in the parsed
        // config to exist under jsonPath.
        if (!new File(jsonPath, "config.json").exists()) {
            AppLog.logLiveCommon(TAG, "combine gift's config.json not exists");
            return false;
        }
        File imageFolder = new File(jsonPath, "images");
        if (!(imageFolder.exists() && imageFolder.isDirectory())) {
            AppLog.logLiveCommon(TAG, "combine gift images is not exists");
            return false;
        }
        String json = FileUtils.readText(jsonPath, "config.json");
        if (TextUtils.isEmpty(json)) {
            AppLog.logLiveCommon(TAG, "combine gift config.json is empty");
            return false;
        }
        // Parsed with Gson into LottieGiftConfigData. Each LottieCombineInfo's dataJson is
        // resolved against jsonPath.
        LottieGiftConfigData obj = new Gson().fromJson(json, LottieGiftConfigData.class);
        if (obj != null) {
            List<LottieCombineInfo> combineLotties = obj.getCombineLottie();
            // An empty combine list passes this loop, so only the config.json and images checks
            // apply.
            for (LottieCombineInfo data : combineLotties) {
                String dataFileFolder = data.getDataJson();
                if (!new File(jsonPath, dataFileFolder).exists()) {
                    AppLog.logLiveCommon(TAG, "there is a file not exists, return false");
                    return false;
                }
            }
        } else {
            AppLog.logLiveCommon(TAG, "combine gift read from json to LottieGiftConfigData is null");
            return false;
        }

        return true;
    }

    /**
     * Returns the absolute path of the folder named fileName under the gift directory, or null if
     * there is no such folder. unzipResource stores this value as the row's jsonPath.
     */
    public String getResourceDir(String fileName) {
        File f = new File(ResourceCache.getLottieGiftDir(), fileName);
        if (f.isDirectory() && f.exists()) {
            return f.getAbsolutePath();
        }

        return null;
    }

    /**
     * Turns the exception into an Android exception log event under EXCEPTION_TAG and queues it
     * with LogReportManager.
     */
    private void reportException(Exception e) {
        DataLogcenterM exceptionData = LogEventFactory.androidExceptionEvent(EXCEPTION_TAG, e.toString());
        LogReportManager.getInstance().addLog(exceptionData);
    }

    /**
     * Gives the same result as isGoodsExist for the same goods.
     */
    public boolean isLottieResourceReady(DataGoods dataGoods) {
        return isGoodsExist(dataGoods);
    }
}
