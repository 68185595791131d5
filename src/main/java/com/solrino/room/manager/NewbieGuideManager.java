/*
 * Downloads a zipped resource bundle for the newbie guide once per MD5, checks the file's MD5,
 * unzips it into RES_DIR_PATH and records what was installed as JSON in preferences. init must run
 * first: it stores the application context that every preference read uses. It skips work when the
 * stored MD5 matches and config.json exists, and otherwise starts a DownloadTask. The task
 * schedules download retries and reports results on the main looper, unzips through TaskExecutor,
 * and clears downloadTask on the main thread when it finishes. An enabled flag is pushed to
 * registered listeners, and getCachedResource parses the unzipped config.json.
 */
package com.solrino.room.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.solrino.base.download.CommonDownloadManager;
import com.solrino.base.download.DownloadListenerAdapter;
import com.solrino.base.log.AppLog;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.utils.CryptoUtil;
import com.solrino.base.utils.JsonUtils;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.library.utils.density.FileUtils;
import com.solrino.library.utils.density.ZipUtils;
import com.solrino.room.bean.DataNewbieGuideConfig;
import com.solrino.room.bean.DataNewbieGuideResource;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 新手引导管理类
 */
public class NewbieGuideManager {

    /**
     * Preference key holding the JSON of a DataNewbieGuideConfig for the last bundle that
     * downloaded and unzipped; if it is absent, there is no usable cache.
     */
    private static final String SP_CONFIG_KEY = "sp_res_config_data_key";
    private static final String CONFIG_FILE_NAME = "config.json";
    private static final int MAX_RETRY_COUNT = 3;   //下载的最大重试次数
    /**
     * Both the unzip target and the folder where the temporary zip is written, so the bundle's
     * config.json is expected at the top level of this folder.
     */
    private static final String RES_DIR_PATH = StoragePaths.NEWBIE_GUIDE_DIR;
    public final static String LOG_TAG = "NewbieGuide";

    /**
     * Non-null while a download or unzip is in flight, which makes init refuse to start another;
     * only the success or failure callbacks reset it, on the main thread.
     */
    private DownloadTask downloadTask;
    private List<NewbieGuideListener> listeners;
    /**
     * Tri-state: null until setEnabled is first called, which changes how addListener treats new
     * listeners.
     */
    private Boolean enabled;
    private Context appContext;

    /**
     * Holder idiom: the instance is created by class initialization the first time getInstance
     * touches SingletonHolder.
     */
    private static class SingletonHolder {
        private static final NewbieGuideManager instance = new NewbieGuideManager();
    }

    private NewbieGuideManager() {
    }

    public static NewbieGuideManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 更新下载资源
     */
    public void init(Context appContext, String resUrl, String resMd5) {
        // Stored before isCacheValid because that check and the later preference writes read
        // through appContext.
        this.appContext = appContext.getApplicationContext();
        // A matching MD5 plus an existing config.json means the current bundle is already
        // unpacked, so nothing is downloaded.
        if (isCacheValid(resMd5)) {
            AppLog.logLiveCommon(LOG_TAG, "init -> ignore: has cache");
            return;
        }
        if (TextUtils.isEmpty(resUrl)) {
            AppLog.logLiveCommon(LOG_TAG, "init -> ignore: resUrl = " + resUrl);
            return;
        }
        if (downloadTask != null) {
            AppLog.logLiveCommon(LOG_TAG, "init -> ignore: mLiveGuideResDownloadUnzipTask != null");
            return;
        }
        // The old record is dropped before downloading, so isCacheValid and getCachedResource
        // report no cache until this new bundle has unzipped and onDownloadUnzipSuccess writes a
        // fresh record.
        PrefsHelper.removeValue(this.appContext, SP_CONFIG_KEY);
        downloadTask = new DownloadTask(resUrl, resMd5, RES_DIR_PATH, MAX_RETRY_COUNT);
        downloadTask.startDownload();
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        // Only a real change notifies listeners; the first call always goes through because the
        // stored value is still null.
        if (this.enabled != null && enabled == this.enabled)
            return;
        this.enabled = enabled;
        if (this.enabled != null && listeners != null && !listeners.isEmpty()) {
            // Iterating a CopyOnWriteArrayList walks a snapshot, so a listener may remove itself
            // inside onEnabledChanged without breaking the loop.
            for (NewbieGuideListener listener : listeners) {
                if (listener == null)
                    continue;
                listener.onEnabledChanged(this.enabled);
            }
        }
    }

