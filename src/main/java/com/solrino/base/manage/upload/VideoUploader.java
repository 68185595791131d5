/*
 * Singleton that uploads one local video to OSS, optionally preceded by a cover image, and reports
 * the result through one UploadListener. uploadVideo checks the local file, marks the uploader
 * busy and asks the server for upload settings with getUploadInfo. startOssUpload then builds an
 * OssManager from the returned credentials. If a non-empty cover file exists and login data is
 * available, the cover goes first via uploadLogsAsync, and its success starts uploadVideoFile.
 * Otherwise the video goes straight to uploadVideoFile, which uses putObjectAsync. The listener is
 * dropped by clearListener after success and after most errors.
 */
package com.solrino.base.manage.upload;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.NetEventTracker;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.io.File;

/**
 * oss 视频上传
 */
public class VideoUploader {
    /**
     * Server-supplied OSS settings for the current upload: credentials, bucket name and the folder
     * prefix for videos.
     */
    private DataUploadInfo uploadInfo;
    private UploadListener listener;
    private String videoPath;
    /**
     * The key relative to the configured folder, in the form date folder / uid_millis.mp4.
     */
    private String remoteVideoKey;
    /**
     * Holds the full object key of the video after a successful upload.
     */
    private String ossUrl;
    /**
     * Holds the last percentage reported, so onProgress fires only when the whole-number
     * percentage changes.
     */
    private int lastProgress;

    private OssManager ossClient;
    /**
     * Created on the first getInstance call and shared from then on.
     */
    private static VideoUploader instance;

    private String tag = "";
    // 是否正在上传
    private boolean uploading = false;

    public static VideoUploader getInstance(){
        if(instance == null){
            instance = new VideoUploader();
        }
        return instance;
    }

    /**
     * Returns the singleton for chaining. Because the listener is dropped after an upload ends, it
     * has to be set again before each uploadVideo call.
     */
    public VideoUploader setListener(UploadListener listener){
        this.listener = listener;
        return instance;
    }

    /**
     * Used both as the log tag and as the source argument of getUploadInfo.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isUploading() {
        return uploading;
    }

    /**
     * Public so that callers can reset the busy flag themselves.
     */
    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    private void clearListener(){
        this.listener = null;
    }

