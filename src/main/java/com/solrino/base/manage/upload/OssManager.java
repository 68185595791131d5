/*
 * Wraps one OSS client, built from STS credentials and an endpoint supplied by the common service,
 * and runs uploads and downloads on it. Resumable uploads, sync or async, keep their records in an
 * oss_record directory that is created first. When it cannot be created, the sync calls return
 * false or null and the async resumable calls report failure through the listener. Only
 * uploadFileAsyncTracked keeps its task in uploadTask, which cancelUpload cancels and
 * clearUploadTask forgets. Downloads resume from the local file's length by requesting a byte
 * range.
 */
package com.solrino.base.manage.upload;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.Range;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.solrino.base.AppManager;
import com.solrino.base.R;
import com.solrino.base.log.AppLog;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.user.AppStateHelper;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.density.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * OSS资源上传管理
 *
 */

public class OssManager {

    /**
     * Created once in a constructor and shared by every call, so credentials and endpoint cannot
     * change afterwards.
     */
    private final OSS oss;
    private static final String TAG = "OssManager";
    /**
     * Values for cancelUpload's from argument; only these two make it show the toast.
     */
    public static final String CANCEL_FROM_LIVE_ROOM = "cancel_from_liveroompresenter_onuipause";
    public static final String CANCEL_FROM_PLAYER = "cancel_from_playerpresenter_onuipause";

    /**
     * Set only by uploadFileAsyncTracked. A second tracked upload replaces the reference, so
     * cancelUpload can then reach only the newest task.
     */
    private OSSAsyncTask<ResumableUploadResult> uploadTask;

    /**
     * 创建方法
     *
     * @param ossAccessKeyId     accessKeyId
     * @param ossAccessKeySecret accessKeySecret
     * @param securityToken      token
     */
    public OssManager(final String ossAccessKeyId,
                      final String ossAccessKeySecret,
                      final String securityToken) {
        // Always uses the public endpoint; the four-argument constructor can pick the inner one.
        final String ossEndpoint = ServiceLocator.getInstance().getCommonService().getOssEndpoint();

        OSSCredentialProvider credentialProvider =
                new OSSStsTokenCredentialProvider(ossAccessKeyId, ossAccessKeySecret, securityToken);
        oss = new OSSClient(AppManager.getInstance().getContext(), ossEndpoint, credentialProvider);
    }

    /**
     * 创建方法
     *
     * @param ossAccessKeyId     accessKeyId
     * @param ossAccessKeySecret accessKeySecret
     * @param securityToken      token
     * @param intranet           内网存储
     */
    public OssManager(final String ossAccessKeyId,
                      final String ossAccessKeySecret,
                      final String securityToken,
                      final boolean intranet) {
        AppStateHelper appStateHelper = ServiceLocator.getInstance().getCommonService();
        String ossEndpoint = appStateHelper.getOssEndpoint();

        // When intranet is true, the inner endpoint replaces the public one fetched above.
        if (intranet) {
            ossEndpoint = appStateHelper.getOssInnerEndpoint();
        }

        OSSCredentialProvider credentialProvider =
                new OSSStsTokenCredentialProvider(ossAccessKeyId, ossAccessKeySecret, securityToken);
        oss = new OSSClient(AppManager.getInstance().getContext(), ossEndpoint, credentialProvider);
    }

    /**
     * Returns false, without reporting, for an empty path. An existing path counts as success
     * whatever it is. Otherwise mkdirs decides, and only its failure is logged and reported
     * through the common service.
     */
    private boolean ensureDirectory(String recordDirectory) {
        if (TextUtils.isEmpty(recordDirectory)) {
            return false;
        }

        File directory = new File(recordDirectory);
        boolean result = true;
        if (!directory.exists()) {
            result = directory.mkdirs();
        }

        if (!result) {
            final String msg = "oss_record directory empty and create failed";
            AppLog.logLiveCommon(TAG, msg);
            ServiceLocator.getInstance().getCommonService().reportException(
                    new IllegalStateException(msg)
            );
        }
        return result;
    }

    private boolean ensureDirectoryOrFail(String recordDirectory,
                                          OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> callback) {
        // When the directory check fails, the listener's onFailure runs on the calling thread
        // before any upload starts. It receives a request built from empty strings, a new
        // ClientException and a ServiceException with status -1; callers return right after.
        boolean result = ensureDirectory(recordDirectory);
        if (!result) {
            if (null != callback) {
                callback.onFailure(
                        new ResumableUploadRequest("", "", ""),
                        new ClientException(),
                        new ServiceException(-1, "", "", "", "", "")
                );
            }
        }

        return result;
    }