    public void removeListener(NewbieGuideListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Once enabled is known, a new listener gets one immediate onEnabledChanged call and is not
     * stored; only listeners added while enabled is null are kept for later changes, each at most
     * once.
     */
    public void addListener(NewbieGuideListener listener) {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }
        if (enabled != null && listener != null) {
            listener.onEnabledChanged(enabled);
        } else if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 下载、解压成功
     *
     * @param realFilePath 资源文件路径
     * @param resUrl       资源下载地址
     * @param resMd5       文件md5值
     */
    private void onDownloadUnzipSuccess(String realFilePath, String resUrl, String resMd5) {
        AppLog.logLiveCommon(LOG_TAG, String.format("onDownloadUnzipSuccess: unzipFolderPath = %s,resUrl = %s,resMd5 = %s", realFilePath, resUrl, resMd5));
        // The record keeps the folder, URL and MD5, but isCacheValid later compares only the MD5.
        DataNewbieGuideConfig config = new DataNewbieGuideConfig(realFilePath, resUrl, resMd5);
        PrefsHelper.putValue(appContext, SP_CONFIG_KEY, toJson(config));
        downloadTask = null;
    }

    /**
     * 下载、解压失败
     *
     * @param errCode 错误码
     * @param msg     错误描述
     */
    private void onDownloadUnzipFail(int errCode, String msg) {
        AppLog.logLiveCommon(LOG_TAG, String.format("onDownloadUnzipFail: code = %s, msg = %s", errCode, msg));
        downloadTask = null;
    }

    /**
     * 判断本地是否有缓存
     */
    private boolean isCacheValid(String resMd5) {
        // Any failing step means no valid cache: missing or unparsable JSON, an empty or different
        // resMd5, or no config.json on disk. For example, a stored MD5 "abc" with resMd5 "abc" and
        // config.json present returns true, while resMd5 "abd" returns false.
        String json = (String) PrefsHelper.getValue(appContext, SP_CONFIG_KEY, "");
        if (TextUtils.isEmpty(json))
            return false;
        DataNewbieGuideConfig guideConfig = fromJson(json, DataNewbieGuideConfig.class);
        if (guideConfig == null)
            return false;
        if (TextUtils.isEmpty(resMd5) || !resMd5.equals(guideConfig.getResMD5()))
            return false;
        return new File(RES_DIR_PATH, CONFIG_FILE_NAME).exists();
    }

    /**
     * 获取已缓存的资源实体
     */
    public DataNewbieGuideResource getCachedResource() {
        // The preference record only gates the read; the returned resource is parsed from
        // config.json inside RES_DIR_PATH, and null comes back when either one is missing or
        // unparsable.
        String json = (String) PrefsHelper.getValue(appContext, SP_CONFIG_KEY, "");
        if (TextUtils.isEmpty(json))
            return null;
        DataNewbieGuideConfig guideConfig = fromJson(json, DataNewbieGuideConfig.class);
        if (guideConfig == null)
            return null;
        if (!new File(RES_DIR_PATH, CONFIG_FILE_NAME).exists())
            return null;
        json = FileUtils.readText(RES_DIR_PATH, CONFIG_FILE_NAME);
        if (TextUtils.isEmpty(json))
            return null;
        return fromJson(json, DataNewbieGuideResource.class);
    }

    /**
     * Builds the path without checking that the file exists; for "a.png" it yields RES_DIR_PATH,
     * the separator, then "a.png".
     */
    public String getResFilePath(String fileName) {
        return RES_DIR_PATH + File.separator + fileName;
    }

    // 下载任务
    private class DownloadTask extends DownloadListenerAdapter {

        /**
         * Bound to the main looper, so retries and the final callbacks run on the main thread,
         * whatever thread the download manager reports on.
         */
        private Handler handler;
        private int maxRetryCount;
        private int retryCount;
        private String resUrl;
        private String resMd5;
        private String tempZipPath;
        private String unzipFolderPath;

        DownloadTask(String resUrl, String resMd5, String unzipFolderPath, int maxRetryCount) {
            handler = new Handler(Looper.getMainLooper());
            this.resUrl = resUrl;
            this.resMd5 = resMd5;
            this.maxRetryCount = maxRetryCount;
            this.unzipFolderPath = unzipFolderPath;
            // The temporary zip sits inside the unzip folder and is prefixed with the current time
            // in milliseconds, which gives each task its own file name.
            this.tempZipPath = new File(unzipFolderPath, System.currentTimeMillis() + "live_guide_res.zip").getAbsolutePath();
        }

        void startDownload() {
            if (TextUtils.isEmpty(resUrl)
                    || TextUtils.isEmpty(tempZipPath)) {
                String msg = String.format("start download fail: mResUrl = %s, mTempZipPath = %s", resUrl, tempZipPath);
                AppLog.logLiveCommon(LOG_TAG, msg);
                // The failure is posted instead of being handled directly, so downloadTask is
                // cleared on the main thread.
                notifyFailure(-1, msg);
                return;
            }
            AppLog.logLiveCommon(LOG_TAG, String.format("start download: mCurRetryCount = %s", retryCount));
            CommonDownloadManager.getInstance().download(resUrl, tempZipPath, true, this);
        }

        void cancelDownload() {
            CommonDownloadManager.getInstance().cancelDownload(resUrl);
            retryCount = maxRetryCount;
            deleteTempZip();
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public void onSuccess(String folderPath, String fileFullName) {
            AppLog.logLiveCommon(LOG_TAG, String.format("downloadCompleted: url = %s", resUrl));
            final File file = new File(fileFullName);
            // Unzipping starts only after the file's MD5 equals the expected one, and it runs
            // through TaskExecutor instead of on the callback thread.
            if (verifyMd5(file)) {
                TaskExecutor.getInstance().submit3(new Runnable() {
                    @Override
                    public void run() {
                        unzip(file);
                    }
                });
            } else {
                deleteTempZip();
                notifyFailure(-1, "md5 verify fail");
            }
        }

        @Override
        public void onError(int errorCode, String msg) {
            AppLog.logLiveCommon(LOG_TAG, String.format("download error: mCurRetryCount = %s, mMaxRetryCount = %s", retryCount, maxRetryCount));
            // With MAX_RETRY_COUNT 3, errors at retryCount 0, 1 and 2 each schedule another
            // attempt 2 seconds later, so at most four attempts run before the fourth error
            // reports failure; a limit of zero or less fails on the first error.
            if (maxRetryCount <= 0 || retryCount >= maxRetryCount) {
                deleteTempZip();
                notifyFailure(-1, "download fail");
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The counter is raised on the main thread just before the retry, and the next
                    // onError compares this new value.
                    retryCount++;
                    startDownload();
                }
            }, 2000L);
        }

        private void deleteTempZip() {
            if (TextUtils.isEmpty(tempZipPath))
                return;
            File file = new File(tempZipPath);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }

        /**
         * Creates the target folder if needed, and deletes the zip afterwards whether unzipping
         * succeeded or threw.
         */
        private void unzip(File file) {
            if (file == null || !file.exists()) {
                AppLog.logLiveCommon(LOG_TAG, String.format("unzip abort: file = %s, exists = %s", file, file != null && file.exists()));
                String msg = String.format("unzip abort: file = %s, exists = %s", file, file != null && file.exists());
                notifyFailure(-1, msg);
                return;
            }
            AppLog.logLiveCommon(LOG_TAG, String.format("start unzip: path = %s", file.getAbsolutePath()));
            File unzipFolder = new File(unzipFolderPath);
            if (!unzipFolder.exists()) {
                unzipFolder.mkdirs();
            }
            try {
                ZipUtils.unzip(file.getAbsolutePath(), unzipFolder.getAbsolutePath());
                notifyUnzipSuccess(unzipFolder.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logLiveCommon(LOG_TAG, String.format("unzip Exception: %s", e));
                notifyFailure(-1, "unzip fail");
            }
            file.delete();
        }

        private boolean verifyMd5(File file) {
            String realMd5 = CryptoUtil.getFileMd5(file);
            // An empty expected MD5 never matches, so such a bundle is never unzipped; the
            // comparison is exact and case-sensitive.
            return !TextUtils.isEmpty(resMd5) && resMd5.equals(realMd5);
        }

        private void notifyUnzipSuccess(final String path) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onDownloadUnzipSuccess(path, resUrl, resMd5);
                }
            });
        }

        private void notifyFailure(final int errCode, final String msg) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onDownloadUnzipFail(errCode, msg);
                }
            });
        }

    }

    /**
     * Serialization errors are swallowed and yield an empty string, which isCacheValid and
     * getCachedResource then read as no cache.
     */
    private String toJson(Object object) {
        String text = "";
        try {
            text = JsonUtils.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Returns null on any parse error instead of throwing; callers treat null as missing data.
     */
    private <T> T fromJson(String json, Class<T> classOfT) {
        T t = null;
        try {
            t = JsonUtils.fromJson(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Receives the enabled flag set through setEnabled; see addListener for when a listener is
     * called only once.
     */
    public interface NewbieGuideListener {
        /**
         * 缓存可用值发生改变回调
         *
         * @param enable 新的可用值
         */
        void onEnabledChanged(boolean enable);
    }

}
