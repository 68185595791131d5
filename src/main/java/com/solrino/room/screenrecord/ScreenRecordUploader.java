/*
 * Uploads a screen-recorded video to OSS storage, reads the video's length and size, then asks the
 * server for a share record and passes it to the share service. uploadScreenRecord checks the file
 * and fetches upload credentials; uploadToOss starts the upload; on success prepareVideo opens the
 * local file in a MediaPlayer; onPrepared either shares at once or leaves playerReady set so
 * shareIfReady can share later. All callers share one instance from getInstance, plus a static
 * weak context, and the active, cancelled and playerReady flags. handleShareResult stops without
 * sharing unless a context set through setContext is still alive.
 */
package com.solrino.room.screenrecord;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.bean.response.ResponseVideoShare;
import com.solrino.base.log.AppLog;
import com.solrino.base.manage.upload.OssManager;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.room.R;
import com.solrino.room.overlay.RoomOverlayCallback;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 说明 录屏视频上传
 */
public class ScreenRecordUploader implements MediaPlayer.OnPreparedListener {
    private static final String TAG = "ScreenRecordFragment";
    /**
     * Created lazily by getInstance; setContext and setExitListener return this field, so their
     * return value is only non-null once getInstance has run.
     */
    private static ScreenRecordUploader instance;
    /**
     * Ready-made reason strings for cancelUpload, which passes the reason on to
     * OssManager.cancelUpload.
     */
    public static final String CANCEL_FROM_PLAYER_PRESENTER = "cancel_from_playerpresenter_onuipause";
    public static final String CANCEL_FROM_LIVE_ROOM_PRESENTER = "cancel_from_liveroompresenter_onuipause";

    private OssManager ossUploader;
    /**
     * Credentials and bucket from getUploadInfo; kept so that cancelUpload can name the bucket.
     */
    private DataUploadInfo uploadInfo;
    private DataLiveRoomInfo roomInfo;
    /**
     * Full object key reported by the finished upload request, including the info.getFilePath()
     * folder; cancelUpload uses it.
     */
    private String ossUrl;
    /**
     * Key relative to the upload folder, of the form formatDate(T)/uid_T.mp4; shareVideo sends
     * this relative key to the server.
     */
    private String objectKey;
    private String filePath;
    /**
     * Whole seconds, set in onPrepared; a value of 0 makes shareVideo stop.
     */
    private int durationSeconds;
    private int videoWidth;
    private int videoHeight;
    /**
     * Set by cancelUpload and cleared when a new upload starts; onPrepared and handleShareResult
     * check it.
     */
    private boolean cancelled = false;
    /**
     * False after cancelUpload, so an upload failure caused by cancelling shows no toast;
     * uploadToOss sets it back to true.
     */
    private boolean showErrorToast = true;
    private RoomOverlayCallback exitListener;
    /**
     * True when the video's size and length are known but sharing was put off; shareIfReady uses
     * it up.
     */
    private boolean playerReady = false;
    private MediaPlayer mediaPlayer;
    private String source = "";
    /**
     * True from a valid file until the flow ends through an error, a cancel or the share response.
     */
    private boolean active = false;

    /**
     * Static and weak, so the singleton does not keep an Activity alive; reset clears it.
     */
    private static WeakReference<Context> contextRef;

    public void setSource(String source) {
        this.source = source;
    }

    public static ScreenRecordUploader getInstance() {
        if (instance == null) {
            instance = new ScreenRecordUploader();
        }

        return instance;
    }

    public ScreenRecordUploader setContext(Context context) {
        contextRef = new WeakReference<>(context);
        return instance;
    }