    /**
     * 上传日志文件
     *
     * @param bucketName       bucketName
     * @param keyObject        key
     * @param uploadFilePath   path
     * @return 是否成功
     */
    public boolean uploadLogs(final String bucketName,
                              final String keyObject,
                              final String uploadFilePath) {

        // Log uploads keep records in the directory from StoragePaths.getOssRecordDir. The other
        // uploads build their record path from the app directory.
        String recordDirectory = StoragePaths.getOssRecordDir();
        AppLog.logLiveCommon(TAG, "recordDirectory:" + recordDirectory);

        if (!ensureDirectory(recordDirectory)) {
            return false;
        }

        boolean result = false;
        try {
            ResumableUploadRequest request =
                    new ResumableUploadRequest(bucketName, keyObject, uploadFilePath, recordDirectory);
            // Blocks the calling thread until the upload completes or throws. The returned result
            // is not read, so true means only that no exception was thrown.
            oss.resumableUpload(request);
            result = true;
        } catch (IllegalArgumentException e) {
            AppLog.logLiveCommonThrowable(TAG, "recordDirectory:" + recordDirectory, e);
        } catch (ClientException e) {
            e.printStackTrace();
            AppLog.logLiveCommon(TAG, "uploadLogs ClientException:" + e.getMessage());
        } catch (ServiceException e) {
            e.printStackTrace();
            AppLog.logLiveCommon(TAG, "ErrorCode" + e.getErrorCode());
            AppLog.logLiveCommon(TAG, "RequestId" + e.getRequestId());
            AppLog.logLiveCommon(TAG, "HostId" + e.getHostId());
            AppLog.logLiveCommon(TAG, "RawMessage" + e.getRawMessage());
        }

        return result;
    }

    /**
     * 异步上传文件
     *
     * @param bucketName bucketName
     * @param keyObject  key
     * @param path       path
     * @param listener   listener
     */
    public void uploadLogsAsync(final String bucketName,
                                final String keyObject,
                                final String path,
                                final OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> listener) {


        String recordDirectory = StoragePaths.getAppDir() + "/oss_record/";
        AppLog.logLiveCommon(TAG, "recordDirectory:" + recordDirectory);

        if (!ensureDirectoryOrFail(recordDirectory, listener)) {
            return;
        }

        // Passing the record directory is what lets the SDK resume an interrupted upload of the
        // same file.
        ResumableUploadRequest request = new ResumableUploadRequest(bucketName, keyObject, path, recordDirectory);
        // Returns at once. The task is not kept, so cancelUpload cannot stop this upload and only
        // the listener learns the outcome.
        oss.asyncResumableUpload(request, listener);
    }

    /**
     * 可断点续传的同步上传
     *
     * @param bucketName bucketName
     * @param keyObject  keyObject
     * @param path       path
     * @return ResumableUploadResult
     */
    public ResumableUploadResult uploadFile(final String bucketName,
                                            final String keyObject,
                                            final String path) {

        String recordDirectory = StoragePaths.getAppDir() + "/oss_record/";
        AppLog.logLiveCommon(TAG, "bucketName: " + bucketName + " keyObject: " + keyObject + " uploadFilePath: " + path + " recordDirectory:" + recordDirectory);

        if (!ensureDirectory(recordDirectory)) {
            return null;
        }

        // Stays null when the directory check fails or the SDK throws a ClientException or
        // ServiceException; other runtime exceptions reach the caller.
        ResumableUploadResult resumableUploadResult = null;
        ResumableUploadRequest request = new ResumableUploadRequest(bucketName, keyObject, path, recordDirectory);
        try {
            // Blocks until the upload finishes, so it must not run on a thread that has to stay
            // responsive.
            resumableUploadResult = oss.resumableUpload(request);
        } catch (ClientException e) {
            e.printStackTrace();
            AppLog.logLiveCommon(TAG, "uploadFile ClientException is: " + e.getMessage());
        } catch (ServiceException e) {
            e.printStackTrace();
            AppLog.logLiveCommon(TAG, "ErrorCode" + e.getErrorCode());
            AppLog.logLiveCommon(TAG, "RequestId" + e.getRequestId());
            AppLog.logLiveCommon(TAG, "HostId" + e.getHostId());
            AppLog.logLiveCommon(TAG, "RawMessage" + e.getRawMessage());
        }

        return resumableUploadResult;
    }


