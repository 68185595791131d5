/*
 * Downloads APK files from URLs through FileDownloadManager. Each download shows as a custom
 * notification with progress and a cancel button, and the system installer opens when a file
 * finishes or is already on disk. One shared set of static state serves every download. A map from
 * URL to notification id marks downloads in progress and blocks duplicates. A broadcast receiver
 * for the cancel button stays registered while any download runs. A cancel flag and the cancelled
 * URL tell the next error callback that the failure came from a cancel. Caller callbacks are
 * always delivered on the main thread.
 */
package com.solrino.base.manage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.solrino.base.AppManager;
import com.solrino.base.R;
import com.solrino.base.log.AppLog;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.utils.FileProviderUtil;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: apk下载管理类
 */

public class ApkDownLoadManager {

    private static final String TAG = "ApkDownLoadManager";
    /**
     * Action shared by the notification's cancel button intent and the receiver's filter, so both
     * must use this same string.
     */
    private static final String ACTION_CANCEL = "APKDOWNLOAD_CENCEL";
    private static final String INTENT_KEY_URL = "intent_key_url";
    /**
     * State codes passed to notifyCallback; any value other than STATE_START or STATE_COMPLETE is
     * delivered as an error.
     */
    private static final int STATE_START = 0;
    private static final int STATE_COMPLETE = 1;
    private static final int STATE_ERROR = 2;
    /**
     * Taken once from the application context in the static block and used to post, update and
     * cancel every download notification.
     */
    private static NotificationManager notificationManager;
    private static ApkDownLoadManager instance;
    /**
     * Non-null only while registered; the register and unregister helpers use it to register at
     * most once and to unregister once the last download ends.
     */
    private static ApkDownLoadReceiver cancelReceiver;
    //apk下载中的tasks
    private static Map<String, Integer> downloadingTasks;
    /**
     * Set by the receiver when the user taps cancel and reset by the next onError that sees it, so
     * that error is handled as a cancel rather than a failure.
     */
    private static boolean isCancel = false;
    /**
     * URL of the most recently cancelled download; onError uses it to look up the notification id
     * to remove.
     */
    private static String cancelUrl = "";
    /**
     * Request code for each cancel PendingIntent, raised after every use so each task gets its own
     * PendingIntent; with equal codes, FLAG_UPDATE_CURRENT would overwrite the earlier task's URL
     * extra.
     */
    private static int count = 0;
    /**
     * Main-looper handler that runs caller callbacks and the delayed failure update on the UI
     * thread.
     */
    private Handler mMainHandler;

    static {
        notificationManager = (NotificationManager) AppManager.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // downloadingTasks maps a download URL to its notification id; a key is present from the
        // start of a download until onComplete or onError removes it.
        downloadingTasks = new HashMap<>();
    }