    public ScreenRecordUploader setExitListener(RoomOverlayCallback Roomexitlistener) {
        exitListener = Roomexitlistener;
        return instance;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Rejects a missing or zero-length file with a toast and a denied event. Otherwise it marks
     * the flow active and requests upload credentials with type 4 and the current source.
     */
    public void uploadScreenRecord(final String screenRecordPath, final DataLiveRoomInfo theRecordRoomInfo) {
        File file = new File(screenRecordPath);
        if (!file.exists() || file.length() == 0) {
            ToastUtils.show(ResourceUtils.getString(R.string.toast_screen_record_file_not_exits));
            AppLog.logLiveCommon(TAG, "toast 视频文件不存在 screenRecordPath = " + screenRecordPath);
            setActive(false);
            reset();
            EventTracker.trackEvent(AppManager.getInstance().getContext(),
                    "click_record_result_denied");
            return;
        }
        // Cleared here so that a cancel from an earlier run does not block this one.
        cancelled = false;
        roomInfo = theRecordRoomInfo;
        setActive(true);
        AppLog.logLiveCommon(TAG, "录屏视频传OSS 前拉OSS 配置");
        ApiRequests.getInstance().getUploadInfo(4, source, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                handleUploadInfo((ResponseUploadInfo) object);
            }

            @Override
            public void failure(Throwable throwable) {
                AppLog.logLiveCommon(TAG, "录屏视频传OSS 前拉OSS 配置失败");
                setActive(false);
                reset();
            }

            // If the response is null, nothing further happens and active stays true.
            public void handleUploadInfo(ResponseUploadInfo response) {
                if (response != null) {
                    uploadInfo = response.getData();
                    uploadToOss(screenRecordPath, uploadInfo, theRecordRoomInfo);
                }
            }
        });
    }

    private void uploadToOss(String screenRecordPath, DataUploadInfo info,
                             DataLiveRoomInfo theRecordRoomInfo) {
        // A null path clears active but, unlike the other exits, does not call reset.
        if (screenRecordPath == null) {
            setActive(false);
            return;
        }
        showErrorToast = true;
        filePath = screenRecordPath;
        AppLog.logLiveCommon(TAG, screenRecordPath);
        AppLog.logLiveCommon(TAG, "录屏视频传OSS 开始");
        // Each upload gets a new OssManager built from the temporary credentials in the response.
        ossUploader = new OssManager(info.getAccessKeyId(), info.getAccessKeySecret(),
                info.getSecurityToken(), true);

        // For uid 42 at millisecond time T, the key is formatDate(T) + "/" + "42_T.mp4", using the
        // platform separator.
        long currentTime = System.currentTimeMillis();
        objectKey = DateUtils.formatDate(currentTime) + File.separator +
                ServiceLocator.getInstance().getAccountService().getUid() + "_" +
                currentTime + ".mp4";

        // The stored object sits under info.getFilePath(), so its full key is that folder, a
        // separator, then objectKey.
        ossUploader.uploadFileAsyncTracked(info.getBucketName(), info.getFilePath() + File.separator + objectKey,
                screenRecordPath, new OSSCompletedCallback() {

                    @Override
                    public void onSuccess(OSSRequest request, OSSResult result) {
                        handleSuccess((ResumableUploadRequest) request, (ResumableUploadResult) result);
                    }

                    @Override
                    public void onFailure(OSSRequest request, ClientException clientException,
                                          ServiceException serviceException) {
                        handleFailure((ResumableUploadRequest) request, clientException,
                                serviceException);
                    }

                    public void handleSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                        EventTracker.triggerEventWithDetail(AppManager.getInstance().getContext(),
                                "click_record_result",
                                "success");
                        AppLog.logLiveCommon(TAG, "uploadVideo onSuccess ossUrl = " + request.getObjectKey());
                        // This is the full key including the folder, unlike objectKey.
                        ossUrl = request.getObjectKey();
                        if (ossUploader != null) {
                            ossUploader.clearUploadTask();
                        }
                        // The uploaded file is read again locally to get its duration and
                        // dimensions for the share request.
                        prepareVideo(request);
                    }

                    public void handleFailure(ResumableUploadRequest request, ClientException clientException,
                                              ServiceException serviceException) {
                        // client-side failures (e.g. no network) come without a service exception
                        EventTracker.triggerEventWithDetail(AppManager.getInstance().getContext(),
                                "click_record_result",
                                "error+" + (serviceException != null ? serviceException.getErrorCode() : null));
                        // Failure ends the flow and drops the context and exit listener.
                        setActive(false);
                        reset();
                        AppLog.logLiveCommon(TAG, "uploadVideo onFailure ossUrl = " + request.getObjectKey());
                        // The "1" suffix marks an upload failure; the share step uses "0" when the
                        // response data is incomplete.
                        if (showErrorToast) {
                            ToastUtils.show(ResourceUtils.getString(R.string.toast_upload_scree_record_video_fail) + "1");
                        }
                    }
                });
    }

    /**
     * Rechecks the local file, then loads it into a new MediaPlayer with this object as the
     * prepared listener. Any exception from setDataSource or prepare ends the flow.
     */
    private void prepareVideo(ResumableUploadRequest request) {
        try {
            File file = new File(request.getUploadFilePath());
            if (!file.exists() || file.length() == 0) {
                setActive(false);
                reset();
                return;
            }

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(AppManager.getInstance().getContext(),
                    Uri.parse(request.getUploadFilePath()));
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            setActive(false);
            reset();
        }
    }



    /**
     * Drops only the context and the exit listener; it leaves active, cancelled and playerReady
     * unchanged, so callers clear active themselves.
     */
    private void reset() {
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
        exitListener = null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        AppLog.logLiveCommon(TAG, "onPrepared ");
        durationSeconds = mediaPlayer.getDuration() / 1000;
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
        AppLog.logLiveCommon(TAG,
                "duration = " + mediaPlayer.getDuration() + " width = " + videoWidth + " height = " + videoHeight);
        // Only the metadata was needed, so the player is stopped and released right away.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playerReady = true;
        if (!cancelled && exitListener != null && exitListener.getScreenRecordExitDialogNotShow()) {
            shareVideo(durationSeconds, videoWidth, videoHeight);
            // Cleared so that a later shareIfReady does not share a second time.
            playerReady = false;
            return;
        }
        exitListener = null;
    }

    /**
     * Missing room info, an empty key or any zero dimension or duration clears active without
     * calling reset. Otherwise it posts the relative objectKey with the measured values to the
     * share endpoint.
     */
    private void shareVideo(int durationSeconds, int videoWidth, int videoHeight) {
        if (roomInfo == null || StringUtils.isBlank(objectKey) || durationSeconds == 0
                || videoWidth == 0 || videoHeight == 0) {
            setActive(false);
            return;
        }
        ApiRequests.getInstance().getVideoShare(roomInfo.getRoomId(),
                objectKey, durationSeconds, 1, videoWidth, videoHeight, source, new ResponseCallback() {

                    @Override
                    public void completed(Object object) {
                        handleShareResult((ResponseVideoShare) object);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        // The failure event is logged, active is cleared and the context and
                        // listener are dropped.
                        EventTracker.triggerEventWithDetail(AppManager.getInstance().getContext(),
                                "click_sharevideo_result",
                                "failed");
                        setActive(false);
                        reset();
                        AppLog.logLiveCommon(TAG, "video/share failure");
                    }

                    public void handleShareResult(ResponseVideoShare response) {
                        // A missing context, whether reset has already run or the Activity is
                        // gone, ends the flow quietly and clears active.
                        if (contextRef == null) {
                            setActive(false);
                            return;
                        }
                        Context context = contextRef.get();
                        if (context == null) {
                            setActive(false);
                            return;
                        }
                        // The success event and the clearing of active happen before the cancel
                        // check, so a late cancel still ends active.
                        EventTracker.triggerEventWithDetail(AppManager.getInstance().getContext(),
                                "click_sharevideo_result",
                                "success");
                        setActive(false);
                        AppLog.logLiveCommon(TAG, "video/share completed ");
                        if (cancelled) {
                            return;
                        }
                        // If the response is unsuccessful or has no data, nothing is shown and the
                        // context is kept.
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            if (context != null && !StringUtils.isBlank(filePath)
                                    && response.getData().getVideoUrl() != null && response.getData().getWeiboCopywriter() != null
                                    && response.getData().getOtherCopywriter() != null) {

                                // Saves the local recording to the gallery before sharing. reset
                                // then releases the context after the share call.
                                DensityUtils.saveVideoToGallery(AppManager.getInstance().getContext(), filePath);
                                ToastUtils.show(ResourceUtils.getString(R.string.toast_save_screen_record_video_success));

                                ServiceLocator.getInstance().getShareService().shareRecordedVideo(context, source, roomInfo, response.getData());
                                reset();
                            } else {
                                ToastUtils.show(ResourceUtils.getString(R.string.toast_upload_scree_record_video_fail) + "0");
                            }
                        }
                    }
                });
    }

    /**
     * Clears active and the context first. It then marks the run as cancelled and turns off the
     * failure toast before asking OssManager to cancel the bucket and ossUrl object.
     */
    public void cancelUpload(String reason) {
        setActive(false);
        reset();
        cancelled = true;
        showErrorToast = false;
        if (ossUploader != null && uploadInfo != null) {
            ossUploader.cancelUpload(uploadInfo.getBucketName(), ossUrl, reason);
        }
    }

    /**
     * Shares the stored metadata once; the flag is cleared first, so repeated calls do nothing
     * until onPrepared sets it again.
     */
    public void shareIfReady() {
        if (playerReady) {
            playerReady = false;
            shareVideo(durationSeconds, videoWidth, videoHeight);
        }
    }
}
