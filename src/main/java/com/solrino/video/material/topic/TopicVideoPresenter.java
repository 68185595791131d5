/*
 * Drives a single playback screen for topic, video, material and outer-link content: it loads the
 * item's details, plays its URL in a UXVideoView, overlays scrolling danmaku, and handles like,
 * follow, comment, share and dubbing actions. bindVideoView must run first, because it stores the
 * video view, installs the player listeners and creates uiHandler. setDanmakuContext must run
 * before any danmaku is built, and loadContent then starts the load that ends in playVideo.
 * onPrepared starts playback, the 500 ms progress loop and the first danmaku window load, and the
 * progress loop keeps reloading danmaku in 3-minute windows. Every network callback checks that
 * the view is still alive before touching it, and results land in fields such as userId, videoId
 * and the content objects, which the later actions read.
 */
package com.solrino.video.material.topic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataAnchor;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataCommentList;
import com.solrino.base.bean.data.DataHomeTopicContent;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataMaterial;
import com.solrino.base.bean.data.DataMaterialDetail;
import com.solrino.base.bean.data.DataVideoShare;
import com.solrino.base.bean.data.DataVideoTopicContent;
import com.solrino.base.bean.response.ResponseCommentInfo;
import com.solrino.base.bean.response.ResponseDanmuList;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseLikeInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseRelation;
import com.solrino.base.bean.response.ResponseVideoShare;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.cache.PrivilegeUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.share.ShareInfo;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.user.UserInfoProvider;
import com.solrino.base.utils.CommentToaster;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.LevelResources;
import com.solrino.base.utils.ToastUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.network.NetworkUtil;
import com.solrino.library.view.DrawableSpan;
import com.solrino.player.PlayerConfig;
import com.solrino.player.UXVideoView;
import com.solrino.video.CacheVideoViewFactory;
import com.solrino.video.R;
import com.solrino.video.comment.list.VideoCommentFragment;
import com.solrino.video.material.dubbing.MixingActivity;
import com.solrino.video.network.VideoApiManager;
import com.solrino.video.network.data.DataOutlinkResult;
import com.solrino.video.network.response.DataMaterialDetailResponse;
import com.solrino.video.network.response.ResponseHomeVideoDetail;
import com.solrino.video.network.response.ResponseTopicProductionInfo;
import com.solrino.video.util.ActionReporter;
import com.solrino.weakhandler.WeakHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import tv.danmaku.uxijk.media.player.IMediaPlayer;
import tv.danmaku.uxijk.media.player.IjkMediaPlayer;

/**
 * <p>视频相关操作presenter</p>.
 *
 */

public class TopicVideoPresenter extends BasePresenter<TopicVideoView> implements SeekBar.OnSeekBarChangeListener {
    /**
     * What the two message codes mean: MSG_BUILD_DANMAKU goes to danmakuHandler on the background
     * thread with raw comments, and MSG_SHOW_DANMAKU comes back to uiHandler with the built
     * danmaku list.
     */
    private static final int MSG_BUILD_DANMAKU = 101;
    private static final int MSG_SHOW_DANMAKU = 102;
    /**
     * Set only by bindVideoView, and most methods use it without a null check, so the view must be
     * bound before loading, seeking or toggling playback.
     */
    private UXVideoView videoView;
    /**
     * Created at the end of bindVideoView and shared by the progress loop, the control hide timer,
     * the watch report, the replay task and the MSG_SHOW_DANMAKU delivery.
     */
    private WeakHandler uiHandler;
    /**
     * The content id passed to loadContent, reused later as the target of comment, danmaku list
     * and share requests.
     */
    private long videoId;
    private long themeId;
    /**
     * Chooses the branch in loadContent: 3 and 2 are marked video and material by the code's own
     * comments, 4 and 5 play an outer-link result, and any other value loads a topic production.
     * Value 1 also enables the watch report, topic likes and topic sharing.
     */
    private int contentType;
    /**
     * Played when an outer-link screen has no result, and its being non-empty is also what allows
     * the seek to startPosition after prepare.
     */
    private String fallbackUrl;
    private int startPosition;
    /**
     * When true, the comment list is opened once a video or topic detail load finishes; reload
     * passes false, so a retry does not reopen it.
     */
    private boolean autoPlay;

    /**
     * Each of these three is filled only by its own detail load (topic, video, material), so
     * actions that depend on them do nothing while the matching one is still null.
     */
    private DataVideoTopicContent topicContent;
    private DataHomeVideoContent videoContent;
    private DataMaterial material;
    private DanmakuContext danmakuContext;

    /**
     * Set only when contentType is 3, just before the path is handed to the player, and passed
     * into the play event log as the start time.
     */
    private long playStartTime;
    /**
     * Assigned only by loadVideoDetail, and reportPlayEvent logs nothing while it is null, so only
     * video content produces a play event.
     */
    private TimelineItemResp timelineItem;
    private VideoCommentFragment commentFragment;

    // 弹幕加载：按视频当前时间取一段窗口（每3分钟自动重新拉取）
    private long windowStartMs = 0L;
    /**
     * 3 × 60 × 1000 = 180000 ms, so each danmaku request covers three minutes of playback.
     */
    private final long danmakuWindowMs = 3 * 60 * 1000L;
    /**
     * Started lazily by the first large danmaku batch and quit in onUIDestory; danmakuHandler runs
     * on its looper.
     */
    private HandlerThread danmakuThread;
    private Handler danmakuHandler;

