/*
 * Runs one publish job from start to finish. start stores the params and timestamp, and
 * uploadFiles installs an uploader callback and branches on the media type. Image posts are
 * compressed on a worker thread before upload, and the uploader's success triggers the server
 * publish request. Outcomes end in handleImgTxtSuccess, handleAudioSuccess or handleFailure, which
 * reset state, notify the listener and add a report log entry. publishView, state, progress and
 * startTime live on the singleton and are overwritten by each start. Listener calls are posted
 * through one Handler, while failure toasts and analytics events fire on the calling thread.
 */
package com.solrino.base.publish;

import android.graphics.BitmapFactory;
import android.os.Handler;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.AppManager;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataAudioResp;
import com.solrino.base.bean.data.DataImgTxtResp;
import com.solrino.base.bean.data.ImgInfo;
import com.solrino.base.bean.data.ImgTxtBody;
import com.solrino.base.bean.response.ResponseTimeline;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.publish.video.PublishVideoParams;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ImageUtil;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.utils.upload.FileUploader;
import com.solrino.base.utils.upload.UploadCallback;
import com.solrino.library.thread.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.bean.Image;

/**
 * 发布文件管理类
 * 压缩、上传oss、端上入库上传
 *
 */

public class PublishFileManager {

    private static final String TAG = "PublishFileManager";
    /**
     * Params of the current job; replaced by each start and read again later by notifySuccess
     * through getMediaType.
     */
    private PublishVideoParams publishView;
    private PublishListener listener;
    private Handler handler;
    /**
     * Set to 1 by uploadFiles and set back to 0 by every success and failure path; exposed through
     * getState.
     */
    private int state = 0;
    private FileUploader uploader;
    /**
     * Share of the progress range given to the file upload: uploader progress 50 is reported as
     * 45, and oss success then reports 90.
     */
    private static final float PROGRESS_UPLOAD_RATIO = 0.90f;
    /**
     * Last value passed to notifyProgress, reset to 0 on success or failure; returned by
     * getProgress.
     */
    private float progress;
    /**
     * Set by start and used as the begin time of every report log entry for that job.
     */
    private long startTime;

    /**
     * The holder class delays creating the singleton until getInstance first runs, and JVM class
     * initialisation makes sure only one instance is built.
     */
    private static final class InstanceHolder {
        public static final PublishFileManager instance = new PublishFileManager();
    }

    public static PublishFileManager getInstance() {
        return InstanceHolder.instance;
    }

    private PublishFileManager() {
        // A no-argument Handler binds to the Looper of the thread that first calls getInstance, so
        // every posted listener callback runs on that thread.
        handler = new Handler();
        uploader = new FileUploader();
    }

    /**
     * startTime is taken before any work, so report logs cover compression, upload and the server
     * request.
     */
    public void start(PublishVideoParams publishView) {
        startTime = System.currentTimeMillis();
        this.publishView = publishView;
        uploadFiles(this.publishView);
    }

    private void uploadFiles(final PublishVideoParams publishView) {
        if (publishView == null) {
            return;
        }
        // Marks the job busy before any asynchronous work begins.
        state = 1;

        uploader.setRequestPage(publishView.getRequestPage());

        // The shared uploader's callback is replaced on every job, so it reports only to the
        // latest job's params.
        uploader.setCallback(new UploadCallback() {
            @Override
            public void onProgress(int progress) {
                notifyProgress(PROGRESS_UPLOAD_RATIO * progress);
            }

            @Override
            public void onSuccess(List<String> ossUrls) {
                AppLog.logLiveCommon(TAG, "on oss success " + ossUrls);
                notifyProgress(90);
                // The urls are copied into a new list before being stored on the params; the job
                // then moves on to the server publish step.
                publishView.setOssUrls(new ArrayList<String>(ossUrls));
                publishToServer(publishView);
            }

            @Override
            public void onFailure(String errorMsg, List<String> faileUrls) {
                state = 0;
                handleFailure(publishView, PublishListener.ERROR_UPLOAD, "upload to oss fail, errorMsg:" + errorMsg);
            }
        });

        // Media type 9 goes through compression before upload, 10 uploads the local audio path
        // directly, and any other value starts no work.
        int mediaType = publishView.getMediaType();
        switch (mediaType) {
            case 9: // 图文
                compressImages(publishView);
                break;
            case 10: // 音频
                uploadVideo(publishView);
                break;
            case -1:
            default:
                break;

        }

    }

