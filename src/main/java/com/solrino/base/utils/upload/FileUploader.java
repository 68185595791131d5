/*
 * Uploads a list of local files to OSS one after another. upload first asks the server for
 * temporary credentials, bucket and directory through ApiRequests, then hands the work to a
 * TaskExecutor thread. There uploadAll sends the files in order, reports progress after each one
 * and finally passes the object keys to onSuccess; the first failed file stops the loop. Callbacks
 * from uploadAll run on that worker thread, and requestPage and callback are read when the request
 * and uploads run, so set them before calling upload.
 */
package com.solrino.base.utils.upload;

import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.manage.upload.OssManager;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.library.thread.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 把一组本地文件依次上传到对象存储: 先取上传凭证, 再逐个上传, 全部成功后回调存储地址.
 */
public class FileUploader {

    private static final String TAG = "FileUploader";

    private String requestPage;
    private UploadCallback callback;

    public void setRequestPage(String requestPage) {
        this.requestPage = requestPage;
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * @param paths 本地文件路径
     * @param type  上传业务类型, 取凭证时交给服务端
     */
    public void upload(final List<String> paths, int type) {
        ApiRequests.getInstance().getUploadInfo(type, requestPage, new ResponseCallback<ResponseUploadInfo>() {
            @Override
            public void completed(ResponseUploadInfo response) {
                if (response == null || response.getData() == null) {
                    fail("no upload info", paths);
                    return;
                }
                final DataUploadInfo info = response.getData();
                // uploadFile returns its result synchronously, so the uploads run off the callback
                // thread; the fetched info supplies the credentials for every file in the batch.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        uploadAll(info, paths);
                    }
                });
            }

            @Override
            public void failure(Throwable throwable) {
                fail("query upload info failure: " + (throwable == null ? "" : throwable.getMessage()), paths);
            }
        });
    }

    private void uploadAll(DataUploadInfo info, List<String> paths) {
        OssManager ossManager = new OssManager(info.getAccessKeyId(), info.getAccessKeySecret(), info.getSecurityToken());
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            String objectKey = objectKey(info, path);
            ResumableUploadResult result = ossManager.uploadFile(info.getBucketName(), objectKey, path);
            if (result == null) {
                // The failed file and every file after it are reported; for example, with four
                // paths and a failure at index 2, the third and fourth paths are passed. The copy
                // keeps the callback from receiving a view into the caller's list.
                List<String> failed = new ArrayList<>(paths.subList(i, paths.size()));
                fail("upload failure: " + path, failed);
                return;
            }
            // The list holds object keys as built by objectKey, not full addresses.
            urls.add(objectKey);
            if (callback != null) {
                // Integer division: with three files, progress reaches 33, then 66, then 100.
                callback.onProgress((i + 1) * 100 / paths.size());
            }
        }
        AppLog.logLiveCommon(TAG, "uploaded " + urls);
        if (callback != null) {
            callback.onSuccess(urls);
        }
    }

    /**
     * Builds the key from the directory, the current time in milliseconds, an underscore and the
     * file name, adding a missing slash. For example, "img" and "/sdcard/a.jpg" give
     * "img/<millis>_a.jpg", while a null or empty directory gives just "<millis>_a.jpg".
     */
    private static String objectKey(DataUploadInfo info, String path) {
        String dir = info.getFilePath() == null ? "" : info.getFilePath();
        if (!dir.isEmpty() && !dir.endsWith("/")) {
            dir = dir + "/";
        }
        return dir + System.currentTimeMillis() + "_" + new File(path).getName();
    }

    private void fail(String message, List<String> failed) {
        AppLog.logLiveCommon(TAG, message);
        if (callback != null) {
            callback.onFailure(message, failed);
        }
    }
}