    /**
     * Author uid, 0 until a video or topic detail response supplies one; toggleFollow does nothing
     * while it is 0, and showComments compares it with the signed-in uid.
     */
    private long userId = 0L;

    /**
     * Becomes true in onPrepared and is not reset here; loadDanmaku only reads the player position
     * once this is set.
     */
    private boolean prepared = false;
    private boolean seekOnStart = false;
    /**
     * Set when playback completes and cleared when togglePlayPause restarts it, which is the
     * moment danmaku are reloaded from the current position.
     */
    private boolean completed = false;

    /**
     * One-shot latch: reportPlayEvent clears it after the first logged event, so a success and a
     * later error never both get reported.
     */
    private boolean analyticsPending = true;

    /**
     * Posted by scheduleHideControls 3 seconds after controls are shown, and cancelled whenever
     * they are shown again.
     */
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            getUI().showControls(false);
        }
    };
    /**
     * Self-reposting loop: each run pushes the position to the UI, checks the danmaku window and
     * schedules itself 500 ms later. It stops once the UI is gone, or when pause or completion
     * removes it.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            int position = videoView.getCurrentPosition();
            if (getUI() == null || getUI().isDestoryed()) {
                return;
            }
            // 弹幕窗口：当前时间超出本窗口3分钟则自动重新拉取后续弹幕
            checkDanmakuWindow(videoView.getCurrentPosition());
            getUI().updateProgress(position);
            uiHandler.postDelayed(progressTask, 500);
        }
    };
    /**
     * Posted 5 seconds after prepare, only for contentType 1; if playback is paused earlier the
     * callback is not removed, so it still fires on time.
     */
    private Runnable reportWatchTask = new Runnable() {
        @Override
        public void run() {
            // 观看超过5秒上报
            if (topicContent != null) {
                long id = topicContent.getId();
                // Sends the topic content id with the screen's source tag; success and failure are
                // only written to the log, and the UI is never touched.
                VideoApiManager.getInstance().deleteVideoRecord(id, "Android_TopicVideoActivity", new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleResponse((ResponseNoData) data);
                    }

                    public void handleResponse(ResponseNoData response) {
                        AppLog.logLiveCommon("TopicVideoPresenter", "report topic content watched success");
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        AppLog.logLiveCommon("TopicVideoPresenter", "report topic content watched failure");
                    }

                    @Override
                    public boolean isDealErrorCode(int errorCode, String msg) {
                        return true;
                    }
                });
            }
        }
    };

    /**
     * Posted 10 seconds after completion, and removed by togglePlayPause when the user starts
     * playback again before it fires.
     */
    private Runnable replayHideTask = new Runnable() {
        @Override
        public void run() {
            getUI().startDanmaku();
        }
    };


    /**
     * Must be called before loadContent: it records the fallback URL, the start position and the
     * landscape flag, wires every player callback, and creates uiHandler, which
     * scheduleHideControls and the progress loop require.
     */
    public void bindVideoView(UXVideoView videoView, String fallbackUrl, int startPosition, boolean seekOnStart) {
        this.videoView = videoView;
        this.fallbackUrl = fallbackUrl;
        this.startPosition = startPosition;
        this.seekOnStart = seekOnStart;
        this.videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                // Set before loadDanmaku so that the danmaku window starts at the player's current
                // position rather than at 0.
                prepared = true;
                loadDanmaku();
                getUI().showLoading(false);
                // Playback is started here explicitly; for outer links configurePlayer turns off
                // start-on-prepared, so this call is what begins playback.
                videoView.start();

                // The resume seek needs both a non-empty fallback URL and a positive
                // startPosition; for example, startPosition 0 plays from the start and never
                // requests landscape, even with seekOnStart set.
                if (!TextUtils.isEmpty(fallbackUrl) && startPosition > 0) {
                    videoView.seekTo(startPosition);
                    if (seekOnStart) {
                        getUI().requestLandscape();
                    }
                }
                // Logs success only if no earlier event was logged and timelineItem is set; later
                // prepares do not log again.
                reportPlayEvent("200-success");

                getUI().onVideoStateChanged(false, false, "");
                getUI().resumeDanmakuIfNotPaused();
                getUI().setTotalDuration(videoView.getDuration());
                getUI().setPlayingState(true);
                // start loop progress
                uiHandler.removeCallbacks(progressTask);
                uiHandler.postDelayed(progressTask, 500);

                if (contentType == 1) {
                    uiHandler.postDelayed(reportWatchTask, 5000);
                }
                scheduleHideControls(true);
            }
        });
        this.videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // The loop is stopped before the UI check, so it halts even when the screen is
                // already gone.
                uiHandler.removeCallbacks(progressTask);
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                completed = true;
                getUI().setPlayingState(false);
                scheduleHideControls(false);
                // play end -> reset to 0:00
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getUI().updateProgress(0);
                    }
                }, 500);
                uiHandler.postDelayed(replayHideTask, 10000);
            }
        });
        this.videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // Every error is offered to the one-shot play event log as the code plus
                // "-onError" (for example "-1004-onError") before any UI handling.
                reportPlayEvent(what + "-onError");
                // Only the listed codes show the retry view and a toast, each after its own
                // liveness check; any other code changes nothing on screen, and every path returns
                // false.
                switch (what) {
                    case -110:
                        if (getUI() == null || getUI().isDestoryed()) {
                            return false;
                        }
                        getUI().showRetry();
                        getUI().showToast("");
                        break;
                    case -1004:
                        if (getUI() == null || getUI().isDestoryed()) {
                            return false;
                        }
                        getUI().showRetry();
                        getUI().showToast("");
                        break;
                    case -1010:
                        if (getUI() == null || getUI().isDestoryed()) {
                            return false;
                        }
                        getUI().showRetry();
                        getUI().showToast("不支持该视频格式");
                        break;
                    case 1:
                        if (getUI() == null || getUI().isDestoryed()) {
                            return false;
                        }
                        getUI().showRetry();
                        getUI().showToast("发生未知错误");
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        this.videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                // Every info event is reported as handled, with no other action.
                return true;
            }
        });
        uiHandler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only MSG_SHOW_DANMAKU is acted on: the layer is disabled while the batch built
                // in the background is added, then it seeks to the current position so the new
                // items line up with playback.
                if (msg.what == MSG_SHOW_DANMAKU && getUI() != null && !getUI().isDestoryed()) {
                    getUI().setDanmakuEnabled(false);
                    List<BaseDanmaku> danmakus = (List<BaseDanmaku>) msg.obj;
                    for (BaseDanmaku danmaku : danmakus) {
                        getUI().addDanmaku(danmaku);
                    }
                    getUI().seekDanmaku(videoView.getCurrentPosition());
                }
                return true;
            }
        });
    }


    /**
     * An id of 0 is rejected, after hiding the loading view, except for contentType 4 and 5, which
     * play from the outer-link result or fallbackUrl and need no id. The arguments are stored
     * before dispatch because the asynchronous callbacks, reload and the later actions read these
     * fields.
     */
    public void loadContent(long id, long themeId, int contentType, boolean autoPlay) {
        if (id == 0 && contentType != 4 && contentType != 5) {
            getUI().showLoading(false);
            return;
        }
        this.videoId = id;
        this.themeId = themeId;
        this.contentType = contentType;
        this.autoPlay = autoPlay;
        if (contentType == 3) {
            // video
            loadVideoDetail(id);
        } else if (contentType == 2) {
            // material
            loadMaterialDetail(id);
        } else if (contentType == 4 ||
                contentType == 5) {
            // configurePlayer hands the view its own player before the path is set, so the outer
            // link plays with the result's user agent and referer options.
            DataOutlinkResult dataOutlinkResult = getUI().getOuterVideoInfo();
            if (dataOutlinkResult != null) {
                configurePlayer(dataOutlinkResult);
                videoView.setVideoPath(dataOutlinkResult.getUrl(), 8);
                if (getUI() != null && !getUI().isDestoryed()) {
                    getUI().showLoading(true);
                }
            } else {
                // With no outer-link result the fallback URL goes through playVideo, which for
                // contentType 4 on Wi-Fi routes it through the proxy cache.
                playVideo(fallbackUrl);
            }
        } else {
            loadTopicDetail(id);
        }
    }

    /**
     * Repeats the last load with the stored arguments and autoPlay false, so a retry shows loading
     * again without reopening the comment list.
     */
    public void reload() {
        getUI().showLoading(true);
        loadContent(videoId, themeId, contentType, false);
    }

    /**
     * Chain from response to timeline item to video content; a null at any level shows the retry
     * view instead of playing, and the author uid comes from the item's child user.
     */
    private void loadVideoDetail(long videoId) {
        VideoApiManager.getInstance().fetchHomeVideoDetail(videoId, "Android_TopicVideoActivity", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleResponse((ResponseHomeVideoDetail) data);
            }

            public void handleResponse(ResponseHomeVideoDetail response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().showLoading(false);
                if (response != null) {
                    timelineItem = response.getData();
                    if (timelineItem != null) {
                        videoContent = timelineItem.getVideoResp();
                        DataLogin dataLogin = timelineItem.getUserRespFromChild();
                        if (dataLogin != null) {
                            userId = dataLogin.getUid();
                        }
                        if (videoContent != null) {
                            getUI().setLikeState(videoContent.getIsLiked() == 1);
                            getUI().onVideoStateChanged(true, true, videoContent.getCoverPic());
                            getUI().setTitle(videoContent.getIntroduce());
                            String url = videoContent.getVideoUrl();
                            playVideo(url);
                        } else {
                            getUI().showRetry();
                        }
                    } else {
                        getUI().showRetry();
                    }
                    // Runs whenever the response was non-null, so the comment list opens even if a
                    // missing item or video already put up the retry view.
                    if (autoPlay) {
                        getUI().showCommentList();
                    }

                } else {
                    getUI().showRetry();
                }
            }

            @Override
            public void failure(Throwable e) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().showLoading(false);
                getUI().showRetry();
            }
        });
    }

    /**
     * Besides playing, this shows the author and starts a follow-state lookup; a null response
     * only hides the loading view and shows no retry.
     */
    private void loadTopicDetail(long id) {
        VideoApiManager.getInstance().fetchTopicProduction(id, "Android_TopicVideoActivity", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleResponse((ResponseTopicProductionInfo) data);
            }

            public void handleResponse(ResponseTopicProductionInfo response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().showLoading(false);
                if (response != null) {
                    DataHomeTopicContent topicContent = response.getData();
                    if (topicContent != null) {
                        DataAnchor userResp = topicContent.getUserResp();
                        if (userResp != null) {
                            userId = userResp.getId();
                            getUI().showAuthor(userResp.getHeadPortraitUrl(), userResp.getNickname());
                            loadFollowState(userId);
                        }
                        DataVideoTopicContent contentResp = topicContent.getContentResp();
                        if (contentResp != null) {
                            // Qualified with the outer class because the local variable above
                            // shadows the field of the same name.
                            TopicVideoPresenter.this.topicContent = contentResp;
                            getUI().setLikeState(contentResp.getIsLiked() == 1);
                            getUI().onVideoStateChanged(true, true, TopicVideoPresenter.this.topicContent.getCoverPic());
                            getUI().setTitle(TopicVideoPresenter.this.topicContent.getTitle());
                            getUI().setPublishTime(DateUtils.formatDate(contentResp.getCreateTime()));
                            String url = contentResp.getPlayUrl();
                            playVideo(url);
                        } else {
                            getUI().showRetry();
                        }
                    } else {
                        getUI().showRetry();
                    }
                    if (autoPlay) {
                        getUI().showCommentList();
                    }
                }
            }

            @Override
            public void failure(Throwable e) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().showLoading(false);
                getUI().showRetry();
            }
        });
    }

    /**
     * A null response returns before the loading view is hidden, unlike the other two detail
     * loads.
     */
    private void loadMaterialDetail(long id) {
        VideoApiManager.getInstance().fetchMaterialDetail(id, "Android_TopicVideoActivity", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleResponse((DataMaterialDetailResponse) data);
            }

            public void handleResponse(DataMaterialDetailResponse response) {
                if (getUI() == null || getUI().isDestoryed() || response == null) {
                    return;
                }
                getUI().showLoading(false);
                DataMaterialDetail detail = response.getData();
                if (detail != null) {
                    material = detail.getMaterialResp();
                    if (material != null) {
                        getUI().onVideoStateChanged(true, true, material.getCoverPic());
                        getUI().setTitle(material.getTitle());
                        String url = material.getPlayUrl();
                        playVideo(url);
                    } else {
                        getUI().showRetry();
                    }
                } else {
                    getUI().showRetry();
                }
            }

            @Override
            public void failure(Throwable e) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().showLoading(false);
                getUI().showRetry();
            }
        });
    }

    /**
     * When the author is the signed-in user the follow control is hidden and no request is sent; a
     * failed lookup leaves the control as it was.
     */
    private void loadFollowState(long userId) {
        long currentUserId = ServiceLocator.getInstance().getAccountService().getUserId();
        if (currentUserId == userId) {
            getUI().setFollowVisible(false);
            return;
        }
        ApiRequests.getInstance().getRelation(currentUserId, userId, "Android_TopicVideoActivity", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleResponse((ResponseRelation) data);
            }

            public void handleResponse(ResponseRelation response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    if (response.getData() != null) {
                        getUI().setFollowState(response.getData().isFollow());
                    }
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    /**
     * On Wi-Fi, except for contentType 5, the path given to the player is the proxy cache's URL
     * for the source, so playback goes through that cache; otherwise the source URL is used
     * directly. The loading view stays up until onPrepared hides it.
     */
    private void playVideo(String url) {
        if (NetworkUtil.isWifi(getContext()) && contentType != 5) {
            String proxyUrl = CacheVideoViewFactory.getInstance().getProxyCache().getProxyUrl(url);
            videoView.setVideoPath(proxyUrl, 7);
        } else {
            videoView.setVideoPath(url, 7);
        }
        if (contentType == 3) {
            // video
            playStartTime = System.currentTimeMillis();
        }
        if (getUI() != null && !getUI().isDestoryed()) {
            getUI().showLoading(true);
        }
    }

    /**
     * Left empty, so dragging does not seek; the seek happens once, when the touch is released.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // just stop auto hide timer
        scheduleHideControls(false);
    }

    /**
     * The bar's progress is used as a millisecond position for the player seek, the progress label
     * and the danmaku seek alike, then the controls are re-armed to hide.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        videoView.seekTo(progress);
        getUI().updateProgress(progress);
        getUI().seekDanmaku(progress);

        scheduleHideControls(true);
    }

    /**
     * Always shows the controls and cancels any pending hide, and re-arms the 3-second hide only
     * when the argument is true and the player is playing. Passing false therefore keeps the
     * controls visible until the next call.
     */
    public void scheduleHideControls(boolean autoPlay) {
        getUI().showControls(true);
        uiHandler.removeCallbacks(hideControlsTask);
        if (autoPlay && videoView.isPlaying()) {
            uiHandler.postDelayed(hideControlsTask, 3000);
        }
    }

    /**
     * Topics (contentType 1) toggle through requestTopicLike and every other type through
     * requestVideoLike; the current liked flag 1 sends 2 and anything else sends 1. With no loaded
     * content nothing is sent, though the non-topic branch still records the tracking event.
     */
    public void toggleLike() {
        scheduleHideControls(true);
        if (contentType == 1) {
            if (topicContent != null) {
                if (topicContent.getIsLiked() == 1) {
                    requestTopicLike(topicContent.getId(), 2);
                } else {
                    requestTopicLike(topicContent.getId(), 1);
                }
            }
        } else {
            if (videoContent != null) {
                if (videoContent.getIsLiked() == 1) {
                    requestVideoLike(videoContent.getId(), 2);
                } else {
                    requestVideoLike(videoContent.getId(), 1);
                }
            }
            EventTracker.track(getContext(), "click_chosenvideolist_onevideo_attitude");
        }
    }

    /**
     * The liked flag and the UI change only after a successful response: 1 marks the item liked,
     * and any other value stores 0. On failure both stay as they were.
     */
    private void requestTopicLike(long id, int isLiked) {
        VideoApiManager.getInstance().postVideoStatus(id, isLiked, "Android_TopicVideoActivity", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleResponse((ResponseNoData) data);
            }

            public void handleResponse(ResponseNoData response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                if (isLiked == 1) {
                    getUI().setLikeState(true);
                    topicContent.setIsLiked(1);
                } else {
                    getUI().setLikeState(false);
                    topicContent.setIsLiked(0);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    /**
     * Same success-only update as topic likes, followed by a like report that carries the UI's
     * hash code and the updated video content.
     */
    public void requestVideoLike(long id, int isLiked) {
        ApiRequests.getInstance().requestLike(2, id, isLiked, "Android_TopicVideoActivity", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleResponse((ResponseLikeInfo) data);
            }

            public void handleResponse(ResponseLikeInfo response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                if (isLiked == 1) {
                    getUI().setLikeState(true);
                    videoContent.setIsLiked(1);
                } else {
                    getUI().setLikeState(false);
                    videoContent.setIsLiked(0);
                }
                ActionReporter.reportVideoLike(getUI().hashCode(), videoContent);
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    /**
     * The pause branch stops the progress loop, calls startDanmaku and keeps the controls shown.
     * The play branch cancels the pending replay task and restarts the loop after 1 second. When
     * playback had completed, danmaku are refetched for a window starting at the current position
     * and the completed flag is cleared.
     */
    public void togglePlayPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            uiHandler.removeCallbacks(progressTask);
            getUI().setPlayingState(false);
            getUI().startDanmaku();
            scheduleHideControls(false);
            if (contentType == 3) {
                EventTracker.track(getContext(), "click_chosenvideolist_onevideo_pause");
            }
        } else {
            videoView.start();
            uiHandler.removeCallbacks(replayHideTask);
            uiHandler.removeCallbacks(progressTask);
            uiHandler.postDelayed(progressTask, 1000);
            getUI().setPlayingState(true);
            getUI().resumeDanmaku();
            // 播完后点播放，重新拉取弹幕
            if (completed) {
                loadDanmaku();
                getUI().seekDanmaku(videoView.getCurrentPosition());
                completed = false;
            }
            scheduleHideControls(true);
            if (contentType == 3) {
                EventTracker.track(getContext(), "click_chosenvideolist_onevideo_play");
            }
        }
    }

    /**
     * Stops and releases the player and drops any queued danmaku build; the danmaku thread itself
     * is quit in onUIDestory.
     */
    public void release() {
        videoView.stopPlayback();
        videoView.release(true);
        if (danmakuHandler != null) {
            danmakuHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Material needs a loaded material and a positive themeId, while other types use the topic's
     * own material and theme ids. Either way the tracking event fires and the screen finishes,
     * even when nothing was launched.
     */
    public void openDubbing() {
        if (contentType == 2) {
            // material
            if (material != null && themeId > 0) {
                MixingActivity.launch(getContext(), material.getId(), themeId);
            }
            EventTracker.track(getContext(), "click_piabutton_player");
            getUI().finish();
        } else {
            if (topicContent != null) {
                MixingActivity.launch(getContext(), topicContent.getMaterialId(), topicContent.getThemeId());
            }
            EventTracker.track(getContext(), "click_piabutton_player");
            getUI().finish();
        }
    }

    /**
     * Same steps as the pause branch of togglePlayPause, but does nothing when the player is not
     * playing.
     */
    private void pausePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
            uiHandler.removeCallbacks(progressTask);
            getUI().setPlayingState(false);
            getUI().startDanmaku();
            scheduleHideControls(false);
            if (contentType == 3) {
                EventTracker.track(getContext(), "click_chosenvideolist_onevideo_pause");
            }
        }
    }

    /**
     * Uses the share info fetched for videoId; a response with no data shows the timeout toast,
     * and a null response or a failure shows nothing.
     */
    private void shareVideo() {
        ApiRequests.getInstance().fetchVideoShareInfo(videoId, "Android_TopicVideoActivity", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleResponse((ResponseVideoShare) data);
            }

            public void handleResponse(ResponseVideoShare response) {
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }
                if (response != null) {
                    DataVideoShare dataVideoShare = response.getData();
                    if (null != dataVideoShare) {
                        shareToPlatform(videoId, userId, dataVideoShare, "Android_TopicVideoActivity");
                    } else {
                        getUI().showToast(R.string.video_live_sdk_net_time_out);
                    }
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    /**
     * Same handling as shareVideo but through the share-link request, and the tracking event is
     * recorded at once without waiting for the response.
     */
    private void shareTopic() {
        VideoApiManager.getInstance().fetchVideoShareLink(videoId, "Android_TopicVideoActivity", new ResponseCallback() {

            @Override
            public void completed(Object data) {
                handleResponse((ResponseVideoShare) data);
            }

            public void handleResponse(ResponseVideoShare response) {
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }
                if (response != null) {
                    DataVideoShare dataVideoShare = response.getData();
                    if (null != dataVideoShare) {
                        shareToPlatform(videoId, userId, dataVideoShare, "Android_TopicVideoActivity");
                    } else {
                        getUI().showToast(R.string.video_live_sdk_net_time_out);
                    }
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
        EventTracker.track(getContext(), "click_sharecontent_themeinfo");
    }

    private void shareToPlatform(long videoId, long uid, DataVideoShare shareData, String referUrl) {
        // A share response with no thumbnail falls back to a fixed image address before the share
        // info is built.
        String imgurl = shareData.getThumbImageUrl();
        if (TextUtils.isEmpty(imgurl)) {
            imgurl = "http://img.example/p201607273041431801576847739.png";
        }
        ShareInfo shareInfoSina = ShareInfo.ShareInfoBuilder.create(0, "", referUrl, videoId)
                .setAppName(shareData.getTitle())
                .setTitle(shareData.getOtherCopywriter())
                .setThumbnail(shareData.getWeiboCopywriter())
                .setShareDescQq(shareData.getVideoUrl())
                .setShareDescWxTime(imgurl)
                .setReportBean(12, uid, videoId, 0)
                .build();

        ServiceLocator.getInstance().getShareService().share(
                this.getContext(), shareInfoSina, null);
    }

    /**
     * Only contentType 3 and 1 can share; any other type does nothing.
     */
    public void share() {
        if (contentType == 3) {
            shareVideo();
            EventTracker.track(getContext(), "click_chosenvideolist_onevideo_share");
        } else if (contentType == 1) {
            shareTopic();
        }
    }

    /**
     * The previous fragment with the same tag is removed in the same transaction, so at most one
     * comment fragment is added per call. isAuthor is always false for material; for other types
     * it compares the signed-in uid with userId, which stays 0 until a detail load sets it.
     */
    public void showComments(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("VideoCommentsFragment");
        if (prev != null) {
            transaction.remove(prev);
        }

        boolean isAuthor = false;
        if (contentType != 2) {
            long currUid = ServiceLocator.getInstance().getAccountService().getUserId();
            isAuthor = currUid == userId;
        }
        commentFragment = VideoCommentFragment.newInstance(videoId, isAuthor);

        transaction.add(commentFragment, "VideoCommentsFragment");
        // The commit is allowed after state is saved, and because it is asynchronous the send
        // listener set just below is already in place when the fragment attaches.
        transaction.commitAllowingStateLoss();
        commentFragment.setSendListener(new VideoCommentFragment.OnCommentSendListener() {
            @Override
            public void onSend(String content) {
                sendComment(content);
            }
        });
    }

    /**
     * Empty text is ignored. Signed-in users below the comment level limit get the limit dialog
     * instead; guests skip the level check.
     */
    public void sendComment(final String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        UserInfoProvider userInfoProvider = ServiceLocator.getInstance().getAccountService();
        if (!userInfoProvider.isGuest()) {
            if (userInfoProvider.getCurrentUser().getLevel() < userInfoProvider.getCommentLevelLimit()) {
                PrivilegeUtils.showCommentLevelLimitDialog(getContext());
                return;
            }
        }
        int pos = 0;
        // A comment sent at the very end is stamped between duration and duration + 1999 ms (for
        // example 60000 to 61999 for a 60 s clip); otherwise it takes the current position, or 0
        // before playback has moved.
        if (videoView.getCurrentPosition() == videoView.getDuration()) {
            Random r = new Random();
            pos = videoView.getDuration() + r.nextInt(2000);
        } else if (videoView.getCurrentPosition() > 0) {
            pos = videoView.getCurrentPosition();
        }

        int type = 2;
        if (contentType == 1) {
            type = 4;
        }
        // The type code depends only on whether the content is a topic, and videoId fills both
        // target id slots.
        ApiRequests.getInstance().getCommentInfo(1, videoId, type, videoId, type, null, content, pos,
                0, 0, "Android_TopicVideoActivity", new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleResponse((ResponseCommentInfo) data);
                    }

                    public void handleResponse(ResponseCommentInfo response) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        if (response != null) {
                            CommentToaster.showCommentToast(response.getData());
                        }
                        if (commentFragment != null) {
                            commentFragment.refreshAndClearInput(true);
                        }
                        getUI().setCommentListEnabled(true);
                        // Only a playing video gets the local danmaku; a paused one is resumed
                        // instead, and after completion that resume also refetches danmaku from
                        // the server.
                        if (videoView.isPlaying()) {
                            showDanmaku(content);
                        }
                        if (!videoView.isPlaying()) {
                            togglePlayPause();
                        }
                        EventTracker.track(getContext(), "pia_comment_success");
                    }

                    @Override
                    public void failure(Throwable e) {

                    }
                });
    }

    /**
     * Builds the sender's own danmaku in red and places it 1 second ahead of the playhead, for
     * example 12000 ms becomes 13000. At the very end the base time is taken as 0, so it lands at
     * 1000. If the factory returns null, nothing is shown.
     */
    private void showDanmaku(String content) {
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null) {
            return;
        }
        danmaku.text = buildDanmakuText(content);
        danmaku.padding = 5;
        danmaku.priority = 1;
        danmaku.isLive = true;
        int time = videoView.getCurrentPosition() != videoView.getDuration() ? videoView.getCurrentPosition() : 0;
        time = time + 1000;
        danmaku.setTime(time);
        danmaku.textSize = DensityUtils.spToPx(AppManager.getInstance().getContext(), 12);
        danmaku.padding = DensityUtils.dpToPx(AppManager.getInstance().getContext(), 8);
        danmaku.textColor = 0xffff0000;
        danmaku.textShadowColor = 0;
        getUI().addDanmaku(danmaku);
    }

    /**
     * Text longer than 40 characters keeps its first 39 plus "...", so 50 characters become 42.
     * The six-character placeholder "bitmap" is covered by a DrawableSpan over indices 0 to 6, so
     * the level icon of the signed-in account draws in its place. The icon bounds run from 8 to 23
     * dp across and from 0 to 19 dp down. If the resource is missing, the builder comes back
     * holding only the placeholder.
     */
    private SpannableStringBuilder buildDanmakuText(String content) {
        SpannableStringBuilder spannableStringBuilder = null;
        try {
            if (!TextUtils.isEmpty(content)) {
                if (content.length() > 40) {
                    content = content.substring(0, 39) + "...";
                }
            }
            spannableStringBuilder = new SpannableStringBuilder("bitmap");

            long userId = ServiceLocator.getInstance().getAccountService().getUserId();
            int res = LevelResources.getInstance().getChatListHead(AppManager.getInstance().getContext(), userId);
            Context context = AppManager.getInstance().getContext();
            Drawable bitmap = context.getResources().getDrawable(res);
            bitmap.setBounds(DensityUtils.dpToPx(context, 8), 0, DensityUtils.dpToPx(context, 23),
                    DensityUtils.dpToPx(context, 19));

            spannableStringBuilder.setSpan(new DrawableSpan(bitmap), 0, 6,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append("  " + content);
            spannableStringBuilder.append("  ");
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return spannableStringBuilder;
    }

    /**
     * Must be set before any danmaku is built, because showDanmaku and buildDanmakus use its
     * factory without a null check.
     */
    public void setDanmakuContext(DanmakuContext danmakuContext) {
        this.danmakuContext = danmakuContext;
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Negative positions are ignored. A refetch happens when playback leaves the current window in
     * either direction: with windowStartMs 0, position 180000 triggers one, and so does a seek
     * back to 100000 after the window moved to 200000.
     */
    private void checkDanmakuWindow(int currentMs) {
        if (currentMs < 0) {
            return;
        }
        if (currentMs < windowStartMs || currentMs >= windowStartMs + danmakuWindowMs) {
            loadDanmaku();
        }
    }

    /**
     * The window starts at the player's current position once prepared (clamped at 0), otherwise
     * at 0, and ends 180000 ms later; at position 200000 it requests 200000 to 380000 with the
     * total duration. Up to 200 comments are built right here, after disabling the layer; larger
     * lists go to the background thread. A failure leaves the current danmaku in place.
     */
    public void loadDanmaku() {
        long startMs = 0L;
        if (videoView != null && prepared) {
            if (videoView != null) {
                startMs = videoView.getCurrentPosition();
            }
            if (startMs < 0) {
                startMs = 0L;
            }
            windowStartMs = startMs;
        } else {
            windowStartMs = 0L;
        }
        long durationMs = videoView != null ? videoView.getDuration() : 0L;
        long endMs = windowStartMs + danmakuWindowMs;
        ApiRequests.getInstance().getDanmuList(videoId, windowStartMs, endMs, durationMs, "Android_TopicVideoActivity", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleResponse((ResponseDanmuList) data);
            }

            public void handleResponse(ResponseDanmuList response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                if (response != null) {
                    DataCommentList danmuList = response.getData();
                    if (danmuList != null) {
                        List<DataComment> datas = danmuList.getData();
                        if (datas != null) {
                            //大于200个，排队加载
                            if (datas.size() > 200) {
                                enqueueDanmaku(datas);
                            } else {
                                getUI().setDanmakuEnabled(false);
                                buildDanmakus(datas, true);
                            }
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable e) {

            }

            @Override
            public boolean isDealErrorCode(int errorCode, String msg) {
                return true;
            }
        });

    }

    /**
     * The thread and its handler are created once, on the first large batch, and reused. Lists are
     * built there without adding them to the view, and a non-empty result is posted to uiHandler
     * as MSG_SHOW_DANMAKU, so only the UI thread adds danmaku in this path.
     */
    private void enqueueDanmaku(List<DataComment> data) {
        if (danmakuThread == null) {
            danmakuThread = new HandlerThread("danmu_thread");
            danmakuThread.start();

            danmakuHandler = new Handler(danmakuThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_BUILD_DANMAKU:
                            List<DataComment> data = (List<DataComment>) msg.obj;
                            List<BaseDanmaku> danmakus = buildDanmakus(data, false);
                            if (danmakus != null && danmakus.size() > 0) {
                                Message message = Message.obtain();
                                message.what = MSG_SHOW_DANMAKU;
                                message.obj = danmakus;
                                uiHandler.sendMessage(message);
                            }
                            break;
                    }
                }
            };
        }
        Message message = danmakuHandler.obtainMessage();
        message.what = MSG_BUILD_DANMAKU;
        message.obj = data;
        danmakuHandler.sendMessage(message);
    }

    /**
     * Comments with empty text are skipped, and each remaining one becomes a white right-to-left
     * danmaku at its own time. With realTime they are also added to the view as they are built,
     * which is the path loadDanmaku uses. Finally the view is seeked to the current position, and
     * the built list is returned for the queued path.
     */
    private List<BaseDanmaku> buildDanmakus(List<DataComment> data, boolean realTime) {
        List<BaseDanmaku> barrages = new ArrayList<>();
        int duration = 0;
        if (videoView != null) {
            duration = videoView.getDuration();
        }
        for (DataComment comment : data) {
            String content = comment.getContent();
            if (TextUtils.isEmpty(content)) {
                continue;
            }
            //超过播放时长2秒以上的不加载
            if (duration > 0 && comment.getDanmakuTime() > (duration + 2000)) {
                continue;
            }
            BaseDanmaku barrage = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, danmakuContext);
            barrage.text = buildDanmakuText(content);
            barrage.textSize = DensityUtils.spToPx(AppManager.getInstance().getContext(), 12);
            barrage.padding = DensityUtils.dpToPx(AppManager.getInstance().getContext(), 8);
            barrage.textColor = 0xffffffff;
            barrage.textShadowColor = 0;
            barrage.setTime(comment.getDanmakuTime());
            barrages.add(barrage);
            // realTime时同时加入弹幕界面
            if (realTime) {
                addDanmaku(barrage);
            }
        }
        if (getUI() != null && !getUI().isDestoryed()) {
            getUI().seekDanmaku(videoView.getCurrentPosition());
        }
        return barrages;
    }

    private void addDanmaku(BaseDanmaku barrage) {
        if (getUI() == null || getUI().isDestoryed()) {
            return;
        }
        getUI().addDanmaku(barrage);
    }

    /**
     * On API 18 and above quitSafely lets messages that are already due finish before the looper
     * stops; older versions quit at once.
     */
    @Override
    public void onUIDestory() {
        super.onUIDestory();
        if (danmakuThread != null) {
            if (Build.VERSION.SDK_INT >= 18) {
                danmakuThread.quitSafely();
            } else {
                danmakuThread.quit();
            }
        }

    }

    public long getUserId() {
        return userId;
    }

    public long getVideoId() {
        return videoId;
    }

    /**
     * The argument is the current follow state: true sends an unfollow and false a follow, and the
     * UI changes only after a response. A follow response whose data has group type 1 and a toast
     * message also shows that message.
     */
    public void toggleFollow(boolean isFollow) {
        if (userId == 0) {
            return;
        }
        if (isFollow) {
            ApiRequests.getInstance().unfollowUser(userId, "Android_TopicVideoActivity", new ResponseCallback() {
                @Override
                public void completed(Object data) {
                    handleResponse((ResponseNoData) data);
                }

                public void handleResponse(ResponseNoData response) {
                    if (getUI() == null || getUI().isDestoryed()) {
                        return;
                    }
                    getUI().setFollowState(false);
                }

                @Override
                public void failure(Throwable e) {

                }
            });
        } else {
            ApiRequests.getInstance().followUser(userId, "Android_TopicVideoActivity", new ResponseCallback() {
                @Override
                public void completed(Object data) {
                    handleResponse((ResponseJoinGroupMsgData) data);
                }

                public void handleResponse(ResponseJoinGroupMsgData response) {
                    if (getUI() == null || getUI().isDestoryed()) {
                        return;
                    }
                    getUI().setFollowState(true);

                    if (null == response.getData()) {
                        return;
                    }

                    if (1 == response.getData().getGroupType()
                            && null != response.getData().getToastMessage()) {
                        ToastUtils.show(response.getData().getToastMessage());
                    }
                }

                @Override
                public void failure(Throwable e) {

                }
            });
        }
    }

    /**
     * Only the first event after timelineItem is set gets logged; while timelineItem is null
     * nothing is logged and the latch stays open.
     */
    private void reportPlayEvent(String eventMsg) {
        if (analyticsPending && null != timelineItem) {
            LogReportManager.getInstance().addLog(LogEventFactory.starVideoPlayEvent(playStartTime, eventMsg, timelineItem));
            //防止播放失败重复上报
            analyticsPending = false;
        }
    }

    //此类方法为outer link setting
    private void configurePlayer(DataOutlinkResult videoResult) {
        // Builds a fresh IjkMediaPlayer from the stored player settings (hardware decoding and
        // auto-rotate, OpenSL ES, overlay format defaulting to RV32), adds the outer link's user
        // agent and a Referer header, and hands it to the view.
        PlayerConfig playerConfig = new PlayerConfig(getContext());
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();

        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR);
        if (playerConfig.isMediaCodecEnabled()) {
            ijkMediaPlayer.setOption(4, "mediacodec", 1);
            if (playerConfig.isAutoRotate()) {
                ijkMediaPlayer.setOption(4, "mediacodec-auto-rotate", 1);
            } else {
                ijkMediaPlayer.setOption(4, "mediacodec-auto-rotate", 0);
            }
        } else {
            ijkMediaPlayer.setOption(4, "mediacodec", 0);
        }
        if (playerConfig.isOpenSLES()) {
            ijkMediaPlayer.setOption(4, "opensles", 1);
        } else {
            ijkMediaPlayer.setOption(4, "opensles", 0);
        }

        String overlayFormat = playerConfig.getOverlayFormat();
        if (TextUtils.isEmpty(overlayFormat)) {
            ijkMediaPlayer.setOption(4, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        } else {
            ijkMediaPlayer.setOption(4, "overlay-format", overlayFormat);
        }

        // With start-on-prepared turned off, playback waits for the start call made in onPrepared.
        ijkMediaPlayer.setOption(4, "start-on-prepared", 0);

        ijkMediaPlayer.setOption(1, "http-detect-range-support", 0);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "liveBroadcast", 0);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "user-agent", videoResult.getUserAgent());
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "headers", "Referer:" + videoResult.getLinkUrl());

        if (videoView != null) {
            videoView.setOutIjkMediaPlayer(ijkMediaPlayer);
        }
    }
}