    /**
     * 压缩图片
     */
    private void compressImages(final PublishVideoParams publishView) {
        // An empty or null image list fails at once with ERROR_EMPTY, before any status is posted.
        final List<Image> images = publishView.getLocalImgs();
        if (images == null || images.isEmpty()) {
            handleFailure(publishView, PublishListener.ERROR_EMPTY, "imgs is empty");
            return;
        }
        // Status 9 is posted before compression starts, so the listener can show it while the
        // worker runs.
        notifyStatus(9);
        // Compression and upload run on TaskExecutor, off the calling thread; a compression
        // failure is reported from that worker thread.
        TaskExecutor.getInstance().submitWithPriority(new Runnable() {
            @Override
            public void run() {
                if (compressImageList(images)) {

                    // Paths are collected after compressImageList has replaced each image's path
                    // with its compressed file, so the uploader receives the compressed files.
                    List<String> list = new ArrayList<String>();
                    for (int i = 0; i < images.size(); ++i) {
                        list.add(images.get(i).path);
                    }
                   uploader.upload(list, 13);
                } else {
                    handleFailure(publishView, PublishListener.ERROR_COMPRESS, "compressImage fail");
                }
            }
        }, 1);
    }

    /**
     * Compresses each image in place: its path becomes the compressed file, and its width and
     * height are read from that file. Returns false at the first null image or missing compressed
     * file, and images handled before that point stay modified.
     */
    private boolean compressImageList(List<Image> images) {
        if (images == null || images.isEmpty()) {
            AppLog.logLiveCommon(TAG, "compressImage list empty");
            return false;
        }
        for (int i = 0; i < images.size(); i++) {
            Image image = images.get(i);

            if (image == null) {
                AppLog.logLiveCommon(TAG, "compressImage file not exist");
                return false;
            }
            File file = ImageUtil.compressImageFile(image.path, -1, true);
            if (file == null || !file.exists()) {
                AppLog.logLiveCommon(TAG, "compressImage FILE NOT exit");
                return false;
            }
            // 上传图片文件的地址
            String uploadFilePath = file.getAbsolutePath();

            // 获得图片的宽高
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and loads
            // no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(uploadFilePath, options);
            int height = options.outHeight;
            int width = options.outWidth;

            image.path = uploadFilePath;
            image.setHeight(height);
            image.setWidth(width);
            AppLog.logLiveCommon(TAG, "compressImage uploadFilePath = " + uploadFilePath);
        }
        return true;
    }

    private void uploadVideo(PublishVideoParams publishView) {
        // The single local audio path is wrapped in a list for the uploader; status 10 is posted
        // after the upload call.
        List<String> audio = new ArrayList<String>();
        audio.add(publishView.getLocalAudioPath());

        uploader.upload(audio, 12);

        notifyStatus(10);
    }

