/*
 * Downloads playback material for a live room in two parts: the video through the shared download
 * manager, and a zipped resource bundle fetched from object storage and unpacked into a per-room
 * directory. Resource progress is written to the extra_data_2 column of download-table rows whose
 * extra_data_id equals the room id. requestDownload marks those rows downloading and asks for
 * upload credentials; the callback passes them to downloadResource, which fetches, renames and
 * unzips on one worker thread and records the final state. resumeDownload reads that state to
 * decide whether to request again, and the query methods read back the saved room JSON, file path
 * and download status.
 */
package com.solrino.base.network.download.playback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.AppManager;
import com.solrino.base.log.AppLog;
import com.solrino.base.manage.upload.OssManager;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.dns.HttpDnsManager;
import com.solrino.base.network.download.DownloadDbContract.DownloadTable;
import com.solrino.base.network.download.DownloadManager;
import com.solrino.base.network.download.DownloadManager.DownloadRequest;
import com.solrino.base.storage.StoragePaths;
import com.solrino.library.utils.density.FileUtils;
import com.solrino.library.utils.density.ZipUtils;
import com.solrino.library.utils.general.StringUtils;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadPlayBackManager {
    private static final String TAG = "DownloadPlayBackManager";
    // Resource download states, stored in the extra_data_2 column
    public static final int STATE_IDLE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_DOWNLOADED = 2;
    public static final int STATE_FAILED = 3;
    /**
     * Created lazily by getInstance on first call.
     */
    private static DownloadPlayBackManager instance;
    private ThreadPoolExecutor executor;

    public DownloadPlayBackManager() {
        // With core size 0 and an unbounded queue, each task is queued and a single worker is
        // started when none exists, so resource downloads run one at a time in submission order;
        // the zero keep-alive lets the idle thread end right away.
        executor = new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public static DownloadPlayBackManager getInstance() {
        if (instance == null) {
            instance = new DownloadPlayBackManager();
        }
        return instance;
    }

    /**
     * Enqueues the room's video and always returns true. When DNS rewriting is on, the request
     * goes to the rewritten URL while the Host header keeps the host parsed from the original URL.
     * The whole room object is stored as JSON extra data, which queryRoomInfo later parses back.
     */
    public boolean startDownload(Context context, DataLiveRoomInfo data, boolean isTrue) {
        DownloadRequest downloadRequest;
        if (HttpDnsManager.getInstance().isDnsEnabled() && data != null) {
            String host = Uri.parse(data.getOfflineVideoUrl()).getHost();

            String url = HttpDnsManager.getInstance().rewriteUrl(data.getOfflineVideoUrl());
            downloadRequest = new DownloadRequest(Uri.parse(url));
            downloadRequest.addHeader("Host", host);
        } else {
            downloadRequest = new DownloadRequest(Uri.parse(data.getOfflineVideoUrl()));
        }
        downloadRequest.setPriority(0);
        downloadRequest.setTitle(data.getTitle());
        // The flag only chooses between visibility values 3 and 2.
        if (isTrue) {
            downloadRequest.setVisibility(3);
        } else {
            downloadRequest.setVisibility(2);
        }
        downloadRequest.setSourceId("0");
        downloadRequest.setMimeType("video/mp4");
        downloadRequest.setBusinessId(String.valueOf(data.getRoomId()));
        downloadRequest.setExtraData(new Gson().toJson(data));
        // The file lands at getVideoFilePath, for example room 42 gives <playback dir>/42.mp4.
        downloadRequest.setDestinationUri(Uri.fromFile(new File(getVideoFilePath(data))));
        DownloadManager downloadManager2 = DownloadManager.getInstance(context);
        downloadManager2.enqueue(downloadRequest);
        return true;
    }

    public String getVideoFilePath(DataLiveRoomInfo info) {
        return StoragePaths.getPlaybackDownloadDir() + "/" + info.getRoomId() + ".mp4";
    }

    /**
     * For room 42 this is <resource dir>/42/content.zip; the temporary name below sits in the same
     * folder, so the rename after download stays within one directory.
     */
    public String getZipFilePath(DataLiveRoomInfo info) {
        return StoragePaths.getResDownloadDir() + "/" + info.getRoomId() + "/" + "content.zip";
    }

    public String getZipTmpFilePath(DataLiveRoomInfo info) {
        return StoragePaths.getResDownloadDir() + "/" + info.getRoomId() + "/" + "content.zip_tmp";
    }

    public String getRoomDirPath(DataLiveRoomInfo info) {
        return StoragePaths.getResDownloadDir() + "/" + info.getRoomId();
    }

    public String getRoomDirPathById(long roomId) {
        return StoragePaths.getResDownloadDir() + "/" + roomId;
    }

    /**
     * Gives the storage object key used by downloadResource: the last path segment of the resource
     * URL after its query is stripped, or an empty string when the room has no resource URL.
     */
    private String getResFileName(DataLiveRoomInfo info) {
        String resUrl = info.getOfflineResUrl();
        if (TextUtils.isEmpty(resUrl)) {
            return "";
        }
        String resUrlWithoutQuery = StringUtils.stripQueryString(resUrl);
        String resFileName = StringUtils.getFileNameFromUrl(resUrlWithoutQuery);
        return resFileName;
    }

    /**
     * Removes the whole resource directory for every room; videos under the playback directory are
     * not touched.
     */
    public void clearAllDownloads(){
        File file = new File(StoragePaths.getResDownloadDir());
        FileUtils.deleteDirectory(file);
    }

    /**
     * A null room is ignored; only the zip and the room's resource folder are removed, not the
     * video.
     */
    public void deleteRoomFiles(DataLiveRoomInfo info) {
        if (info == null) {
            return;
        }
        File file = new File(getZipFilePath(info));
        FileUtils.deleteDirectory(file);
        File file1 = new File(getRoomDirPath(info));
        FileUtils.deleteDirectory(file1);
    }

    /**
     * Returns false for a null room or a room without a resource URL; otherwise returns true as
     * soon as the credential request is sent, before its outcome is known.
     */
    public boolean requestDownload(Context context, final DataLiveRoomInfo roomInfo, String requestPage) {
        if (roomInfo == null) {
            return false;
        }
        AppLog.logLiveCommon(TAG, "requestPage = " + requestPage + "---" + roomInfo.toString());
        if (TextUtils.isEmpty(roomInfo.getOfflineResUrl())) {
            return false;
        }

        // requestPage is forwarded to the credential request as well as logged.
        ApiRequests.getInstance().getUploadInfo(6, requestPage, new ResponseCallback() {
            @Override
            public void failure(Throwable throwable) {
                AppLog.logLiveCommon(TAG, throwable.toString());
                // Callbacks write status through the application context from AppManager rather
                // than the caller's context.
                updateStatus(AppManager.getInstance().getContext(), DownloadPlayBackManager.STATE_FAILED, roomInfo);
            }

            @Override
            public void completed(Object object) {
                ResponseUploadInfo responseUploadInfo = (ResponseUploadInfo) object;
                handleResponse(responseUploadInfo);
            }

            // An unsuccessful response or one without data marks the room failed; only usable
            // credentials reach downloadResource.
            public void handleResponse(ResponseUploadInfo response) {
                if (!response.isSuccess()) {
                    AppLog.logLiveCommon(TAG, "!response.isSuccess()");
                    updateStatus(AppManager.getInstance().getContext(), DownloadPlayBackManager.STATE_FAILED, roomInfo);
                    return;
                }
                DataUploadInfo upload_info = response.getData();
                if (upload_info == null) {
                    AppLog.logLiveCommon(TAG, "data == null");
                    updateStatus(AppManager.getInstance().getContext(), DownloadPlayBackManager.STATE_FAILED, roomInfo);
                    return;
                }
                downloadResource(upload_info, roomInfo);
            }
        });
        // Written after the request is issued, so the row reads downloading while credentials are
        // fetched.
        updateStatus(context, DownloadPlayBackManager.STATE_DOWNLOADING, roomInfo);
        return true;

    }

    /**
     * Builds a storage client from the temporary key, secret and token in the response. An empty
     * object key returns here without touching the stored state.
     */
    private void downloadResource(DataUploadInfo data, final DataLiveRoomInfo roomInfo) {
        final OssManager ossManager = new OssManager(data.getAccessKeyId(), data.getAccessKeySecret(), data.getSecurityToken(), true);
        final String bucketName = data.getBucketName();
        final String resFileName = getResFileName(roomInfo);
        if (TextUtils.isEmpty(resFileName)) {
            return;
        }
        final String tmpFilePath = getZipTmpFilePath(roomInfo);
        AppLog.logLiveCommon(TAG, " tmpFilePath = " + tmpFilePath);
        // The bundle is written to the temporary path first and renamed to content.zip only after
        // a successful download, so a partial file never appears under the final name. Download
        // failure, rename failure and an extraction exception each end in STATE_FAILED; only a
        // completed extraction records STATE_DOWNLOADED.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = ossManager.downloadFileSync(bucketName, resFileName, tmpFilePath);
                AppLog.logLiveCommon(TAG, " downloadResFile success = " + isSuccess);
                if (isSuccess) {
                    File tmpFile = new File(tmpFilePath);
                    String zipPath = getZipFilePath(roomInfo);
                    boolean renameResult = tmpFile.renameTo(new File(zipPath));
                    AppLog.logLiveCommon(TAG, " downloadResFile renameResult = " + renameResult);
                    if (renameResult) {
                        try {
                            ZipUtils.extractZip(zipPath, getRoomDirPath(roomInfo));
                            updateStatus(AppManager.getInstance().getContext(), DownloadPlayBackManager.STATE_DOWNLOADED, roomInfo);
                            AppLog.logLiveCommon(TAG, " downloadResFile unzip success ");
                        } catch (Exception e) {
                            FileUtils.deleteFile(tmpFile);
                            updateStatus(AppManager.getInstance().getContext(), DownloadPlayBackManager.STATE_FAILED, roomInfo);
                            e.printStackTrace();
                        }
                    } else {
                        FileUtils.deleteFile(tmpFile);
                        updateStatus(AppManager.getInstance().getContext(), DownloadPlayBackManager.STATE_FAILED, roomInfo);
                    }
                } else {
                    updateStatus(AppManager.getInstance().getContext(), DownloadPlayBackManager.STATE_FAILED, roomInfo);
                }
            }
        });
    }


    /**
     * Stores the state as a string and always returns true; the number of updated rows is ignored,
     * so a room with no matching row changes nothing.
     */
    private boolean updateStatus(Context context, int status, DataLiveRoomInfo info) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("extra_data_2", String.valueOf(status));
        String where = "extra_data_id = ? ";
        String[] selectArgs = {String.valueOf(info.getRoomId())};
        context.getContentResolver().update(DownloadTable.CONTENT_URI, contentValues, where, selectArgs);
        return true;
    }


    /**
     * Null or non-numeric text fails Integer.parseInt and yields 0, STATE_IDLE; for example "2"
     * gives 2 and "abc" gives 0.
     */
    private int parseStatus(String strStatus) {
        int status = 0;
        try {
            status = Integer.parseInt(strStatus);
            return status;
        } catch (Exception e) {
        }
        return status;
    }


    /**
     * Only the first matching row is read; a null cursor or no row leaves the text null, which
     * parses to 0 and starts a new request.
     */
    public void resumeDownload(Context context, DataLiveRoomInfo roomInfo, String requestPage) {
        if (roomInfo == null) {
            return;
        }
        AppLog.logLiveCommon(TAG, "requestPage = " + requestPage + "---" + roomInfo.toString());
        Cursor cursor = context.getContentResolver().query(DownloadTable.CONTENT_URI, new String[]{"extra_data_2"}, "extra_data_id = ? ", new String[]{String.valueOf(roomInfo.getRoomId())}, null);
        String strStatus = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                strStatus = cursor.getString(cursor.getColumnIndex("extra_data_2"));
            }
            cursor.close();
        }
        int status = parseStatus(strStatus);
        // Idle, downloading and failed states all request again; downloaded does nothing, and any
        // other value matches no case and is left alone.
        switch (status) {
            case 0:
                requestDownload(context, roomInfo, requestPage);
                break;
            case 1:
                requestDownload(context, roomInfo, requestPage);
                break;
            case 2:

                break;
            case 3:
                requestDownload(context, roomInfo, requestPage);
                break;
        }
    }

    /**
     * Never returns null: with no row, or JSON that Gson parses to null, an empty DataLiveRoomInfo
     * comes back instead.
     */
    public DataLiveRoomInfo queryRoomInfo(Context context, long roomId) {
        Cursor cursor = context.getContentResolver().query(DownloadTable.CONTENT_URI,
                new String[]{"extra_data_json"},
                "extra_data_id = ? ",
                new String[]{String.valueOf(roomId)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String strJson = cursor.getString(cursor.getColumnIndex("extra_data_json"));
                DataLiveRoomInfo roomInfo = new Gson().fromJson(strJson, DataLiveRoomInfo.class);
                if (roomInfo != null) {
                    cursor.close();
                    return roomInfo;
                }
            }
            cursor.close();
        }
        return new DataLiveRoomInfo();
    }

    /**
     * Returns the _data column of the first matching row, or an empty string when there is none;
     * the finally block closes the cursor on both paths.
     */
    public String queryFilePath(Context context, long roomId) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DownloadTable.CONTENT_URI,
                    new String[]{"_data"},
                    "extra_data_id = ? ",
                    new String[]{String.valueOf(roomId)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("_data"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * Reads the download table's status column, which is separate from the resource state in
     * extra_data_2, so the STATE_ constants do not describe this value.
     */
    public int queryStatus(Context context, long roomId) {
        Cursor cursor = context.getContentResolver().query(DownloadTable.CONTENT_URI,
                new String[]{"status"},
                "extra_data_id = ? ",
                new String[]{String.valueOf(roomId)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                cursor.close();
                return status;
            }
            cursor.close();
        }
        // no matching download record
        return -200;
    }

}