    /**
     * tracked uploadFileAsync，任务可通过 cancelUpload 取消
     *
     * @param bucketName  bucketName
     * @param keyObject   keyObject
     * @param path        path
     * @param listener    监听器
     */
    public void uploadFileAsyncTracked(final String bucketName,
                                       final String keyObject,
                                       final String path,
                                       final OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> listener) {
        String recordDirectory = StoragePaths.getAppDir() + "/oss_record/";
        AppLog.logLiveCommon(TAG, "recordDirectory:" + recordDirectory);
        if (!ensureDirectoryOrFail(recordDirectory, listener)) {
            return;
        }

        ResumableUploadRequest request = new ResumableUploadRequest(bucketName, keyObject, path, recordDirectory);
        // Keeping the task is what lets cancelUpload stop it. The reference stays after the upload
        // finishes until clearUploadTask or cancelUpload clears it.
        this.uploadTask = oss.asyncResumableUpload(request, listener);
    }

    /**
     * 上传文件
     *
     * @param bucketName          bucketName
     * @param objectKey           objectKey
     * @param path                path
     * @param listener            OSS上传结果回调
     * @param ossProgressCallback 进度条
     */
    public void putObjectAsync(final String bucketName,
                               final String objectKey,
                               final String path,
                               final OSSCompletedCallback<PutObjectRequest, PutObjectResult> listener,
                               final OSSProgressCallback<PutObjectRequest> ossProgressCallback) {
        String recordDirectory = StoragePaths.getAppDir() + "/oss_record/";
        AppLog.logLiveCommon(TAG, "recordDirectory:" + recordDirectory);
        // The plain put request takes no record directory. The directory is still created, the
        // mkdirs result is ignored and no failure is sent to the listener.
        File directory = new File(recordDirectory);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, path);
        // Progress is reported through ossProgressCallback while the file goes up as a single put
        // request.
        put.setProgressCallback(ossProgressCallback);
        oss.asyncPutObject(put, listener);
    }

    /**
     * 可断点上传
     *
     * @param bucketName          bucketName
     * @param objectKey           objectKey
     * @param path                path
     * @param listener            OSS上传结果回调
     * @param ossProgressCallback 进度条
     */
    public void resumableUploadAsync(final String bucketName,
                                     final String objectKey,
                                     final String path,
                                     final OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> listener,
                                     final OSSProgressCallback<ResumableUploadRequest> ossProgressCallback) {
        String recordDirectory = StoragePaths.getAppDir() + "/oss_record/";
        AppLog.logLiveCommon(TAG, "recordDirectory:" + recordDirectory);
        if (!ensureDirectoryOrFail(recordDirectory, listener)) {
            return;
        }

        // Same as uploadLogsAsync, but with a progress callback attached; the task is not stored.
        ResumableUploadRequest put = new ResumableUploadRequest(bucketName, objectKey, path, recordDirectory);
        put.setProgressCallback(ossProgressCallback);
        oss.asyncResumableUpload(put, listener);
    }

    /**
     * Only the task from uploadFileAsyncTracked can be cancelled. With no tracked task nothing
     * happens, not even the toast, and any exception is printed and swallowed.
     */
    public void cancelUpload(final String bucketName,
                             final String keyObject,
                             final String from) {
        try {
            if (uploadTask != null) {
                uploadTask.cancel();
                // Dropping the reference right after cancelling makes a second call do nothing.
                uploadTask = null;
                // The toast appears only for the live-room and player callers; any other from
                // value cancels silently.
                if (TextUtils.equals(CANCEL_FROM_LIVE_ROOM, from) ||
                        TextUtils.equals(CANCEL_FROM_PLAYER, from)) {
                    ToastUtils.showToast(AppManager.getInstance().getContext().getString(R.string.toast_screen_record_please_not_leave));
                    AppLog.logLiveCommon(TAG, "录屏视频传OSS 取消 from = " + from);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forgets the tracked task without cancelling it, so a later cancelUpload does nothing until
     * another tracked upload starts.
     */
    public void clearUploadTask() {
        uploadTask = null;
        AppLog.logLiveCommon(TAG, "ossManager emptyFieldTaskForVideo");
    }

    /**
     * 同步下载
     *
     * @param bucketName     bucketName
     * @param downloadObject Object
     * @param fileName       文件名
     */
    public boolean downloadFileSync(final String bucketName,
                                    final String downloadObject,
                                    final String fileName) {
        GetObjectRequest get = new GetObjectRequest(bucketName, downloadObject);
        // Example: a 1000-byte local file asks for bytes from 1000 to the end. A missing file is
        // created first, and its range starts at 0, which fetches the whole object.
        long downloadLength = 0;
        File file = new File(fileName);

        if (file.exists()) {
            downloadLength = file.length();
        } else {
            FileUtils.createFile(fileName);
        }
        AppLog.logLiveCommon(TAG, "syncDownloadFile range = " + downloadLength);
        get.setRange(new Range(downloadLength, -1));
        InputStream inputStream = null;
        FileOutputStream fileOutput = null;
        try {
            // A blocking call; it and the copy loop below run on the caller's thread.
            GetObjectResult getResult = oss.getObject(get);
            AppLog.logLiveCommon(TAG, "syncDownloadFile  Content-Length  = " + getResult.getContentLength());
            inputStream = getResult.getObjectContent();
            // Appends only when the range was honoured (206); a full-object response replaces the file.
            fileOutput = new FileOutputStream(file, getResult.getStatusCode() == 206);
            // Copies in 2048-byte chunks until read returns -1. True is returned only after the
            // whole body is written and flushed.
            byte[] buffer = new byte[2048];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                fileOutput.write(buffer, 0, len);
            }
            fileOutput.flush();
            AppLog.logLiveCommon("ContentType", getResult.getMetadata().getContentType());
            return true;
        } catch (ClientException clientException) {
            clientException.printStackTrace();
            AppLog.logLiveCommon(TAG, "ClientException=" + clientException.getMessage());
        } catch (ServiceException serviceException) {
            AppLog.logLiveCommon(TAG, "ErrorCode=" + serviceException.getErrorCode());
            AppLog.logLiveCommon(TAG, "RequestId=" + serviceException.getRequestId());
            AppLog.logLiveCommon(TAG, "HostId=" + serviceException.getHostId());
            AppLog.logLiveCommon(TAG, "RawMessage=" + serviceException.getRawMessage());
            // 416: the range starts at the end of the object, so the local file is already complete.
            if (serviceException.getStatusCode() == 416 && downloadLength > 0) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            AppLog.logLiveCommon(TAG, "IOException=" + e.getMessage());
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output close.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fileOutput != null) {
                    fileOutput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Any other failure ends here with false, including a 416 when the local file was empty.
        // The finally block has already closed both streams.
        return false;
    }

    /**
     * 异步下载
     *
     * @param bucketName     bucketName
     * @param downloadObject Object
     * @param fileName       文件名
     */
    public void downloadFileAsync(final String bucketName, final String downloadObject, final String fileName) {

        // Uses the same resume range as downloadFileSync, but the body arrives on a callback and
        // nothing tells the caller whether it succeeded.
        GetObjectRequest get = new GetObjectRequest(bucketName, downloadObject);
        long downloadLength = 0;
        File file = new File(fileName);
        if (file.exists()) {
            downloadLength = file.length();
        } else {
            FileUtils.createFile(fileName);
        }
        // 设置读取range
        get.setRange(new Range(downloadLength, -1));

        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // 请求成功
                InputStream inputStream = null;
                FileOutputStream fileOutput = null;
                try {
                    inputStream = result.getObjectContent();
                    // Opens the file in append mode for every successful response, without reading
                    // the status code.
                    fileOutput = new FileOutputStream(file, true);
                    byte[] buffer = new byte[2048];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        fileOutput.write(buffer, 0, len);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fileOutput != null) {
                            fileOutput.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Failures are only printed or logged. The partly written local file is left as it is,
            // so the next download resumes from its length.
            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常，如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    AppLog.logLiveCommon(TAG, "ErrorCode=" + serviceException.getErrorCode());
                    AppLog.logLiveCommon(TAG, "RequestId=" + serviceException.getRequestId());
                    AppLog.logLiveCommon(TAG, "HostId=" + serviceException.getHostId());
                    AppLog.logLiveCommon(TAG, "RawMessage=" + serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Two callbacks with no arguments, for callers that only need to know whether a task
     * succeeded.
     */
    public interface OssTaskListener {
        void onSuccess();

        void onFailure();
    }
}
