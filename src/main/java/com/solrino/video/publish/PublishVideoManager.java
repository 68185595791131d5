/*
 * Drives a video publish from upload to finished transcode and reports progress, success and
 * failure to one UploadListener. A local video is first uploaded through the VideoUploader
 * singleton, which fills in the remote video and cover urls, and then goes down the same path as
 * an outlink video. publishOutlink sends the publish request, and handleVideoStatus reads the
 * upload status that comes back. Until the status is STATUS_DONE, pollVideoStatus schedules a
 * delayed MSG_POLL on the handler; its callback calls queryVideoStatus, which feeds the answer
 * back into handleVideoStatus. All publishes share this singleton's flags, progress, poll counter,
 * start time and log data, so a new publish overwrites what the last one left.
 */
package com.solrino.video.publish;

import android.os.Handler;
import android.os.Message;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.manage.upload.VideoUploader;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.publish.UploadListener;
import com.solrino.base.publish.video.PublishVideoParams;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ToastUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.R;
import com.solrino.video.network.VideoApiManager;
import com.solrino.video.network.data.DataOutlinkResult;
import com.solrino.video.network.response.ResponseOutlinkParseResult;
import com.solrino.video.network.response.ResponsePublishVideoResult;
import com.solrino.weakhandler.WeakHandler;

import java.util.HashMap;

/**
 * Description 视频发布管理者
 */
public class PublishVideoManager {

    /**
     * Server upload status codes compared in handleVideoStatus: 4 ends polling with success, while
     * 1, 2 and 3 each move the progress a step and polling continues.
     */
    public static final int STATUS_TRANSCODE = 3;

    public static final int STATUS_PUBLISH = 2;

    public static final int STATUS_DONE = 4;

    private static final String TAG = "PublishVideoManager";

    /**
     * The what code of the delayed status query message; its arg1 carries the media type and its
     * obj the video id as a boxed long.
     */
    private static final int MSG_POLL = 0x01;

    // oss上传占整个上传过程的90%
    private static final float UPLOAD_PROGRESS_RATIO = 0.9f;

    // 最大请求次数
    private static final int MAX_POLL_COUNT = 35;

    // 请求每隔5s请求一次
    private static final int POLL_INTERVAL_MS = 5000;

    public static final int INSTANCE = 0x01;
    /**
     * 外链视频是否正在发布
     */
    private int outlinkPublishing = 0;

    /**
     * 本地视频是否正在发布
     */
    private int localPublishing = 0;

    /**
     * 当前轮询次数
     */
    private int pollCount = 0;
    /**
     * Start of the current publish in milliseconds, used as the start time of every logged upload
     * event. publishOutlink resets it, so for a local video the events logged after the upload are
     * timed from the publish request rather than from the start of the upload.
     */
    private long startTime;

    /**
     * Single receiver of progress, success and error. A later setListener replaces it and release
     * clears it, and every call on it is made through handler.post after a null check.
     */
    private UploadListener listener;

    /**
     * Carries both the delayed poll messages and the posted listener callbacks, so removing its
     * callbacks in release stops both.
     */
    private WeakHandler handler;

    /**
     * Last progress percentage on a 0 to 100 scale, readable through getProgress; it is reset to 0
     * on success and on failure.
     */
    private float progress;

    /**
     * Log data attached to every upload event. publishLocalVideo replaces it with its argument; an
     * outlink publish creates one if none is held and sets its source to "0".
     */
    private DataLogcenterM logData;