    /**
     * 发布动态
     */
    private void publishToServer(final PublishVideoParams publishView) {
        AppLog.logLiveCommon(TAG, "publish to server params = " + publishView);
        final int mediaType = publishView.getMediaType();
        // Media type -1 is rejected before posting; the switch below then runs on the handler
        // thread.
        if (publishView.getMediaType() == -1) {
            handleFailure(publishView, PublishListener.ERROR_EMPTY, "MEDIA_TYPE_NONE");
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                AppLog.logLiveCommon(TAG, "publish video mediaType:" + mediaType);
                switch (mediaType) {
                    case 9: // 图文
                        publishImageText(publishView);
                        break;
                    case 10: // 音频
                        publishAudio(publishView);
                        break;
                    case -1:
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 发送图文
     */
    private void publishImageText(final PublishVideoParams publishView) {
        int mediaType = publishView.getMediaType();
        List<String> ossUrls = publishView.getOssUrls();

        if (ossUrls == null || ossUrls.isEmpty()) {
            handleFailure(publishView, PublishListener.ERROR_EMPTY, "request service error，ossUrls is null");
            return;
        }
        AppLog.logLiveCommon(TAG, "publish img txt " + ossUrls.size());
        // Each oss url is paired with the local image at the same index to get its size; for
        // example, 3 urls and 2 local images leave the third ImgInfo with only a url.
        ArrayList<ImgInfo> imgList = new ArrayList<ImgInfo>();
        List<Image> localImgs = publishView.getLocalImgs();
        int size = ossUrls.size();
        for (int i = 0; i < size; i++) {
            ImgInfo imgInfo = new ImgInfo();
            imgInfo.setUrl(ossUrls.get(i));
            if (i < localImgs.size()) {
                Image selectPic = localImgs.get(i);
                imgInfo.setWidth(selectPic.getWidth());
                imgInfo.setHeight(selectPic.getHeight());

            }
            imgList.add(imgInfo);
        }

        String page = publishView.getRequestPage();
        String title = publishView.getTitle();
        String desc = publishView.getIntroduce();
        String tag = publishView.getTagId();

        // The group activity id comes from the PublishParams singleton, not from the job params.
        long activityId = PublishParams.getInstance().getGroupActivityId();
        ImgTxtBody body = new ImgTxtBody();

        body.setImgList(imgList);
        body.setTitle(title);
        body.setIntroduce(desc);
        body.setTags(tag);
        body.setGroupActivityId(activityId);

        ApiRequests.getInstance().publishImgTxt(page, body, new ResponseCallback() {
            @Override
            public void completed(Object t) {
                ResponseTimeline response = (ResponseTimeline) t;
                onTimelineResponse(response);
            }

            @Override
            public void failure(Throwable throwable) {
                handleFailure(publishView, PublishListener.ERROR_NETWORK, throwable != null ? throwable.getMessage() : "null");
            }

            // Success needs a successful response with an image-text payload; any other response
            // is reported as ERROR_SERVICE, while transport failures become ERROR_NETWORK.
            public void onTimelineResponse(ResponseTimeline response) {
                if (response != null && response.isSuccess()) {
                    TimelineItemResp dataBean = response.getData();
                    if (dataBean != null && dataBean.getImgTxtResp() != null) {
                        DataImgTxtResp itemData = dataBean.getImgTxtResp();
                        handleImgTxtSuccess(publishView, itemData);
                    } else {
                        handleFailure(publishView, PublishListener.ERROR_SERVICE, "request service error，response.getData is null");
                    }
                } else {
                    handleFailure(publishView, PublishListener.ERROR_SERVICE, "request service error, response is null");
                }
            }
        });
    }

    /**
     * 发送音频
     */
    private void publishAudio(final PublishVideoParams publishView) {
        String page = publishView.getRequestPage();
        int mediaType = publishView.getMediaType();
        List<String> ossUrls = publishView.getOssUrls();
        if (ossUrls == null || ossUrls.isEmpty()) {
            handleFailure(publishView, PublishListener.ERROR_EMPTY, "request service error，urls empty");
            return;
        }
        // 音频只有一个
        String url = ossUrls.get(0);
        // Duration, file size, title, introduction and tag id come from the job params.
        int duration = publishView.getDuration();
        long fileSize = publishView.getFileSize();
        String desc = publishView.getIntroduce();
        String title = publishView.getTitle();
        String tag = publishView.getTagId();
        long activityId = PublishParams.getInstance().getGroupActivityId();
        ApiRequests.getInstance().publishTimelineWithMedia(page, url, duration, fileSize, title, desc, tag, activityId, new ResponseCallback() {
            @Override
            public void completed(Object t) {
                ResponseTimeline response = (ResponseTimeline) t;
                onTimelineResponse(response);
            }

            @Override
            public void failure(Throwable throwable) {
                handleFailure(publishView, PublishListener.ERROR_NETWORK, "request service error, throwable:" + (throwable != null ? throwable.getMessage() : "null"));
            }

            // Same checks as the image-text request, except that success needs an audio payload.
            public void onTimelineResponse(ResponseTimeline response) {
                if (response != null && response.isSuccess()) {
                    TimelineItemResp dataBean = response.getData();
                    if (dataBean != null && dataBean.getAudioResp() != null) {
                        DataAudioResp itemData = dataBean.getAudioResp();
                        handleAudioSuccess(publishView, itemData);
                    } else {
                        handleFailure(publishView, PublishListener.ERROR_SERVICE, "request service error，response.getData is null");
                    }
                } else {
                    handleFailure(publishView, PublishListener.ERROR_SERVICE, "request service error, response is null");
                }
            }
        });
    }

    /**
     * Common failure path: resets state, notifies the listener, then adds a report entry whose
     * first argument is "0" for type 9 and "1" for type 10; other types log nothing.
     */
    private void handleFailure(PublishVideoParams publishView, int errorCode, String errorMsg) {
        state = 0;
        int mediaType = publishView.getMediaType();
        notifyFailure(mediaType, errorCode, errorMsg);
        long end = System.currentTimeMillis();
        // Code and message joined with a dash, for example ERROR_UPLOAD with "x" gives "1-x"; the
        // same string fills two arguments of the event.
        String errorCodeStr = errorCode + "-" + errorMsg;
        String duration = errorCode + "-" + errorMsg;
        switch (mediaType) {
            case 9: {
                LogReportManager.getInstance().addLog(LogEventFactory.feedUploadEvent("0", errorCodeStr, duration, startTime, end));
                break;
            }
            case 10:
                LogReportManager.getInstance().addLog(LogEventFactory.feedUploadEvent("1", errorCodeStr, duration, startTime, end));
                break;
            case -1:
            default:
                break;
        }
    }

    /**
     * Wraps the server payload in a timeline item of type 38 with the current user attached,
     * notifies success and logs a "0" success entry that starts at startTime.
     */
    private void handleImgTxtSuccess(PublishVideoParams publishView, DataImgTxtResp itemData) {
        state = 0;
        //将服务端返回数据封装到TimelineItem
        TimelineItemResp timelineItem = new TimelineItemResp();
        timelineItem.setImgTxtResp(itemData);
        timelineItem.setItemType(38);
        timelineItem.setUserRespFromChild(ServiceLocator.getInstance().getAccountService().getUserInfo());
        notifySuccess(timelineItem);
        long end = System.currentTimeMillis();
        LogReportManager.getInstance().addLog(LogEventFactory.feedUploadEvent("0", "200-success", "200-success", startTime, end));
    }

    /**
     * Audio counterpart of handleImgTxtSuccess: item type 37 and a "1" success entry.
     */
    private void handleAudioSuccess(PublishVideoParams publishView, DataAudioResp itemData) {
        state = 0;
        TimelineItemResp timelineItem = new TimelineItemResp();
        timelineItem.setAudioResp(itemData);
        timelineItem.setItemType(37);
        timelineItem.setUserRespFromChild(ServiceLocator.getInstance().getAccountService().getUserInfo());
        notifySuccess(timelineItem);
        long end = System.currentTimeMillis();
        LogReportManager.getInstance().addLog(LogEventFactory.feedUploadEvent("1", "200-success", "200-success", startTime, end));
    }

    public int getState() {
        return state;
    }

    /**
     * The listener is read when each posted runnable runs, so a listener set or detached later
     * decides who gets callbacks that are already queued.
     */
    public void setListener(PublishListener listener) {
        this.listener = listener;
    }

    /**
     * 上传状态切换，跟进实际音视频等情况，自定义
     */
    private void notifyStatus(final int status) {
        // Posting keeps listener calls on the handler's thread even when status changes come from
        // the worker.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStatusChanged(status);
                }
            }
        });
    }

    private void notifyProgress(final float progress) {
        // Stored before posting, so getProgress sees the new value at once, before the listener is
        // called.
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

    private void notifySuccess(final TimelineItemResp item) {
        this.progress = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {

                // With no listener attached, a success toast is shown instead.
                if (listener != null) {
                    listener.onSuccess(item);
                } else {
                    ToastUtils.showRes(R.string.upload_success);
                }

                // Audio jobs also tell the media service the new item's id and the request page,
                // or an empty page when no params are set.
                if (getMediaType() == 10) {
                    DataAudioResp audioResp = item.getAudioResp();
                    if (audioResp != null) {
                        ServiceLocator.getInstance().getMediaService().onAudioPublished(audioResp.getId(), publishView != null ? publishView.getRequestPage() : "");
                    }
                }
                return;
            }

        });

        String result = "yes";

        // The analytics event with result yes is sent right away, without waiting for the posted
        // runnable.
        trackEvent("default", "post_finish_request", "1", "publish_file", "result", result);
    }

    private void notifyFailure(int mediaType, final int errorCode, final String errorMsg) {

        AppLog.logLiveCommon(TAG, "publish file error; errorCode:" + errorCode + ", errorMsg:" + errorMsg);
        this.progress = 0;
        // For types 9 and 10 the toast is shown at once on the calling thread and is skipped for
        // ERROR_NETWORK; onError itself is posted to the handler.
        if (mediaType == 9
                || mediaType == 10) {

            if (errorCode != PublishListener.ERROR_NETWORK) {
                ToastUtils.showText(AppManager.getInstance().getContext().getString(R.string.publish_community_content_fail));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }
        });

        String result = "no";

        trackEvent("default", "post_finish_request", "1", "publish_file", "result", result);
    }

    /**
     * 当前上传进度
     */
    public float getProgress() {
        return progress;
    }

    /**
     * Returns -1 when no job has been started.
     */
    public int getMediaType() {
        PublishVideoParams v = publishView;
        return v != null ? v.getMediaType() : -1;
    }

    public void detachListener() {
        this.listener = null;
    }


    /**
     * Sends one analytics event whose extras hold a single key/value pair.
     */
    public void trackEvent(String page, String event, String position, String expId, String key, String content) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put(key, content);
        AnalyticsTracker.getInstance().newEvent(page, event).setPosition(position).setExtras(eventMap).setExpId(expId).send();
    }
}
