/*
 * Uploads one local file to OSS under a caller-chosen object name. upload fetches temporary
 * credentials and the bucket from the server, passing TAG as the request page, then runs the
 * blocking upload on a TaskExecutor thread. Both outcomes, success with the OSS result or failure
 * with a message, are delivered through a main-looper handler, so the callback always runs on the
 * main thread.
 */
package com.solrino.base.utils.upload;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.manage.upload.OssManager;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.library.thread.TaskExecutor;

/**
 * 上传单个本地文件到对象存储, 结果在主线程回调.
 */
public class Uploader {

    private static final String TAG = "Android_Uploader";

    /**
     * 上传结果.
     */
    public interface UploadCallback {
        /**
         * Receives the OssManager result, which is never null here because a null result is
         * reported as a failure instead.
         */
        void onUploadSuccess(ResumableUploadResult result);

        void onUploadFailure(String msg);
    }

    /**
     * Every callback goes through this handler, which is why notifyFailure can be called alike
     * from the network callback or from the worker thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UploadCallback callback;

    public Uploader(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * @param localPath  本地文件
     * @param objectName 存储中的文件名
     * @param type       上传业务类型, 取凭证时交给服务端
     */
    public void upload(final String localPath, final String objectName, int type) {
        ApiRequests.getInstance().getUploadInfo(type, TAG, new ResponseCallback<ResponseUploadInfo>() {
            @Override
            public void completed(ResponseUploadInfo response) {
                if (response == null || response.getData() == null) {
                    notifyFailure("no upload info");
                    return;
                }
                final DataUploadInfo info = response.getData();
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        OssManager ossManager = new OssManager(info.getAccessKeyId(), info.getAccessKeySecret(), info.getSecurityToken());
                        final ResumableUploadResult result = ossManager.uploadFile(info.getBucketName(), objectName, localPath);
                        if (result == null) {
                            notifyFailure("upload failure: " + localPath);
                            return;
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onUploadSuccess(result);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void failure(Throwable throwable) {
                notifyFailure("query upload info failure: " + (throwable == null ? "" : throwable.getMessage()));
            }
        });
    }

    /**
     * The message is captured now, but the callback null check happens when the posted task runs,
     * not when it is queued.
     */
    private void notifyFailure(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onUploadFailure(msg);
                }
            }
        });
    }
}
