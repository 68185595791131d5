/*
 * Listens for broadcasts from the system DownloadManager. Notification clicks are only logged. On
 * completion, it queries DownloadManager for that id and maps the download id to a file id, then
 * the file id to a listener, through DownloadHelper's maps. It then reports success or failure to
 * that listener. On success, shouldNotifyComplete decides whether to scan the file into the media
 * store and post a MediaChangeEvent; subclasses override it.
 */
package com.solrino.base.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

import com.solrino.base.AppManager;
import com.solrino.base.event.MediaChangeEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.library.utils.density.DensityUtils;

import java.util.Arrays;
import java.util.Map;

public class UXDownloadManagerReceiver extends BroadcastReceiver {

    private static final String TAG = "UXDownloadManagerReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            long[] ids = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
            AppLog.logLiveCommon(TAG, "用户点击了通知:" + Arrays.toString(ids));
        } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // Defaults to -1 when the extra is missing. A query for -1 matches no row, so
            // moveToFirst fails and nothing is reported.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            AppLog.logLiveCommon(TAG, "下载完成downloadId:" + downloadId);
            handleDownloadComplete(downloadId);
        }
    }

    /**
     * 处理下载完成
     */
    public void handleDownloadComplete(long downloadId) {
        DownloadManager downloadManager = (DownloadManager) AppManager.getInstance().getContext().getSystemService (Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            //下载请求ID
            long d_id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
            //下载状态
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            //下载文件保存在本地的uri或路径
            String fileFullPath;
            // Above API 23 it reads the local URI column, and otherwise the local filename column.
            // So the value passed to scanFile is a uri string on newer devices and a path on older
            // ones.
            if (Build.VERSION.SDK_INT > 23) {
                fileFullPath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            } else {
                fileFullPath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
            }
            //获得fileId
            Map<Long, String> downloadNames = DownloadHelper.getInstance().getDownloadNames();
            Map<String, DownloadStateListener> callbacks = DownloadHelper.getInstance().getCallbacks();
            DownloadStateListener callback;
            String fileId;
            // An id not in downloadNames yields a null fileId, so no callback is found and the
            // method returns early.
            fileId = downloadNames.get(d_id);
            callback = callbacks.get(fileId);
            AppLog.logLiveCommon(TAG, "fileId:" + fileId);
            if (callback == null) {
                cursor.close();
                return;
            }
            // Other statuses, such as pending, running or paused, trigger no callback.
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                // The listener is told before the media scan runs.
                callback.onDownloadSucceeded(fileId);
                if (shouldNotifyComplete()) {
                    //下载成功就更新相册
                    DensityUtils.scanFile(AppManager.getInstance().getContext(), fileFullPath);
                    EventBusHelper.post(new MediaChangeEvent());
                }
            } else if (status == DownloadManager.STATUS_FAILED) {
                callback.onDownloadFailed(fileId);
            }
        }
        // Closes the cursor on the path where no row was found or a callback ran. The early return
        // closes it separately.
        cursor.close();
    }

    //  如果下载的文件是不希望在相册显示的，该方法返回false
    protected boolean shouldNotifyComplete() {
        // Default hook: completed files are scanned into the media store.
        return true;
    }
}