    public ApkDownLoadManager() {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked lazy creation under the class lock; the constructor is public as well, and
     * all instances share the static state.
     */
    public static ApkDownLoadManager getInstance() {
        if (instance == null) {
            synchronized (ApkDownLoadManager.class) {
                if (instance == null) {
                    instance = new ApkDownLoadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 下载apk
     */
    public void startDownload(final String name, final String url, final DownloadCallback downloadCallback) {
        // Rejects URLs whose path, before any query string, does not end in .apk, reporting the
        // first failure reason string as an error.
        if (!isApkUrl(url)) {
            notifyCallback(downloadCallback, STATE_ERROR, ResourceUtils.getString(R.string.download_failure_reason_one));
            AppLog.logLiveCommon(TAG, "downloadError :" + ResourceUtils.getString(R.string.download_failure_reason_one));
            return;
        }

        final String savePathStr = StoragePaths.getThirdPartyApkDir() + File.separator + getFileName(url) + ".apk";

        //如果apk文件存在，则安装
        if (!TextUtils.isEmpty(savePathStr) && FileUtils.exists(savePathStr)) {
            /**
             * 要保证文件是已经下载好的可安装的
             */
            if (isValidApk(savePathStr)) {
                // An existing file that the package manager can parse is installed straight away
                // instead of downloaded again, and the callback gets an error with the second
                // reason string; a file that fails to parse falls through and is downloaded over.
                openApkFile(savePathStr, AppManager.getInstance().getContext());
                notifyCallback(downloadCallback, STATE_ERROR, ResourceUtils.getString(R.string.download_failure_reason_two));
                AppLog.logLiveCommon(TAG, "downloadError :" + ResourceUtils.getString(R.string.download_failure_reason_two));
                return;
            }
        }

        // A URL already in downloadingTasks only logs, so repeated taps start no second download
        // or notification.
        if (downloadingTasks != null && !downloadingTasks.containsKey(url)) {
            // The receiver is registered before the notification with its cancel button is shown.
            registerCancelReceiver();
            notifyCallback(downloadCallback, STATE_START, "");
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(AppManager.getInstance().getContext());
            final RemoteViews view = new RemoteViews(AppManager.getInstance().getContext().getPackageName(), R.layout.notification_apk_download_layout);
            final Intent cancelIntent = new Intent();
            cancelIntent.setAction(ACTION_CANCEL);
            cancelIntent.putExtra(INTENT_KEY_URL, url);
            final PendingIntent cancelPendIntent = PendingIntent.getBroadcast(AppManager.getInstance().getContext(), count, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            count++;
            view.setOnClickPendingIntent(R.id.apk_download_cancle, cancelPendIntent);
            view.setTextViewText(R.id.apk_download_name, name);
            view.setTextViewText(R.id.apk_download_status, AppManager.getInstance().getContext().getString(R.string.download_downLoading));
            builder.setSmallIcon(R.drawable.icon_app);
            builder.setContent(view).setWhen(System.currentTimeMillis()).setTicker(AppManager.getInstance().getContext().getString(R.string.download_start));
            final Notification notification = builder.build();
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // The notification id is the current time truncated to int, stored with the URL so
            // progress, completion, failure and cancel all act on the same notification.
            final int notificationId = (int) System.currentTimeMillis();
            downloadingTasks.put(url, notificationId);
            ToastUtils.show(AppManager.getInstance().getContext().getString(R.string.download_downLoading));

            // Single-element array so the anonymous listener can update the last refresh time; it
            // starts at 0 so the first progress event always passes the throttle.
            final long[] lastUpdateTime = {0};
            FileDownloadManager.getInstance().download(url, savePathStr, new FileDownloadManager.DownloadListener() {
                @Override
                public boolean shouldDownload(long totalSize) {
                    // Shows 0 over the total size, posts the notification for the first time and
                    // always returns true.
                    view.setTextViewText(R.id.apk_download_progress_number, "0" + "/" + DensityUtils.formatFileSize(totalSize));
                    notificationManager.notify(notificationId, notification);
                    return true;
                }

                @Override
                public void onProgress(long currentSize, long totalSize) {
                    long curTime = System.currentTimeMillis();
                    // Updates closer than 1000 ms to the previous one are dropped; for events at
                    // T, T+400 and T+1100 ms only the first and last refresh the notification.
                    if (curTime - lastUpdateTime[0] < 1000) {
                        return;
                    }
                    lastUpdateTime[0] = System.currentTimeMillis();
                    // The same RemoteViews and Notification objects are reused, so each notify
                    // call reposts the updated layout under the task's id.
                    view.setProgressBar(R.id.apk_download_progressbar, (int) totalSize, (int) currentSize, false);
                    view.setTextViewText(R.id.apk_download_progress_number, DensityUtils.formatFileSize(currentSize) + "/" + DensityUtils.formatFileSize(totalSize));
                    notificationManager.notify(notificationId, notification);
                }

                @Override
                public void onComplete() {
                    if (TextUtils.isEmpty(savePathStr)) {
                        return;
                    }
                    // The URL is removed before unregisterCancelReceiver because the receiver is
                    // only dropped once the map is empty.
                    notificationManager.cancel(notificationId);
                    downloadingTasks.remove(url);
                    notifyCallback(downloadCallback, STATE_COMPLETE, "");
                    unregisterCancelReceiver();
                    openApkFile(savePathStr, AppManager.getInstance().getContext());
                }

                @Override
                public void onError(String errorInfo) {
                    if (isCancel) {
                        // The id must be read here, before downloadingTasks.remove below, which
                        // would otherwise have dropped the entry for this URL.
                        Integer currentId = downloadingTasks.get(cancelUrl);
                        notificationManager.cancel(currentId);
                        isCancel = false;
                    } else {
                        // 延时更新下载失败的通知
                        mMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs 200 ms later on the main thread: shows a failure toast
                                // naming the app, replaces the progress text with the failure
                                // string, hides the progress bar and cancel button, and reposts
                                // the notification so it stays visible.
                                ToastUtils.show(String.format(AppManager.getInstance().getContext().getString(R.string.app_down_load_fail), name));
                                view.setTextViewText(R.id.apk_download_progress_number, AppManager.getInstance().getContext().getString(R.string.down_load_fail));
                                view.setTextViewText(R.id.apk_download_status, "");
                                view.setViewVisibility(R.id.apk_download_progressbar, View.GONE);
                                view.setViewVisibility(R.id.apk_download_cancle, View.GONE);
                                notificationManager.notify(notificationId, notification);
                            }
                        }, 200);
                    }
                    // Both the cancel and failure paths clear the task, release the receiver if
                    // this was the last download, report the error and delete the partial file.
                    downloadingTasks.remove(url);
                    unregisterCancelReceiver();
                    notifyCallback(downloadCallback, STATE_ERROR, errorInfo);
                    AppLog.logLiveCommon(TAG, "downloadError :" + errorInfo);

                    FileUtils.deleteFile(savePathStr);
                }
            });
        } else {
            AppLog.logLiveCommon(TAG, "downloadError :" + url + "isLoading");
        }
    }

    /**
     * 检查是否下载中
     */
    public boolean isDownloading(String url) {
        // True from the moment startDownload records the URL until completion, error or cancel
        // removes it.
        if (downloadingTasks != null && downloadingTasks.containsKey(url)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检查文件是否已下载
     */
    public boolean isDownloaded(String url) {
        // Only checks that a file exists at the path startDownload would use, not that it is a
        // complete, installable APK.
        String filePath = StoragePaths.getThirdPartyApkDir() + File.separator + getFileName(url) + ".apk";

        if (FileUtils.exists(filePath)) {
            return true;
        }
        return false;
    }

    /**
     * Posts to the main handler, so callbacks run on the UI thread even when called from a
     * download thread; a null callback is ignored.
     */
    private void notifyCallback(final DownloadCallback callback, final int state, final String message) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    if (state == STATE_START) {
                        callback.onStart();
                    } else if (state == STATE_COMPLETE) {
                        callback.onComplete();
                    } else {
                        callback.onError(message);
                    }
                }
            }
        });
    }