    /**
     * Private so that the only instance is the one built by InstanceHolder; the handler callback
     * unpacks a poll message and runs the status query.
     */
    private PublishVideoManager() {
        handler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(
                    android.os.Message msg) {
                if (msg.what == MSG_POLL) {
                    // obj was set from a long, so the cast unboxes the Long back into the video
                    // id.
                    long videoId = (long) msg.obj;
                    int mediaType = msg.arg1;
                    queryVideoStatus(mediaType, videoId);
                }
                // Every message is reported as handled, including any that is not MSG_POLL.
                return true;
            }
        });
    }

    /**
     * Holder idiom: the JVM initializes this class on the first getInstance call, so the singleton
     * is created lazily and only once, without locking.
     */
    private static final class InstanceHolder {
        private static final PublishVideoManager INSTANCE = new PublishVideoManager();
    }

    public static PublishVideoManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Asks the server to parse an outlink and hands the result to callback, which may be null. A
     * parsed result with data goes to onOutlinkResult. A failed parse or missing data calls
     * onLoadingChanged(true), while a request failure calls onLoadingChanged(false).
     */
    public void parseOutlink(String videoUrl, String videoSource, final OutlinkCallback callback) {
        VideoApiManager.getInstance().parseOutlink(videoUrl, videoSource, new ResponseCallback() {
            @Override
            public void completed(Object result) {
                handleOutlinkResult(((ResponseOutlinkParseResult) result));
            }

            @Override
            public void failure(Throwable throwable) {
                if (callback != null) {
                    callback.onLoadingChanged(false);
                }
            }

            public void handleOutlinkResult(ResponseOutlinkParseResult result) {
                if (result != null && result.isSuccess()) {
                    AppLog.logLiveCommon(TAG, "outlink parse success");
                    DataOutlinkResult dataOutlinkResult = result.getData();
                    if (dataOutlinkResult != null) {
                        if (callback != null) {
                            callback.onOutlinkResult(dataOutlinkResult);
                        }
                    } else {
                        if (callback != null) {
                            callback.onLoadingChanged(true);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onLoadingChanged(true);
                    }
                }
            }
        });
    }

    /**
     * Starts a local publish by setting the local flag and uploading the local video and cover.
     * The uploader's 0 to 100 progress is scaled into the first 90 percent; for example, 50
     * becomes 45. On success the returned urls are stored in params, and publishOutlink continues
     * with the params' own media type. Null params return at once without touching any state.
     */
    public void publishLocalVideo(final PublishVideoParams params, final String tag, DataLogcenterM logData) {
        if (params == null) {
            return;
        }
        startTime = System.currentTimeMillis();
        localPublishing = 1;
        this.logData = logData;

        VideoUploader videoUploader = VideoUploader.getInstance();
        videoUploader.setTag(tag);
        // The uploader is a singleton, so this replaces whatever listener an earlier publish set
        // on it.
        videoUploader.setListener(new VideoUploader.UploadListener() {
            @Override
            public void onProgress(int progress) {
                updateProgress(progress * UPLOAD_PROGRESS_RATIO);
            }

            @Override
            public void onUploadSuccess(String url, String coverUrl) {
                updateProgress(UPLOAD_PROGRESS_RATIO * 100);
                params.setUrl(url);
                params.setCoverUrl(coverUrl);
                publishOutlink(params, tag);
            }

            @Override
            public void onError(String errorMsg) {
                localPublishing = 0;
                // notifyFailure does not use the 7 passed as media type; error code 1 marks an
                // upload failure.
                notifyFailure(7, 1, "upload to oss fail, errorMsg:" + errorMsg);
            }
        });
        videoUploader.uploadVideo(params.getLocalVideoPath(), params.getLocalCoverPath());
    }

    /**
     * Sends the publish request for params that already hold remote urls, either straight from an
     * outlink or after a local upload. Media type 2 marks an outlink publish and sets its flag.
     * Media type -1 returns without a request, after startTime has already been reset. The
     * response's video content goes to handleVideoStatus, and a failed request or an empty
     * response becomes error code 2.
     */
    public void publishOutlink(PublishVideoParams params, String tag) {
        if (params == null) {
            return;
        }
        startTime = System.currentTimeMillis();

        final int mediaType = params.getMediaType();

        if (params.getMediaType() == -1) {
            return;
        }

        if (params.getMediaType() == 2) {
            outlinkPublishing = 1;
            // The presenter passes no log data for an outlink publish, so one is created here when
            // none is left from an earlier publish.
            if (logData == null) {
                logData = new DataLogcenterM();
            }
            logData.setSource("0");
        }
        final String url = params.getUrl();
        final String coverUrl = params.getCoverUrl();
        final String outLinkUrl = params.getOutLinkUrl();
        final String tagId = params.getTagId();
        final long materialId = params.getMaterialId();
        final String title = params.getTitle();
        final String content = params.getIntroduce();
        final long animeId = params.getAnimeId();
        final long groupActivityId = params.getGroupActivityId();

        AppLog.logLiveCommon(TAG, "publish video mediaType:" + mediaType);

        VideoApiManager.getInstance().publishVideoWithDetails(mediaType, url, coverUrl,
                outLinkUrl, tagId, materialId, title, content, animeId, groupActivityId, tag, new ResponseCallback() {

                    @Override
                    public void completed(Object result) {
                        handlePublishResult(((ResponsePublishVideoResult) result));
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        handleError(mediaType, 2, "request service error, throwable:"
                                + (throwable == null ? "null" : throwable.getMessage()));
                    }

                    public void handlePublishResult(ResponsePublishVideoResult response) {
                        if (response != null && response.isSuccess()) {
                            DataHomeVideoContent homeVideoContent = response.getData();
                            if (homeVideoContent != null) {
                                handleVideoStatus(mediaType, homeVideoContent);
                            } else {
                                handleError(mediaType, 2, "request service error，response.getData is null");
                            }
                        } else {
                            handleError(mediaType, 2, "request service error, response is null");
                        }
                    }
                });
    }

    /**
     * Clears the flag of the failed publish, chosen by media type: 2 is the outlink flag, and 0,
     * 1, 6, 7 and 8 the local one. Any other type leaves both flags as they are. The failure is
     * then reported, with msgTag as the error code.
     */
    private void handleError(int mediaType, int msgTag, String msg) {
        if (mediaType == 2) {
            outlinkPublishing = 0;
        } else if (mediaType == 7
                || mediaType == 1
                || mediaType == 6
                || mediaType == 0
                || mediaType == 8) {
            localPublishing = 0;
        }
        notifyFailure(mediaType, msgTag, msg);

    }

    /**
     * Acts on the upload status of a published video. For an outlink, statuses 1, 2 and 3 show 25,
     * 50 and 75 percent. For a local video the status is added onto the 90 percent the upload
     * reached, so 1, 2 and 3 give 92.5, 95 and 97.5. STATUS_DONE logs the event, clears the flag
     * and reports success; any other status schedules another query. Media types outside 2, 0, 1,
     * 6, 7 and 8 get no notification and no further query.
     */
    private void handleVideoStatus(int mediaType, DataHomeVideoContent homeVideoContent) {

        if (mediaType == 2) {
            if (homeVideoContent.getUploadStatus() == STATUS_DONE) {
                LogReportManager.getInstance()
                        .addLog(LogEventFactory.videoUploadEvent(startTime, System.currentTimeMillis(),
                                logData.getSource(), "200-success", logData));
                TimelineItemResp itemResp = buildTimelineItem(homeVideoContent);
                notifySuccess(itemResp);
                AppLog.logLiveCommon(TAG, "transCode done notify home of outlink");
                outlinkPublishing = 0;

            } else {
                // Outlink progress is only updated while a listener is set; a status other than 1,
                // 2 or 3 leaves the progress as it was.
                if (listener != null) {
                    if (homeVideoContent.getUploadStatus() == 1) {
                        updateProgress(100 * 0.25f);
                    } else if (homeVideoContent.getUploadStatus() == STATUS_PUBLISH) {
                        updateProgress(100 * 0.5f);
                    } else if (homeVideoContent.getUploadStatus() == STATUS_TRANSCODE) {
                        updateProgress(100 * 0.75f);
                    }
                }
                AppLog.logLiveCommon(TAG, "loop publish video result of outlink");
                pollVideoStatus(mediaType, homeVideoContent.getId());
            }
        } else if (mediaType == 0
                || mediaType == 1
                || mediaType == 6
                || mediaType == 7
                || mediaType == 8) {
            if (homeVideoContent.getUploadStatus() == STATUS_DONE) {
                AppLog.logLiveCommon(TAG, "transCode done notify home of localVideo");

                LogReportManager.getInstance()
                        .addLog(LogEventFactory.videoUploadEvent(startTime, System.currentTimeMillis(),
                                        logData.getSource(), "200-success", logData));
                localPublishing = 0;
                notifySuccess(buildTimelineItem(homeVideoContent));
            } else {
                // Statuses above STATUS_DONE reach 100 or more and are reported as success in the
                // branch below; for example, 5 gives 90 + 12.5 = 102.5.
                float uploadProgress = 90 + 2.5f * (homeVideoContent.getUploadStatus());
                if (uploadProgress >= 100) {
                    notifySuccess(buildTimelineItem(homeVideoContent));
                } else {
                    updateProgress(uploadProgress);
                }

                AppLog.logLiveCommon(TAG, "loop publish video result of localVideo");

                pollVideoStatus(mediaType, homeVideoContent.getId());
            }

        }

    }

    /**
     * Wraps the video content as a timeline item of type 12, authored by the logged-in account,
     * which is the form onSuccess receives.
     */
    private TimelineItemResp buildTimelineItem(DataHomeVideoContent homeVideoContent) {
        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginData();
        TimelineItemResp itemResp = new TimelineItemResp();
        itemResp.setVideoResp(homeVideoContent);
        itemResp.setItemType(12);
        itemResp.setUserRespFromChild(dataLogin);
        return itemResp;
    }

    /**
     * Schedules the next status query 5 s later, or gives up with error code 4. The check runs
     * before the increment, so queries are scheduled while the count goes from 0 to 35. That makes
     * 36 in all, about 180 s of waiting before the timeout is reported.
     */
    private void pollVideoStatus(int mediaType, long videoId) {
        if (pollCount > MAX_POLL_COUNT) {
            pollCount = 0;
            localPublishing = 0;
            outlinkPublishing = 0;
            notifyFailure(mediaType, 4, "loop video status timeout");
        } else {
            // The counter is reset on timeout and on success; after other failures a later publish
            // starts from the count left by the previous one.
            pollCount++;
            // Message.obtain reuses a pooled message. The media type travels in arg1 so the
            // handler callback can pass it back to queryVideoStatus.
            Message message = Message.obtain();
            message.what = MSG_POLL;
            message.arg1 = mediaType;
            message.obj = videoId;
            handler.sendMessageDelayed(message, POLL_INTERVAL_MS);
        }
    }

    /**
     * Fetches the video's current state by id and routes it back into handleVideoStatus, which
     * decides whether to poll again. A request failure or an empty response ends the publish with
     * error code 3.
     */
    private void queryVideoStatus(final int mediaType, long videoId) {
        VideoApiManager.getInstance().publishVideo(videoId,
                "Android_PublishVideoFragment", new ResponseCallback() {

                    @Override
                    public void completed(Object result) {
                        handleQueryResult(((ResponsePublishVideoResult) result));
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        handleError(mediaType, 3,
                                "loop to query videoStatus error, throwable:" + (throwable == null ? "null" : throwable.getMessage()));
                    }

                    public void handleQueryResult(ResponsePublishVideoResult response) {
                        if (response != null && response.isSuccess()) {
                            DataHomeVideoContent homeVideoContent = response.getData();
                            if (homeVideoContent != null) {
                                handleVideoStatus(mediaType, homeVideoContent);
                            } else {
                                handleError(mediaType, 3, "loop to query videoStatus error, response.getData is null");
                            }
                        } else {
                            handleError(mediaType, 3, "loop to query videoStatus error, response is null");
                        }
                    }
                });
    }

    /**
     * Number of publishes in progress, from 0 to 2: each flag is 0 or 1, one for outlink and one
     * for local videos.
     */
    public int getPublishingCount() {
        return outlinkPublishing + localPublishing;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * The field is set at once, so getProgress sees the new value before the posted callback runs.
     * The listener is read inside the runnable, so a listener set or cleared in the meantime is
     * the one used.
     */
    private void updateProgress(final float progress) {
        this.progress = progress;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgress(progress);
                }

            }
        });
    }

    /**
     * Resets progress and the poll count for the next publish, shows a toast, posts onSuccess and
     * reports the result as yes. Clearing the publishing flags is left to the callers.
     */
    private void notifySuccess(final TimelineItemResp resp) {
        progress = 0;
        pollCount = 0;

        ToastUtils.showToast(AppManager.getInstance().getContext().getString(R.string.video_publish_video_successToast));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess(resp);
                }
            }
        });

        reportEvent("default", "post_finish_request", "1", "publish_video", "result", "yes");
    }

    /**
     * The callers pass error code 1 for the upload, 2 for the publish request, 3 for a status
     * query and 4 for a poll timeout. Besides the toast and the posted onError, the failure is
     * logged with the current startTime and logData and reported as no; mediaType is not used.
     */
    private void notifyFailure(int mediaType, final int errorCode, final String errorMsg) {
        AppLog.logLiveCommon(TAG, "publish video error; errorCode:" + errorCode + ", errorMsg:" + errorMsg);
        progress = 0;
        ToastUtils.showToast(AppManager.getInstance().getContext().getString(R.string.video_publish_video_errorToast));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }
        });

        LogReportManager.getInstance()
                .addLog(LogEventFactory.videoUploadEvent(startTime, System.currentTimeMillis(),
                        logData.getSource(), errorCode + "-" + errorMsg, logData));
        reportEvent("default", "post_finish_request", "1", "publish_video", "result", "no");
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Drops the listener and every pending message and runnable on the handler, which also cancels
     * a scheduled status query. The publishing flags, the poll count and the progress are left as
     * they were.
     */
    public void release() {
        listener = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Sends one analytics event whose parameters hold only the single key and value given.
     */
    public void reportEvent(String topic, String eventKey, String type, String pageName, String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        AnalyticsTracker.getInstance().newEvent(topic, eventKey).withType(type).withParams(map)
                .withPageName(pageName).report();
    }
}