    public void uploadVideo(final String videoPath, final String coverUrl) {
        File file = new File(videoPath);
        // A missing or zero-length file is rejected before any network request is made.
        if (!file.exists() || file.length() == 0) {
            ToastUtils.showToast("视频文件不存在");
            AppLog.logLiveCommon(tag, "toast 视频文件不存在 videoPath = " + videoPath);
            setUploading(false);
            if(listener != null){
                listener.onError("local video not exist or length is 0");
            }
            clearListener();
            return;
        }
        // Marked busy before the asynchronous settings request, so isUploading is true during the
        // whole chain.
        setUploading(true);
        AppLog.logLiveCommon(tag, "上传OSS 前拉OSS 配置");
        ApiRequests.getInstance().getUploadInfo(5, tag, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleUploadInfo((ResponseUploadInfo) data);
            }

            private void handleUploadInfo(ResponseUploadInfo response) {
                // A null response stops the chain here without calling the listener.
                if (response != null) {
                    uploadInfo = response.getData();
                    startOssUpload(videoPath, coverUrl, uploadInfo);
                }
            }

            @Override
            public void failure(Throwable error) {
                AppLog.logLiveCommon(tag, "上传OSS 前拉OSS 配置失败");
                setUploading(false);
                if(listener != null){
                    String str = "throwable";
                    if(error != null){
                        str = error.getMessage();
                    }
                    listener.onError("query oss config failure, error:" + str);
                }
                clearListener();
            }
        });
    }

    private void startOssUpload(final String videoPath, String coverUrl, final DataUploadInfo uploadInfo) {
        if (videoPath == null) {
            setUploading(false);
            if(listener != null){
                listener.onError("videoPath is null when startOSSUpload");
            }
            clearListener();
            return ;
        }

        this.videoPath = videoPath;
        AppLog.logLiveCommon(tag, videoPath);
        AppLog.logLiveCommon(tag, "视频传OSS 开始");
        // A new OssManager is built for each upload from the temporary credentials just returned
        // by the server.
        ossClient = new OssManager(uploadInfo.getAccessKeyId(), uploadInfo.getAccessKeySecret(), uploadInfo.getSecurityToken(), true);
        File coverFile = null;
        if (!TextUtils.isEmpty(coverUrl)) {
            coverFile = new File(coverUrl);
        }
        //有封面的情况下先上传封面，成功后再上传视频
        if (coverFile != null && coverFile.exists() && coverFile.length() != 0) {
            // 上传封面
            DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginData();
            if (dataLogin != null) {
                // The cover name is uid + millis + ".png", placed without the folder prefix used
                // for the video.
                final String ossObjectName = "" + dataLogin.getUid() + System.currentTimeMillis() + ".png";
                NetEventTracker.trackEvent("video_upload_cover", "media-bucket.example");
                ossClient.uploadLogsAsync(uploadInfo.getBucketName(), ossObjectName, coverFile.getAbsolutePath(), new OSSCompletedCallback() {
                    @Override
                    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                        handleFailure((ResumableUploadRequest) request, clientException, serviceException);
                    }

                    @Override
                    public void onSuccess(OSSRequest request, OSSResult result) {
                        handleSuccess((ResumableUploadRequest) request, (ResumableUploadResult) result);
                    }

                    // Passes the cover's object key on, so that onUploadSuccess reports the video
                    // and cover keys together.
                    private void handleSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                        //上传视屏文件
                        uploadVideoFile(videoPath, request.getObjectKey(), uploadInfo);
                    }

                    // Builds the message from the client exception if there is one, otherwise from
                    // the service exception, writing "null" for whichever is missing.
                    private void handleFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                        if(listener != null){
                            String str;
                            if(clientException != null){
                                str = clientException.getMessage();
                            }else{
                                str = "null, ServiceException:";
                                if(serviceException != null){
                                    str += serviceException.getMessage();
                                }else{
                                    str += "null";
                                }
                            }
                            listener.onError( "upload image failure, ClientException:" + str);
                        }
                        AppLog.logLiveCommon("oss", "upload oss pic failure");
                    }
                });
            }
        } else {
            // 直接上传视频
            uploadVideoFile(videoPath, null, uploadInfo);
        }
    }

    /**
     * For a uid of 123 and a time of 1000, the key becomes formatDate(1000) + "/123_1000.mp4". It
     * is uploaded under uploadInfo.getFilePath() + "/" + that key.
     */
    private void uploadVideoFile(final String videoPath, final String coverObjectKey, final DataUploadInfo uploadInfo) {
        long currentTime = System.currentTimeMillis();
        remoteVideoKey = DateUtils.formatDate(currentTime) + File.separator + ServiceLocator.getInstance().getAccountService().getUid() + "_" + currentTime + ".mp4";
        ossClient.putObjectAsync(uploadInfo.getBucketName(), uploadInfo.getFilePath() + File.separator + remoteVideoKey, videoPath, new OSSCompletedCallback() {
            @Override
            public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                handleFailure((PutObjectRequest) request, clientException, serviceException);
            }

            @Override
            public void onSuccess(OSSRequest request, OSSResult result) {
                handleSuccess((PutObjectRequest) request, (PutObjectResult) result);
            }

            private void handleSuccess(PutObjectRequest request, PutObjectResult result) {
                AppLog.logLiveCommon(tag,"uploadVideo onSuccess ossUrl = " + request.getObjectKey());
                ossUrl = request.getObjectKey();
                if(listener != null){
                    // Both arguments are object keys, not full URLs; coverObjectKey is null when
                    // no cover was uploaded.
                    listener.onUploadSuccess(ossUrl, coverObjectKey);
                    clearListener();
                }
            }

            private void handleFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Clears the busy flag before notifying, so a caller reacting to onError can start
                // a new upload at once.
                setUploading(false);
                AppLog.logLiveCommon(tag,"uploadVideo onFailure ossUrl = " + request.getObjectKey());
                if(listener != null){
                    String str;
                    if(clientException != null){
                        str = clientException.getMessage();
                    }else{
                        str = "null, ServiceException:";
                        if(serviceException != null){
                            str += serviceException.getMessage();
                        }else{
                            str += "null";
                        }
                    }
                    listener.onError( "upload image failure, ClientException:" + str);
                    clearListener();
                }
            }
        }, new OSSProgressCallback<PutObjectRequest>() {

            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                handleProgress(putObjectRequest, currentSize, totalSize);
            }

            private void handleProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                // Whole-number percentage: for example, 3 of 8 MB gives 37, since the integer
                // division drops the fraction.
                int progress = (int) (currentSize * 100 / totalSize);
                if(progress != lastProgress){
                    lastProgress = progress;
                    if(listener != null){
                        listener.onProgress(progress);
                    }
                }
            }
        });
    }

    /**
     * Callbacks for the single video upload; onProgress receives whole percentages from 0 to 100
     * and only when the value changes.
     */
    public interface UploadListener {
        void onUploadSuccess(String ossUrl, String coverUrl);
        void onError(String error);
        void onProgress(int progress);
    }
}
