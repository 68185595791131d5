/*
 * Uploads a batch of local images to an OSS bucket in parallel and, once every file has either
 * succeeded or failed, sends the object keys of the successful ones to the server with
 * uploadRoomPicAndVideo, then reports the outcome to an UploadListener. startUpload resets the
 * per-batch state and calls uploadImage for each path. OSS answers through onSuccess and
 * onFailure, which record each file in uploadedUrls and urlByPath, or in failedPaths. Every answer
 * calls submitUploadedImages, which does nothing until the success and failure counts together
 * cover the batch. The isUploading flag rejects a new batch until the server reply has been
 * handled in notifyResult.
 */
package com.solrino.base.manage.upload;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.solrino.base.bean.data.DataRoomPicAndVideo;
import com.solrino.base.bean.data.DataRoomPicAndVideoInfo;
import com.solrino.base.bean.response.ResponseRoomPicAndVideo;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageUploadTask implements OSSCompletedCallback {

    private static final String LOG_TAG = "OssUploadImagesTask";
    /**
     * Set in startUpload and cleared only in notifyResult after the server reply, so startUpload
     * and retryUpload are ignored while a batch is in flight.
     */
    private boolean isUploading;

    /**
     * onImageProgress fires only for single-image batches, because only the resumable upload path
     * registers a progress callback.
     */
    public interface UploadListener {
        void onImageProgress(int progress);

        /**
         * Receives the number of files finished so far, counting both successes and failures.
         */
        default void onCompletedCount(int count) {
        }

        /** 一批图片开始上传 */
        default void onUploadStart() {
        }

        /**
         * The first argument holds the local paths that failed to upload, or every path of the
         * batch if the server request failed; the list is null unless the server reported success.
         */
        void onComplete(ArrayList<String> imagePath, List<DataRoomPicAndVideo> dataRoomPicAndVideo);

        /**
         * Called once for each failed file and once more if the server request fails, so one batch
         * can trigger it several times.
         */
        void onUploadFailed();

        void onInfoReady(DataRoomPicAndVideoInfo dataRoomPicAndVideoInfo);
    }

    /**
     * startUpload assigns the caller's list to this field, so reset() clears that same list
     * object.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private OssManager ossClient;
    private int pictureType = 4;
    private ArrayList<String> uploadedUrls = new ArrayList<>();
    private ArrayList<String> failedPaths = new ArrayList<>();
    /**
     * Maps each local path to its object key so that submitUploadedImages can rebuild the keys in
     * the batch order instead of the order in which uploads finish.
     */
    private HashMap<String, String> urlByPath = new HashMap<>();
    private String bucketName;
    private long uid;
    private long roomId;
    private UploadListener listener;

    /**
     * Forwarded to uploadRoomPicAndVideo as the source of the request.
     */
    private String extraInfo = "";


    public ImageUploadTask(OssManager ossClient, String bucketName, long uid, long rid, UploadListener listener, int pictureType) {
        this.ossClient = ossClient;
        this.bucketName = bucketName;
        this.uid = uid;
        this.roomId = rid;
        this.listener = listener;
        this.pictureType = pictureType;
    }

    public void setExtraInfo(String extra) {
        extraInfo = extra;
    }

    /** 上报图片时带的请求来源页 (同 setExtraInfo) */
    public void setTag(String tag) {
        setExtraInfo(tag);
    }

    /**
     * The value stored as the URL is the object key the file was uploaded under, not a full
     * address.
     */
    public void handleSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
        String imagePath = extractFilePath(request);
        String url = extractObjectKey(request);
        uploadedUrls.add(url);
        urlByPath.put(imagePath, url);
        notifyCompletedCount();
        submitUploadedImages();
    }

    public void handleFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
        String imagePath = extractFilePath(request);
        failedPaths.add(imagePath);
        notifyCompletedCount();
        // Runs before the listener is told about the failure, so the last failed file can still
        // trigger the server submission.
        submitUploadedImages();

        if (clientException != null) {
            clientException.printStackTrace();
        }
        if(listener != null){
            listener.onUploadFailed();
        }
        if (serviceException != null) {
            AppLog.logLiveCommon(LOG_TAG, "ErrorCode" + serviceException.getErrorCode());
            AppLog.logLiveCommon(LOG_TAG, "RequestId" + serviceException.getRequestId());
            AppLog.logLiveCommon(LOG_TAG, "HostId" + serviceException.getHostId());
            AppLog.logLiveCommon(LOG_TAG, "RawMessage" + serviceException.getRawMessage());
        }
    }

    /**
     * Casts to ResumableUploadRequest; the same callback object is used for both upload methods in
     * uploadImage.
     */
    @Override
    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
        handleFailure((ResumableUploadRequest) request, clientException, serviceException);
    }

    @Override
    public void onSuccess(OSSRequest request, OSSResult result) {
        handleSuccess((ResumableUploadRequest) request, (ResumableUploadResult) result);
    }

    /**
     * Called after each file finishes and returns early until the batch is complete. If every file
     * failed, the server request is still sent, with an empty array.
     */
    private void submitUploadedImages() {
        AppLog.logLiveCommon(LOG_TAG, "isOssUploadComplete  0000");
        if (!isAllUploaded()) {
            return;
        }
        AppLog.logLiveCommon(LOG_TAG, "isOssUploadComplete  1111");

        ArrayList<String> imageUrls = new ArrayList<>();
        // For example, with paths [a, b, c] where b failed, the array becomes [keyA, keyC], in
        // selection order.
        for (int i = 0; i < imagePaths.size(); i++) {
            String localPath = imagePaths.get(i);
            String imageUrl = urlByPath.get(localPath);

            if (!TextUtils.isEmpty(imageUrl)) {
                imageUrls.add(imageUrl);
            }
        }
        String[] imgs = new String[imageUrls.size()];
        imgs = imageUrls.toArray(imgs);
        ApiRequests.getInstance().uploadRoomPicAndVideo(roomId, imgs, null, pictureType, null,extraInfo, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleRoomPicResponse((ResponseRoomPicAndVideo) data);
            }

            private void handleRoomPicResponse(ResponseRoomPicAndVideo data) {
                AppLog.logLiveCommon(LOG_TAG, "isOssUploadComplete  22222");
                if (data != null && data.isSuccess()) {
                    DataRoomPicAndVideoInfo dataRoomPicAndVideoInfo = data.getData();
                    notifyRoomInfo(dataRoomPicAndVideoInfo);
                    // On success the listener receives only the paths that failed at the OSS
                    // stage, together with the list the server returned.
                    notifyResult(failedPaths, dataRoomPicAndVideoInfo.getData());
                } else {
                    notifyResult(failedPaths, null);
                }
            }

            @Override
            public void failure(Throwable error) {
                AppLog.logLiveCommon(LOG_TAG, "isOssUploadComplete  333");
                // A network failure reports the whole batch as failed, because none of the keys
                // were recorded by the server.
                notifyResult(imagePaths, null);
                error.printStackTrace();

                if(listener != null){
                    listener.onUploadFailed();
                }

            }
        });
    }

    private String extractObjectKey(ResumableUploadRequest request) {
        return request.getObjectKey();
    }

    private String extractFilePath(ResumableUploadRequest request) {
        return request.getUploadFilePath();
    }

    private boolean isAllUploaded() {
        AppLog.logLiveCommon(LOG_TAG, "isOssUploadComplete   " + imagePaths.size() + "    " + uploadedUrls.size() + "   " + failedPaths.size());
        // With 3 paths, 2 successes and 1 failure, 3 <= 3 gives true; the check uses <= rather
        // than ==.
        return (imagePaths.size() <= uploadedUrls.size() + failedPaths.size());
    }

    /**
     * The parameter hides the field of the same name, so callers choose which list is reported.
     */
    private void notifyResult(ArrayList<String> failedPaths, List<DataRoomPicAndVideo> list) {
        if (isAllUploaded()) {
            isUploading = false;
            if (listener != null) {
                listener.onComplete(failedPaths, list);
            }
        }
    }

    private void notifyRoomInfo(DataRoomPicAndVideoInfo dataRoomPicAndVideoInfo) {
        if (listener != null) {
            listener.onInfoReady(dataRoomPicAndVideoInfo);
        }
    }

    private void notifyCompletedCount() {
        if (listener != null) {
            listener.onCompletedCount(uploadedUrls.size() + failedPaths.size());
        }
    }


    /**
     * Ignores null or empty input, a missing OSS client, or a call while a batch is still running.
     */
    public void startUpload(ArrayList<String> imagePaths) {
        if (imagePaths == null || imagePaths.size() <= 0 || ossClient == null || isUploading) {
            return;
        }
        isUploading = true;
        if (listener != null) {
            listener.onUploadStart();
        }
        this.imagePaths = imagePaths;
        // The counters are cleared before any upload starts, so callbacks from the new batch are
        // compared against the new list size.
        failedPaths.clear();
        uploadedUrls.clear();
        urlByPath.clear();
        AppLog.logLiveCommon("startUpload", imagePaths.toString());
        for (int i = 0; i < this.imagePaths.size(); i++) {
            String imagePath = this.imagePaths.get(i);
            uploadImage(i, imagePath);
        }
    }

    /**
     * startUpload clears the earlier successes, so the server post after a retry carries only the
     * keys of the retried files.
     */
    public void retryUpload() {
        if (failedPaths == null || failedPaths.size() < 1 || isUploading) {
            return;
        }
        AppLog.logLiveCommon("retryUpload", "" + failedPaths.size());
        // 传副本，startUpload 会清空 failedPaths
        startUpload(new ArrayList<>(failedPaths));
    }

    /**
     * Builds the object name as uid + current millis + index + extension. For example, uid 123,
     * time 1000 and index 2 give "12310002.png"; the index keeps names apart when several files
     * start in the same millisecond.
     */
    private void uploadImage(int i, final String imagePath) {
        String ossObjectName;
        if (ImageUtil.isGifFile(imagePath)) {
            ossObjectName = "" + uid + System.currentTimeMillis() + String.valueOf(i) + ".gif";
        } else {
            ossObjectName = "" + uid + System.currentTimeMillis() + String.valueOf(i) + ".png";

        }
        AppLog.logLiveCommon(LOG_TAG, "isOssUploadComplete  updateImageToOss  picName =" + ossObjectName);
        // Batches with more than one image use uploadLogsAsync, which has no progress callback. A
        // single image uses the resumable upload so that its progress can be shown.
        if (imagePaths.size() > 1) {
            ossClient.uploadLogsAsync(bucketName, ossObjectName, imagePath, ImageUploadTask.this);
        } else {
            ossClient.resumableUploadAsync(bucketName, ossObjectName, imagePath, ImageUploadTask.this, new OSSProgressCallback<ResumableUploadRequest>() {
                @Override
                public void onProgress(ResumableUploadRequest resumableUploadRequest, long currentSize, long totalSize) {
                    handleProgress(resumableUploadRequest, currentSize, totalSize);
                }

                private void handleProgress(ResumableUploadRequest resumableUploadRequest, long currentSize, long totalSize) {
                    // For example, 512 of 2048 bytes gives 51200 / 2048 = 25 percent. The product
                    // is taken as a long before dividing, so it does not overflow for large files.
                    int progress = (int) (currentSize * 100 / totalSize);
                    if (listener != null) {
                        listener.onImageProgress(progress);
                    }
                }
            });
        }
    }

    /**
     * Leaves isUploading unchanged, so reset does not end a batch that is still running.
     */
    public void reset() {
        imagePaths.clear();
        failedPaths.clear();
        uploadedUrls.clear();
        urlByPath.clear();
    }
}