    private void installApk(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
        AppManager.getInstance().getContext().startActivity(intent);
    }

    /**
     * 打开apk文件，其实就是实现apk的安装
     *
     * @param fileSavePath APK文件路径
     * @param context      Context上下文
     */
    private static void openApkFile(String fileSavePath, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        File saveApk = new File(fileSavePath);
        // The APK is exposed through a FileProvider content URI, which is why read permission is
        // granted to the receiving apps below.
        Uri uri = FileProviderUtil.getUriForFile(AppManager.getInstance().getContext(), saveApk);
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");

        // Every activity that can handle the install intent gets read and write access to the URI,
        // and the intent is started once per matching activity; when none match, nothing starts.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }
    }

    private boolean isValidApk(String apkAbsolutePath) {
        PackageManager pm = AppManager.getInstance().getContext().getPackageManager();
        // A non-null PackageInfo means the package manager could parse the archive, which
        // startDownload uses to tell an installable file from an incomplete one.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkAbsolutePath, 1);
        if (packageInfo != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据url返回文件名称
     */
    private String getFileName(String url) {
        String path = url.indexOf("?") == -1 ? url : url.substring(0, url.indexOf("?"));
        return path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
    }

    /**
     * Registers on the application context only when no receiver is registered, so concurrent
     * downloads share one receiver.
     */
    private static void registerCancelReceiver() {
        if (cancelReceiver == null) {
            cancelReceiver = new ApkDownLoadReceiver();
            IntentFilter cancelFilter = new IntentFilter();
            cancelFilter.addAction(ACTION_CANCEL);
            AppManager.getInstance().getContext().registerReceiver(cancelReceiver, cancelFilter);
            AppLog.logLiveCommon(TAG, "ApkDownLoadReceiver : registerReceiver");
        }
    }

    private static void unregisterCancelReceiver() {
        // Keeps the receiver while any download remains in the map, so other tasks' cancel buttons
        // still work.
        if (cancelReceiver != null && downloadingTasks.size() == 0) {
            AppManager.getInstance().getContext().unregisterReceiver(cancelReceiver);
            cancelReceiver = null;
            AppLog.logLiveCommon(TAG, "ApkDownLoadReceiver : unRegisterReceiver");
        }
    }

    /**
     * 是否是Apk的url
     */
    public static boolean isApkUrl(String url) {
        // Compares only the part before the first question mark: a/b.apk?t=1 is accepted, while
        // a/b.apk.zip and a null URL are not.
        if (url != null) {
            int i = url.indexOf("?");
            if (i == -1) {
                return url.endsWith(".apk");
            } else {
                String str = url.substring(0, i);
                return str.endsWith(".apk");
            }
        }
        return false;
    }

    /**
     * Handles the notification cancel button: stores the URL from the extra, asks
     * FileDownloadManager to cancel it and sets isCancel so the next onError removes that
     * notification instead of showing a failure.
     */
    public static class ApkDownLoadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String actionStr = intent.getAction();
                if (TextUtils.isEmpty(actionStr)) {
                    return;
                }
                if (ACTION_CANCEL.equals(actionStr)) {
                    Bundle extra = intent.getExtras();
                    if (extra != null) {
                        cancelUrl = extra.getString(INTENT_KEY_URL);
                        FileDownloadManager.getInstance().cancelDownload(cancelUrl);
                        isCancel = true;
                        AppLog.logLiveCommon(TAG, "OnClick : APKDOWNLOAD_CENCEL");
                    }
                }
            }
        }
    }

    /**
     * Callbacks from startDownload, all delivered on the main thread; onError also covers an
     * invalid URL and an existing APK that was opened for installing.
     */
    public interface DownloadCallback {
        void onStart();

        void onComplete();

        void onError(String msg);
    }
}
