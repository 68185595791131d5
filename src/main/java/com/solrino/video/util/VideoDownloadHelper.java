/*
 * Downloads a video to app storage while showing a progress dialog tied to the given context.
 * download checks that the request targets this caller and that a network and URL exist; it starts
 * at once on Wi-Fi and otherwise asks for confirmation first. startDownload checks write
 * permission and free space, opens the dialog, and hands the job to CommonDownloadManager. The
 * manager's callbacks post their work onto the handler, and each step is skipped once the context
 * reports it is destroyed. The dialog's cancel button cancels the manager's current download.
 */
package com.solrino.video.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.solrino.base.AppManager;
import com.solrino.base.BaseView;
import com.solrino.base.download.CommonDownloadManager;
import com.solrino.base.download.DownloadListenerAdapter;
import com.solrino.base.log.AppLog;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.utils.PermissionUtils;
import com.solrino.base.utils.SettingsJumper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.network.NetworkUtil;
import com.solrino.video.R;
import com.solrino.video.view.LoadingProgressDialog;

import java.io.File;
import java.util.Locale;

public class VideoDownloadHelper {

    private static final String TAG = "VideoDownloadHelper";
    private Context context;
    /**
     * Handler() binds to the Looper of the thread that constructs this helper, so every posted
     * dialog update runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Shared between onProgress and progressUpdater: the callback stores the latest percentage,
     * and the runnable reads it when it runs, so it shows whatever value is current at that
     * moment.
     */
    private int progress;
    private LoadingProgressDialog loadingDialog;
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress(progress);
        }
    };

    public VideoDownloadHelper(Context context) {
        this.context = context;
    }

    /**
     * dest must equal sourceId.hashCode(), so a request addressed to a different source is
     * ignored. The network check comes before the URL check, so an empty URL with no network shows
     * the no-network toast.
     */
    public void download(Object sourceId, int dest, String url, int videoSize) {
        if (isContextDestroyed()) {
            return;
        }
        if (sourceId == null) {
            return;
        }
        if (dest != sourceId.hashCode()) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected(context)) {
            ToastUtils.show(context.getString(R.string.video_no_connect_network));
            return;
        }

        if (TextUtils.isEmpty(url)) {
            AppLog.logLiveCommon(TAG, "下载链接为空");
            return;
        }
        if (NetworkUtil.isWifi(AppManager.getInstance().getContext())) {
            startDownload(url, videoSize);
        } else {
            showWifiDialog(url, videoSize);
        }
    }

    /**
     * 开始下载
     */
    private void startDownload(String downloadUrl, int videoSize) {
        if (isContextDestroyed()) {
            return;
        }
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        // Without permission, a dialog offers to open the settings page and the download does not
        // start. It has to be requested again later.
        if (!PermissionUtils.hasWriteStoragePermission(context)) {
            CommonDialog.create(context, R.string.mis_permission_dialog_title, R.string.mis_permission_video_write_storage, R.string.video_go_setting, 0, new CommonDialog.ConfirmClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    if (isContextDestroyed()) {
                        return;
                    }
                    SettingsJumper.openManufacturerPermissionSettings(context);
                }
            }).show();
            return;
        }
        // videoSize is in bytes and is compared with the usable space on external storage. The
        // full-storage toast appears only when the context is a BaseView.
        if (StoragePaths.getExternalStorageRootFile().getUsableSpace() < videoSize) {
            if (context instanceof BaseView) {
                ((BaseView) context).showToast(AppManager.getInstance().getContext().getString(R.string.video_download_video_sdcard_full));
            }
            return;
        }

        // Integer division, so 15,000,000 bytes gives 14 MB. Up to 20 MB on Wi-Fi or with no
        // network, the dialog gets size 0 and hides the size line; otherwise the full byte count
        // is shown.
        long downloadVideoSizeMB = videoSize / (1024 * 1024);
        if (downloadVideoSizeMB <= 20&&(NetworkUtil.isWifi(AppManager.getInstance().getContext())
                || !NetworkUtil.isNetworkConnected(AppManager.getInstance().getContext()))) {
            //小于20M,wifi或无网络，隐藏网络大小
            showLoadingDialog(0);
        } else {
            showLoadingDialog(videoSize);
        }
        // The file name includes the current time in milliseconds, so each download gets its own
        // file.
        String path = StoragePaths.getAppDir() + File.separator + "sampleapp" + System.currentTimeMillis() + ".mp4";

        // Drops any progress update still queued from an earlier download before the new one
        // starts.
        if (progressUpdater != null && handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
        //android 10 及以上
        boolean useScopedStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        CommonDownloadManager.getInstance().download(downloadUrl, path, true, new DownloadListenerAdapter() {

            @Override
            public void onProgress(long progress, long total) {
                if (context != null && context instanceof BaseView
                        && !((BaseView) context).isDestoryed()) {
                    // The cast to double avoids integer division. For example, 512 of 2048 gives
                    // 25.
                    VideoDownloadHelper.this.progress = (int) (((double)progress / total) * 100);
                    handler.post(progressUpdater);
                }
            }

            @Override
            public void onSuccess(final String url, final String path) {
                if (context != null && context instanceof BaseView
                        && !((BaseView) context).isDestoryed()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            DensityUtils.scanFile(context, path);//下载完成后扫描文件
                            ((BaseView) context).showToast(String.format(context.getString(R.string.video_download_video_path), path));
                        }
                    });
                }
            }

            @Override
            public void onError(int error, String currentUrl) {
                if (context != null && context instanceof BaseView
                        && !((BaseView) context).isDestoryed()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            ((BaseView) context).showToast(R.string.down_load_fail);
                        }
                    });
                }
            }
        },useScopedStorage);

    }


    /**
     * A null context counts as destroyed. A context that is not a BaseView is always treated as
     * still alive.
     */
    private boolean isContextDestroyed() {
        return context == null
                || (context instanceof BaseView && ((BaseView) context).isDestoryed());
    }

    private void showLoadingDialog(int videoSize) {
        if (isContextDestroyed()) {
            return;
        }
        // The same dialog is reused until dismissLoadingDialog clears it. The next download after
        // that creates a new one.
        if (loadingDialog == null) {
            loadingDialog = new LoadingProgressDialog(context);
        }
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        loadingDialog.setUploadingText(context.getString(R.string.video_small_down_loading));
        loadingDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDownload();
                dismissLoadingDialog();
            }
        });
        // The size line is set only for a positive size, which is how startDownload hides it by
        // passing 0.
        if (videoSize > 0) {
            loadingDialog.setSecondTitle(String.format(Locale.CHINA, context.getString(R.string.video_download_video_size), formatSize(videoSize)));
        }
    }

    /**
     * 非wifi状态下提示下载视频
     */
    private void showWifiDialog(final String downloadUrl, final int videoSize) {
        if (isContextDestroyed()) {
            return;
        }
        // Confirming runs startDownload, which repeats the permission and free-space checks before
        // anything downloads.
        CommonDialog dialog = CommonDialog.create(context, 0, 0, 0, 0, new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                resumeDownload(downloadUrl, videoSize);
            }
        }).setCancelOnOutside();
        if (videoSize > 0){
            dialog.setMessage(String.format(context.getString(R.string.video_no_wifi_download_message),formatSize(videoSize)));
        } else {
            dialog.setMessage(context.getString(R.string.video_no_wifi_download_message_no_size));
        }
        dialog.show();
    }


    /**
     * 恢复下载
     */
    private void resumeDownload(String url, int videoSize) {
        startDownload(url, videoSize);
    }

    private void cancelDownload(){
        CommonDownloadManager.getInstance().cancelCurrentDownload();
    }

    /**
     * 关闭下载进度弹窗
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void updateProgress(int progress) {
        if (loadingDialog != null) {
            loadingDialog.setLoadingText(progress + "%");
        }
    }


    /**
     * Converts bytes to megabytes with two decimals. Locale.CHINA keeps the decimal separator a
     * dot, so 1,572,864 gives "1.50".
     */
    public static String formatSize(int s){
        return String.format(Locale.CHINA, "%.2f", s /(1024 * 1024 * 1.0));
    }
}
