/*
 * Presents a single video page: it fetches a video's details by source type, drives the
 * UXVideoView player, keeps the progress bar in step, and handles likes, follows, sharing,
 * comments and scrolling danmaku overlays. bindVideoView must run first, because it installs the
 * player listeners and creates mainHandler, which loadVideo, playUrl and the danmaku path all use.
 * loadVideo picks a fetch by sourceType; each fetch callback fills the matching content field and
 * anchorUid, then playUrl starts buffering and onPrepared starts playback and the periodic tasks.
 * Danmaku are fetched in three-minute windows and turned into overlay items either on the main
 * thread or on a background HandlerThread whose results return through PreviewHandler. Most
 * network callbacks first check that the view still exists and is not destroyed.
 */
package com.solrino.video.preview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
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
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.cache.PrivilegeUtils;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.user.UserInfoProvider;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.share.ShareInfo;
import com.solrino.base.utils.CommentToaster;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.LevelResources;
import com.solrino.base.utils.ToastUtils;
import com.solrino.helper.PublishGuard;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.network.NetworkUtil;
import com.solrino.library.view.DrawableSpan;
import com.solrino.live.network.entity.data.DataLogin;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;

import tv.danmaku.uxijk.media.player.IMediaPlayer;
import tv.danmaku.uxijk.media.player.IjkMediaPlayer;

/**
 * Implements the seek bar listener so the page's seek bar can be wired straight to the presenter,
 * which then moves the player and the danmaku overlay together.
 */
public class VideoPreviewPresenter extends BasePresenter<PreviewVideoView> implements SeekBar.OnSeekBarChangeListener {
    /**
     * MSG_LOAD_DANMU is handled on the danmaku thread, MSG_SHOW_DANMU by PreviewHandler on the
     * main thread.
     */
    private static final int MSG_LOAD_DANMU = 101;
    private static final int MSG_SHOW_DANMU = 102;

    private UXVideoView videoView;
    private DataHomeVideoContent homeVideo;
    private DataVideoTopicContent topicContent;
    private DataMaterial material;
    private TimelineItemResp timelineItem;
    /**
     * Source of the video: 1 topic production, 2 material, 3 home timeline video, 4 and 5 outside
     * links; loadVideo sends any other value down the topic path.
     */
    private int sourceType;
    private long videoId;
    /**
     * Second id given to loadVideo; for materials it becomes the second argument of
     * MixingActivity.launch and must be above zero to be used.
     */
    private long extraId;
    /**
     * Created in bindVideoView; runs the progress, watch-report and replay runnables and receives
     * danmaku converted on the background thread.
     */
    private Handler mainHandler;
    /**
     * Set once the player reports it is prepared; loadDanmuWindow uses it to decide whether the
     * current position can be used as the window start.
     */
    private boolean prepared;
    private boolean pendingAutoPlay;
    private boolean seekOnStart;
    private int seekPosition;
    /**
     * Played by loadVideo when an outside-link source gets no link info from the view.
     */
    private String fallbackUrl;
    /**
     * Uid of the video's author; 0 means no author is known yet, which makes toggleFollow do
     * nothing.
     */
    private long anchorUid = 0;
    private VideoCommentFragment commentFragment;
    private Handler danmuHandler;
    private HandlerThread danmuThread;
    private DanmakuContext danmakuContext;
    /**
     * Start, in ms of playback, of the danmaku window last requested; each window spans
     * DANMU_WINDOW_MS, which is 180000 ms.
     */
    private long danmuWindowStart = 0;
    private final long DANMU_WINDOW_MS = 3 * 60 * 1000L;
    /**
     * Set by playUrl for home videos only and passed into the play-stat event.
     */
    private long playStartTime;
    /**
     * True from playback completion until the user starts playing again through togglePlayPause.
     */
    private boolean completed;
    /**
     * Cleared after the first stat is logged, so each presenter reports at most one play result.
     */
    private boolean shouldReportStat = true;

    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            getUI().toggleControls(false);
        }
    };

    /**
     * Polls the player every 500 ms and pushes the position to the progress bar; it reposts itself
     * until removed or until the view is gone, so every start path removes it before posting again
     * to keep a single loop.
     */
    private Runnable progressUpdateTask = new Runnable() {
        @Override
        public void run() {
            int position = videoView.getCurrentPosition();
            if (getUI() == null || getUI().isDestoryed()) {
                return;
            }
            getUI().updateProgress(position);
            mainHandler.postDelayed(this, 500);
        }
    };

    /**
     * Posted five seconds after a topic video (source 1) is prepared; it sends the topic content
     * id through deleteVideoRecord and only logs the outcome. onUIDestory removes it if it has not
     * run yet.
     */
    private Runnable reportWatchTask = new Runnable() {
        @Override
        public void run() {
            long contentId;
            if (topicContent != null) {
                contentId = topicContent.getId();
                VideoApiManager.getInstance().deleteVideoRecord(contentId, "Android_PreviewVideoActivity", new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData data) {
                        AppLog.logLiveCommon("TopicVideoPresenter", "report topic content watched success");
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        AppLog.logLiveCommon("TopicVideoPresenter", "report topic content watched failure");
                    }

                    @Override
                    public boolean isDealErrorCode(int code, String msg) {
                        return true;
                    }
                });
            }
        }
    };

    /**
     * Posted ten seconds after playback completes to pause the danmaku overlay; togglePlayPause
     * removes it when the user replays within that time.
     */
    private Runnable replayTask = new Runnable() {
        @Override
        public void run() {
            getUI().pauseDanmaku();
        }
    };

    /**
     * Must be called before loadVideo: it wires the player callbacks and creates mainHandler,
     * which playback, progress and danmaku code all use. url, seekMs and seek are stored in
     * fields, but the prepared listener reads the captured arguments directly.
     */
    public void bindVideoView(UXVideoView video, String url, int seekMs, boolean seek) {
        videoView = video;
        fallbackUrl = url;
        seekPosition = seekMs;
        seekOnStart = seek;

        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                if (getUI() == null || getUI().isDestoryed()) return;
                prepared = true;
                getUI().setLoading(false);
                // Playback is started here on prepare; the outside-link player is configured with
                // start-on-prepared off, so this call is what starts it.
                videoView.start();

                // A start offset applies only with a non-empty url and seekMs above zero, e.g.
                // seekMs 15000 jumps to 15 s; the danmaku overlay is resumed there only when seek
                // is true.
                if (!TextUtils.isEmpty(url)) {
                    if (seekMs > 0) {
                        videoView.seekTo(seekMs);
                        if (seek) {
                            getUI().resumeDanmakuIfAllowed();
                        }
                    }
                }
                // Logged at most once per presenter and only when a home timeline item was loaded;
                // see reportStat.
                reportStat("200-success");
                getUI().onPlaybackInfo(false, false, "");
                getUI().setDuration(videoView.getDuration());
                getUI().setPlayingState(true);
                // Removing first keeps a single progress loop even if the player prepares again.
                mainHandler.removeCallbacks(progressUpdateTask);
                mainHandler.postDelayed(progressUpdateTask, 500);
                // Only topic videos schedule the watch report.
                if (sourceType == 1) {
                    mainHandler.postDelayed(reportWatchTask, 5 * 1000L);
                }
                onPlayStateChanged(true);
            }
        });

        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // Progress updates stop before the view check, so the loop ends even when the view
                // is already gone.
                mainHandler.removeCallbacks(progressUpdateTask);
                if (getUI() == null || getUI().isDestoryed()) return;
                completed = true;
                getUI().setPlayingState(false);
                onPlayStateChanged(false);
                // Half a second later the bar is reset to zero, ready for a replay.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getUI().updateProgress(0);
                    }
                }, 500);
                // Ten seconds after completion the danmaku overlay is paused, unless
                // togglePlayPause cancels this first.
                mainHandler.postDelayed(replayTask, 10 * 1000L);
            }
        });

        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                // Each error is passed on as the code plus "-onError", e.g. code -1004 gives
                // "-1004-onError"; reportStat logs only the first result per presenter and only
                // for home videos.
                reportStat(i + "-onError");
                // Each of the four listed codes shows the retry view and a toast, provided the
                // view is still alive; any other code is only reported.
                switch (i) {
                    case 1:
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().showRetryView();
                            getUI().showToast("发生未知错误");
                        }
                        break;
                    case -110:
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().showRetryView();
                            getUI().showToast("");
                        }
                        break;
                    case -1010:
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().showRetryView();
                            getUI().showToast("不支持该视频格式");
                        }
                        break;
                    case -1004:
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().showRetryView();
                            getUI().showToast("");
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                return true;
            }
        });

        // The handler keeps only a weak reference to the view that is current at bind time.
        mainHandler = new PreviewHandler(getUI());
    }

    /**
     * Main-thread handler that holds the view weakly so queued work does not keep a destroyed view
     * alive. Runnables posted with postDelayed are dispatched as callbacks and do not pass through
     * handleMessage, so its view check covers messages only.
     */
    private static class PreviewHandler extends Handler {
        private WeakReference<PreviewVideoView> viewRef;

        public PreviewHandler(PreviewVideoView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            PreviewVideoView view = viewRef.get();
            // Once the view is gone, every queued runnable and message on this handler is dropped.
            if (view == null || view.isDestoryed()) {
                removeCallbacksAndMessages(null);
                return;
            }
            // Shows a list converted on the danmaku thread: clears the overlay, adds each item,
            // then seeks the overlay to the current playback position so the items line up with
            // the video.
            if (msg.what == MSG_SHOW_DANMU) {
                view.clearDanmaku(false);
                List<master.flame.danmaku.b.b.d_2> danmus = (List<master.flame.danmaku.b.b.d_2>) msg.obj;
                for (master.flame.danmaku.b.b.d_2 d : danmus) {
                    view.addDanmaku(d);
                }
                view.seekDanmaku((long) view.getCurrentPosition());
            }
        }
    }

    /**
     * Records ids and type, then dispatches by type: 3 home video, 2 material, 4 or 5 outside
     * link, anything else topic. autoPlay is kept as pendingAutoPlay, which the home and topic
     * callbacks use to open the comment panel.
     */
    public void loadVideo(long vId, long eId, int type, boolean autoPlay) {
        // types 4 and 5 play an outside link and need no id
        if (vId == 0 && type != 4 && type != 5) {
            // A zero id for any other type ends loading with nothing fetched or played, and the
            // fields keep their previous values.
            getUI().setLoading(false);
            return;
        }
        videoId = vId;
        extraId = eId;
        sourceType = type;
        pendingAutoPlay = autoPlay;

        if (type == 3) {
            loadHomeVideo(vId);
        } else if (type == 2) {
            loadMaterialVideo(vId);
        } else if (type == 4 || type == 5) {
            // Outside links are played straight from the link info the view supplies, with no
            // fetch.
            DataOutlinkResult data = getUI().getOuterVideoInfo();
            if (data != null) {
                // The custom player is installed before setVideoPath so the path is opened with
                // its options, such as the Referer header.
                setupOutlinkPlayer(data);
                videoView.setVideoPath(data.getUrl(), 8);
                String url = data.getLinkUrl();
                // Only a link containing "bilibili" gets the partial-support toast; getLinkUrl
                // must not return null here.
                if (url.contains("bilibili")) {
                    ToastUtils.showToast(getString(R.string.video_surport_some_bilibli_video));
                }
                if (getUI() != null && !getUI().isDestoryed()) {
                    getUI().setLoading(true);
                }
            } else {
                // Without link info, the url given to bindVideoView is played through playUrl.
                playUrl(fallbackUrl);
            }
        } else {
            loadTopicVideo(vId);
        }
    }

    /**
     * Reloads with the stored ids and type; passing autoPlay false keeps the comment panel from
     * opening again.
     */
    public void retryLoad() {
        getUI().setLoading(true);
        loadVideo(videoId, extraId, sourceType, false);
    }

    /**
     * Fetches a home timeline video; on success it stores the timeline item, which also enables
     * the play stat, the video and the author's uid, then plays the video url.
     */
    private void loadHomeVideo(long vId) {
        VideoApiManager.getInstance().fetchHomeVideoDetail(vId, "Android_PreviewVideoActivity", new ResponseCallback<ResponseHomeVideoDetail>() {
            @Override
            public void completed(ResponseHomeVideoDetail data) {
                if (getUI() == null || getUI().isDestoryed()) return;
                getUI().setLoading(false);
                if (data == null) {
                    getUI().showRetryView();
                    return;
                }
                timelineItem = data.getData();
                if (timelineItem == null) {
                    getUI().showRetryView();
                } else {
                    homeVideo = timelineItem.getVideoResp();
                    DataLogin user = timelineItem.getUserRespFromChild();
                    if (user != null) {
                        anchorUid = user.getUid();
                    }
                    if (homeVideo != null) {
                        getUI().setLikeState(homeVideo.getIsLiked() == 1);
                        getUI().onPlaybackInfo(true, true, homeVideo.getCoverPic());
                        getUI().onMessage(homeVideo.getIntroduce());
                        String url = homeVideo.getVideoUrl();
                        playUrl(url);
                    } else {
                        getUI().showRetryView();
                    }
                }
                // The comment panel opens when loadVideo was called with autoPlay, whether or not
                // the video could be played.
                if (pendingAutoPlay) {
                    getUI().showComment();
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (getUI() == null || getUI().isDestoryed()) return;
                getUI().setLoading(false);
                getUI().showRetryView();
            }
        });
    }

    /**
     * Fetches a topic production; its author info fills the author row and drives the follow
     * button, and its content supplies like state, cover, title, publish time and play url.
     */
    private void loadTopicVideo(long vId) {
        VideoApiManager.getInstance().fetchTopicProduction(vId, "Android_PreviewVideoActivity", new ResponseCallback<ResponseTopicProductionInfo>() {
            @Override
            public void completed(ResponseTopicProductionInfo data) {
                if (getUI() == null || getUI().isDestoryed()) return;
                getUI().setLoading(false);
                // A null response ends loading without showing the retry view.
                if (data == null) {
                    return;
                }
                DataHomeTopicContent dataHomeTopicContent = data.getData();
                if (dataHomeTopicContent == null) {
                    getUI().showRetryView();
                } else {
                    DataAnchor anchor = dataHomeTopicContent.getUserResp();
                    if (anchor != null) {
                        anchorUid = anchor.getId();
                        getUI().showAuthorInfo(anchor.getHeadPortraitUrl(), anchor.getNickname());
                        queryFollowState(anchorUid);
                    }

                    DataVideoTopicContent topic = dataHomeTopicContent.getContentResp();
                    if (topic == null) {
                        getUI().showRetryView();
                    } else {
                        topicContent = topic;
                        getUI().setLikeState(topicContent.getIsLiked() == 1);
                        getUI().onPlaybackInfo(true, true, topicContent.getCoverPic());
                        getUI().onMessage(topicContent.getTitle());
                        getUI().setPublishTime(DateUtils.formatTime(topic.getCreateTime()));

                        String url = topic.getPlayUrl();
                        playUrl(url);
                    }
                }
                if (pendingAutoPlay) {
                    getUI().showComment();
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (getUI() == null || getUI().isDestoryed()) return;
                getUI().setLoading(false);
                getUI().showRetryView();
            }
        });
    }

    /**
     * Fetches a material; unlike the other two fetches it never opens the comment panel, and a
     * null response leaves the loading state as it was.
     */
    private void loadMaterialVideo(long vId) {
        VideoApiManager.getInstance().fetchMaterialDetail(vId, "Android_PreviewVideoActivity", new ResponseCallback<DataMaterialDetailResponse>() {
            @Override
            public void completed(DataMaterialDetailResponse data) {
                if (getUI() == null || getUI().isDestoryed()) return;
                if (data != null) {
                    getUI().setLoading(false);
                    DataMaterialDetail dataMaterialDetailData = data.getData();
                    if (dataMaterialDetailData != null) {
                        material = dataMaterialDetailData.getMaterialResp();
                        if (material != null) {
                            getUI().onPlaybackInfo(true, true, material.getCoverPic());
                            getUI().onMessage(material.getTitle());
                            String url = material.getPlayUrl();
                            playUrl(url);
                        } else {
                            getUI().showRetryView();
                        }
                    } else {
                        getUI().showRetryView();
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (getUI() == null || getUI().isDestoryed()) return;
                getUI().setLoading(false);
                getUI().showRetryView();
            }
        });
    }

    /**
     * The viewer's own videos hide the follow control; otherwise the follow state is filled in
     * only when the relation request succeeds with data, and failures are ignored.
     */
    private void queryFollowState(long anchorId) {
        long userId = ServiceLocator.getInstance().getUserInfoProvider().getUid();
        if (userId == anchorId) {
            getUI().setFollowVisible(false);
        } else {
            ApiRequests.getInstance().queryRelation(userId, anchorId, "Android_PreviewVideoActivity", new ResponseCallback<ResponseRelation>() {
                @Override
                public void completed(ResponseRelation data) {
                    if (getUI() != null && !getUI().isDestoryed() && data != null && data.isSuccess() && data.getData() != null) {
                        getUI().setFollowState(data.getData().isFollow());
                    }
                }

                @Override
                public void failure(Throwable throwable) {

                }
            });
        }
    }

    /**
     * Online sources other than 5 play through the cache proxy, which turns the url into its proxy
     * url; offline, or for source 5, the raw url is used. Each path passes its own mode value to
     * setVideoPath.
     */
    private void playUrl(String url) {
        if (NetworkUtil.isConnected(getContext()) && sourceType != 5) {
            videoView.setVideoPath(CacheVideoViewFactory.getInstance().getProxyCache().getProxyUrl(url), 7);
        } else {
            videoView.setVideoPath(url, 1);
        }
        // Taken just as the path is set, before prepare, and only for home videos, the one source
        // whose play stat is reported.
        if (sourceType == 3) {
            playStartTime = System.currentTimeMillis();
        }
        if (getUI() != null && !getUI().isDestoryed()) {
            getUI().setLoading(true);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
    }

    /**
     * Dragging the seek bar is reported to onPlayStateChanged as a stop.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        onPlayStateChanged(false);
    }

    /**
     * The bar's progress is used as a millisecond position for the player, the progress display
     * and the danmaku overlay alike.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int pos = seekBar.getProgress();
        videoView.seekTo(pos);
        getUI().updateProgress(pos);
        getUI().seekDanmaku((long) pos);
        onPlayStateChanged(true);
    }

    /**
     * Topic videos (source 1) toggle through the topic status call; every other source toggles
     * homeVideo, which only the home fetch sets, so materials and outside links send nothing. Type
     * 1 means like, 2 unlike.
     */
    public void toggleLike() {
        onPlayStateChanged(true);
        if (sourceType == 1) {
            if (topicContent != null) {
                if (topicContent.getIsLiked() == 1) {
                    likeTopicVideo(topicContent.getId(), 2);
                } else {
                    likeTopicVideo(topicContent.getId(), 1);
                }
            }
        } else {
            if (homeVideo != null) {
                if (homeVideo.getIsLiked() == 1) {
                    likeHomeVideo(homeVideo.getId(), 2);
                } else {
                    likeHomeVideo(homeVideo.getId(), 1);
                }
            }
            EventTracker.onEvent(getContext(), "click_chosenvideolist_onevideo_attitude");
        }
    }

    /**
     * The local liked flag and the view change only after the server confirms, so a failed request
     * leaves both as they were.
     */
    private void likeTopicVideo(final long id, final int type) {
        VideoApiManager.getInstance().postVideoStatus(id, type, "Android_PreviewVideoActivity", new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData data) {
                if (getUI() == null || getUI().isDestoryed()) return;
                if (type == 1) {
                    getUI().setLikeState(true);
                    topicContent.setIsLiked(1);
                } else {
                    getUI().setLikeState(false);
                    topicContent.setIsLiked(0);
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    /**
     * Same like or unlike rule as likeTopicVideo, for home videos; each confirmed change is also
     * reported through ActionReporter keyed by the view's hash code.
     */
    public void likeHomeVideo(final long id, final int type) {
        ApiRequests.getInstance().likeContent(2, id, type, "Android_PreviewVideoActivity", new ResponseCallback<ResponseLikeInfo>() {
            @Override
            public void completed(ResponseLikeInfo data) {
                if (getUI() == null || getUI().isDestoryed()) return;
                if (type == 1) {
                    getUI().setLikeState(true);
                    homeVideo.setIsLiked(1);
                } else {
                    getUI().setLikeState(false);
                    homeVideo.setIsLiked(0);
                }
                ActionReporter.reportVideoLike(getUI().hashCode(), homeVideo);
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    /**
     * Pausing stops the progress loop and the danmaku. Playing cancels the pending post-completion
     * danmaku pause, restarts the progress loop after one second and clears the completed flag.
     * Home videos (source 3) also log a tracking event either way.
     */
    public void togglePlayPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            mainHandler.removeCallbacks(progressUpdateTask);
            getUI().setPlayingState(false);
            getUI().pauseDanmaku();
            onPlayStateChanged(false);
            if (sourceType == 3) {
                EventTracker.onEvent(getContext(), "click_chosenvideolist_onevideo_pause");
            }
        } else {
            videoView.start();
            mainHandler.removeCallbacks(replayTask);
            mainHandler.removeCallbacks(progressUpdateTask);
            mainHandler.postDelayed(progressUpdateTask, 1000);
            getUI().setPlayingState(true);
            getUI().resumeDanmaku();
            if (completed) {
                completed = false;
            }
            onPlayStateChanged(true);
            if (sourceType == 3) {
                EventTracker.onEvent(getContext(), "click_chosenvideolist_onevideo_play");
            }
        }
    }

    /**
     * Stops and frees the player and drops queued danmaku conversions; the danmaku thread itself
     * is quit in onUIDestory.
     */
    public void release() {
        videoView.stopPlay();
        videoView.releasePlayer(true);
        if (danmuHandler != null) {
            danmuHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Opens the dubbing mixer: materials pass their own id with extraId, only when extraId is
     * above zero, while other sources pass the topic's material and theme ids. The page is
     * finished and the event logged even when nothing could be launched.
     */
    public void launchMixing() {
        if (sourceType == 2) {
            if (material != null && extraId > 0) {
                MixingActivity.launch(getContext(), material.getId(), extraId);
            }
            EventTracker.onEvent(getContext(), "click_piabutton_player");
            getUI().finish();
        } else {
            if (topicContent != null) {
                MixingActivity.launch(getContext(), topicContent.getMaterialId(), topicContent.getThemeId());
            }
            EventTracker.onEvent(getContext(), "click_piabutton_player");
            getUI().finish();
        }
    }

    /**
     * Share callbacks check isDetached rather than isDestoryed; a response with no data shows the
     * timeout toast and a null response does nothing.
     */
    private void shareHomeVideo() {
        ApiRequests.getInstance().fetchVideoShareInfo(videoId, "Android_PreviewVideoActivity", new ResponseCallback<ResponseVideoShare>() {
            @Override
            public void completed(ResponseVideoShare data) {
                if (getUI() == null || getUI().isDetached()) return;
                if (data != null) {
                    DataVideoShare mData = data.getData();
                    if (mData != null) {
                        showShareDialog(videoId, anchorUid, mData, "Android_PreviewVideoActivity");
                    } else {
                        getUI().showToast(R.string.video_live_sdk_net_time_out);
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    /**
     * Same flow as shareHomeVideo but through the topic share link call; the tracking event is
     * logged when the request is sent, not when it returns.
     */
    private void shareTopicVideo() {
        VideoApiManager.getInstance().fetchVideoShareLink(videoId, "Android_PreviewVideoActivity",
                new ResponseCallback<ResponseVideoShare>() {
                    @Override
                    public void completed(ResponseVideoShare data) {
                        if (getUI() == null || getUI().isDetached()) return;
                        if (data != null) {
                            DataVideoShare mData = data.getData();
                            if (mData != null) {
                                showShareDialog(videoId, anchorUid, mData, "Android_PreviewVideoActivity");
                            } else {
                                getUI().showToast(R.string.video_live_sdk_net_time_out);
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {

                    }
                });
        EventTracker.onEvent(getContext(), "click_sharecontent_themeinfo");
    }

    /**
     * Builds the share payload from the server's share data, substituting a fixed thumbnail url
     * when none is given, and hands it to the share provider with the video id and author uid for
     * reporting.
     */
    private void showShareDialog(long videoId, long uid, DataVideoShare shareDataBean, String uxaStr) {
        String thumbUrl = shareDataBean.getThumbImageUrl();
        if (TextUtils.isEmpty(thumbUrl)) {
            thumbUrl = "http://img.example/p201607273041431801576847739.png";
        }
        ShareInfo shareInfo = ShareInfo.ShareInfoBuilder.create(0, "", uxaStr, videoId)
                .setAppName(shareDataBean.getTitle())
                .setTitle(shareDataBean.getOtherCopywriter())
                .setThumbnail(shareDataBean.getWeiboCopywriter())
                .setShareDescQq(shareDataBean.getVideoUrl())
                .setShareDescWxTime(thumbUrl)
                .setReportBean(12, uid, videoId, 0)
                .build();
        ServiceLocator.getInstance().getShareProvider().share(getContext(), shareInfo, null);
    }

    /**
     * Only home videos (3) and topic videos (1) can be shared; other sources do nothing.
     */
    public void onShareClick() {
        if (sourceType == 3) {
            shareHomeVideo();
            EventTracker.onEvent(getContext(), "click_chosenvideolist_onevideo_share");
        } else if (sourceType == 1) {
            shareTopicVideo();
        }
    }

    /**
     * Any earlier comment fragment with the same tag is removed in the same transaction, so only
     * one exists at a time. The author flag is false for materials and otherwise true when the
     * viewer is the video's author; commitAllowingStateLoss lets this run even after the activity
     * has saved its state.
     */
    public void showComments(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        Fragment preFragment = manager.findFragmentByTag("VideoCommentsFragment");
        if (preFragment != null) {
            trans.remove(preFragment);
        }
        boolean isSelf = sourceType != 2 && (ServiceLocator.getInstance().getUserInfoProvider().getUid() == anchorUid);
        commentFragment = VideoCommentFragment.newInstance(videoId, isSelf);
        trans.add(commentFragment, "VideoCommentsFragment");
        trans.commitAllowingStateLoss();
        commentFragment.setSendListener(new VideoCommentFragment.OnCommentSendListener() {
            @Override
            public void onSend(String comment) {
                // Sends are stopped when PublishGuard reports a restriction for the user.
                if (PublishGuard.checkAndShowIfRestricted(getContext(), null)) return;
                sendComment(comment);
            }
        });
    }

    /**
     * Empty comments are ignored; non-privileged users below the comment level limit get the limit
     * dialog and nothing is sent.
     */
    public void sendComment(final String comment) {
        if (TextUtils.isEmpty(comment)) {
            return;
        }
        final UserInfoProvider userInfoProvider = ServiceLocator.getInstance().getUserInfoProvider();
        if (!userInfoProvider.isPrivileged()) {
            if (userInfoProvider.getUserInfo().getLevel() < userInfoProvider.getCommentLevelLimit()) {
                PrivilegeUtils.showCommentLevelLimitDialog(getContext());
                return;
            }
        }
        // The comment is anchored at the playback position: at the very end it becomes the
        // duration plus a random 0 to 1999 ms, e.g. 60000 becomes 60000 to 61999; before playback
        // starts it is 0.
        int pos = 0;
        if (videoView.getCurrentPosition() == videoView.getDuration()) {
            Random r = new Random();
            pos = videoView.getDuration() + r.nextInt(2000);
        } else if (videoView.getCurrentPosition() > 0) {
            pos = videoView.getCurrentPosition();
        }
        // Topic videos are sent with type 4, all others with type 2, used both as target type and
        // as root type.
        final int type = sourceType == 1 ? 4 : 2;
        ApiRequests.getInstance().sendComment(1, videoId, type, videoId, type, null, comment,
                pos, 0, 0, "Android_PreviewVideoActivity", new ResponseCallback<ResponseCommentInfo>() {
                    @Override
                    public void completed(ResponseCommentInfo data) {
                        if (getUI() == null || getUI().isDestoryed() || data == null) {
                            return;
                        }
                        CommentToaster.showCommentToast(data.getData());
                        // On success the panel reloads and clears its input; a playing video shows
                        // the comment at once as a red danmaku, while a paused one is resumed
                        // instead.
                        if (commentFragment != null) {
                            commentFragment.refreshAndClearInput(true);
                        }
                        getUI().setCommentListEnabled(true);
                        if (videoView.isPlaying()) {
                            showDanmaku(comment);
                        }
                        if (!videoView.isPlaying()) {
                            togglePlayPause();
                        }
                        EventTracker.onEvent(getContext(), "pia_comment_success");
                    }

                    @Override
                    public void failure(Throwable throwable) {

                    }
                });
    }

    /**
     * Builds a red danmaku for the viewer's own comment, timed one second after the current
     * position, e.g. at 12000 ms it is set to 13000; at the very end of the video it is set to
     * 1000.
     */
    private void showDanmaku(String comment) {
        final master.flame.danmaku.b.b.d_2 danmu = danmakuContext.mDanmakuFactory.createDanmaku(1);
        // The factory can return null, in which case nothing is shown.
        if (danmu == null) {
            return;
        }
        danmu.text = buildDanmakuText(comment);
        danmu.padding = ((byte) 5);
        danmu.priority = ((byte) 1);
        danmu.isLive = true;
        int time = 0;
        if (videoView.getCurrentPosition() != videoView.getDuration()) {
            time = videoView.getCurrentPosition();
        }
        danmu.setTime(time + 1000);
        danmu.textSize = DensityUtils.sp2px(AppManager.getInstance().getContext(), 12);
        danmu.padding = DensityUtils.dip2px(AppManager.getInstance().getContext(), 8);
        danmu.textColor = Color.RED; // 颜色
        danmu.textShadowColor = 0;
        getUI().addDanmaku(danmu);
    }

    /**
     * Builds the danmaku text: a level badge drawable from LevelResources spanned over a
     * six-character placeholder, then the comment padded with spaces. Comments longer than 40
     * characters are cut to 39 plus "...", so 50 characters become 42. If the badge resource is
     * missing, the exception is printed and the builder holding only the placeholder is returned.
     */
    private SpannableStringBuilder buildDanmakuText(String content) {
        SpannableStringBuilder text = null;
        try {
            if (!TextUtils.isEmpty(content) && content.length() > 40) {
                content = content.substring(0, 39) + "...";
            }
            text = new SpannableStringBuilder("bitmap");
            int imgRes = LevelResources.getInstance().getChatListHead(AppManager.getInstance().getContext(),
                    ServiceLocator.getInstance().getUserInfoProvider().getUid());
            Context context = AppManager.getInstance().getContext();
            Drawable img = context.getResources().getDrawable(imgRes);
            // Bounds place the badge from 8 to 23 dp across and 0 to 19 dp down.
            img.setBounds(DensityUtils.dip2px(context, 8), 0, DensityUtils.dip2px(context, 23), DensityUtils.dip2px(context, 19));
            // The span covers indices 0 to 6, exactly the six placeholder characters.
            text.setSpan(new DrawableSpan(img), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            text.append("  " + content); // 留出一些间距
            text.append("  ");
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Must be set before any danmaku is built, since showDanmaku and convertComments use its
     * factory.
     */
    public void setDanmakuContext(DanmakuContext context) {
        danmakuContext = context;
    }

    public boolean isPrepared() {
        return prepared;
    }

    private void checkSeekPosition(int pos) {
        if (pos < 0) {
            return;
        }
        if (pos < danmuWindowStart || pos >= danmuWindowStart + DANMU_WINDOW_MS) {
            loadDanmuWindow();
        }
    }

    /**
     * Requests the danmaku for one three-minute window: it starts at the current position once
     * prepared, otherwise at 0, so a position of 95000 asks for 95000 to 275000, with the duration
     * passed along. Lists of up to 200 items clear the overlay and are added here on the main
     * thread.
     */
    public void loadDanmuWindow() {
        if (videoView == null || !prepared) {
            danmuWindowStart = 0;
        } else {
            danmuWindowStart = videoView != null ? (long) videoView.getCurrentPosition() : 0;
            // A negative position is clamped to 0.
            if (danmuWindowStart < 0) danmuWindowStart = 0;
        }
        long duration = 0;
        if (videoView != null) {
            duration = videoView.getDuration();
        }
        long j = danmuWindowStart + DANMU_WINDOW_MS;
        ApiRequests.getInstance().fetchDanmuList(videoId, danmuWindowStart, j, duration, "Android_PreviewVideoActivity",
                new ResponseCallback<ResponseDanmuList>() {
                    @Override
                    public void completed(ResponseDanmuList data) {
                        if (getUI() == null || getUI().isDestoryed() || data == null) {
                            return;
                        }
                        DataCommentList dataCommentList = data.getData();
                        if (dataCommentList == null) {
                            return;
                        }
                        List<DataComment> list = dataCommentList.getData();
                        if (list == null) {
                            return;
                        }
                        // large lists are converted on a background thread
                        if (list.size() > 200) {
                            postDanmuList(list);
                        } else {
                            getUI().clearDanmaku(false);
                            convertComments(list, true);
                        }
                    }

                    @Override
                    public boolean isDealErrorCode(int code, String msg) {
                        return true;
                    }

                    @Override
                    public void failure(Throwable throwable) {

                    }
                });
    }

    /**
     * Creates the danmaku thread and its handler on first use and reuses them afterwards. The
     * thread converts the list without adding items and, if any survive, posts them to mainHandler
     * as MSG_SHOW_DANMU for PreviewHandler to show; an empty result is dropped.
     */
    private void postDanmuList(List<DataComment> list) {
        if (danmuThread == null) {
            danmuThread = new HandlerThread("danmu_thread");
            danmuThread.start();
            danmuHandler = new Handler(danmuThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_LOAD_DANMU) {
                        List<DataComment> list = (List<DataComment>) msg.obj;
                        List<master.flame.danmaku.b.b.d_2> result = convertComments(list, false);
                        if (result != null && result.size() > 0) {
                            msg = Message.obtain();
                            msg.what = MSG_SHOW_DANMU;
                            msg.obj = result;
                            mainHandler.sendMessage(msg);
                        }
                    }
                }
            };
        }
        Message msg = danmuHandler.obtainMessage();
        msg.what = MSG_LOAD_DANMU;
        msg.obj = list;
        danmuHandler.sendMessage(msg);
    }

    /**
     * Turns comments into white overlay items timed by each comment's danmaku time. With showNow
     * the items are added as they are made, on the main-thread path; otherwise they are only
     * collected and returned for PreviewHandler. Afterwards the overlay is seeked to the current
     * position.
     */
    private List<master.flame.danmaku.b.b.d_2> convertComments(List<DataComment> list, boolean showNow) {
        List<master.flame.danmaku.b.b.d_2> danmuList = new ArrayList<>();
        int duration = 0;
        if (videoView != null) {
            duration = videoView.getDuration();
        }
        for (DataComment c : list) {
            String content = c.getContent();
            // Empty comments are skipped, and when the duration is known so are those more than 2
            // s past the end: with a 60000 ms duration, 61500 is kept and 62500 dropped. An
            // unknown duration of 0 or less keeps all.
            if (!TextUtils.isEmpty(content) && (duration <= 0 || c.getDanmakuTime() <= duration + 2000)) {
                master.flame.danmaku.b.b.d_2 danmu = danmakuContext.mDanmakuFactory.createDanmaku(1, danmakuContext);
                danmu.text = buildDanmakuText(content);
                danmu.textSize = DensityUtils.sp2px(AppManager.getInstance().getContext(), 12);
                danmu.padding = DensityUtils.dip2px(AppManager.getInstance().getContext(), 8);
                danmu.textColor = Color.WHITE; // 颜色
                danmu.textShadowColor = 0;
                danmu.setTime(c.getDanmakuTime());
                danmuList.add(danmu);
                if (showNow) {
                    addDanmaku(danmu);
                }
            }
        }
        if (getUI() != null && !getUI().isDestoryed()) {
            getUI().seekDanmaku((long) (videoView.getCurrentPosition()));
        }
        return danmuList;
    }

    private void addDanmaku(master.flame.danmaku.b.b.d_2 danmu) {
        if (getUI() != null && !getUI().isDestoryed()) {
            getUI().addDanmaku(danmu);
        }
    }

    /**
     * Clears every queued main-thread task and message and stops the danmaku thread; from API 18
     * quitSafely lets already-due messages finish first.
     */
    @Override
    public void onUIDestory() {
        super.onUIDestory();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (danmuThread != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                danmuThread.quitSafely();
            } else {
                danmuThread.quit();
            }
        }
    }

    public long getAnchorUid() {
        return anchorUid;
    }

    public long getVideoId() {
        return videoId;
    }

    /**
     * isFocused is the current state: true unfollows, false follows; with no known author nothing
     * is sent. The follow state changes only after the server confirms.
     */
    public void toggleFollow(boolean isFocused) {
        if (anchorUid == 0) {
            return;
        }
        if (isFocused) {
            ApiRequests.getInstance().unfollowUser(anchorUid, "Android_PreviewVideoActivity", new ResponseCallback<ResponseNoData>() {
                @Override
                public void completed(ResponseNoData data) {
                    if (getUI() != null && !getUI().isDestoryed()) {
                        getUI().setFollowState(false);
                    }
                }

                @Override
                public void failure(Throwable throwable) {

                }
            });
        } else {
            ApiRequests.getInstance().followUser(anchorUid, "Android_PreviewVideoActivity", new ResponseCallback<ResponseJoinGroupMsgData>() {
                @Override
                public void completed(ResponseJoinGroupMsgData data) {
                    if (getUI() != null && !getUI().isDestoryed()) {
                        getUI().setFollowState(true);
                        // A group toast is shown only when the follow response carries group type
                        // 1 and a message.
                        if (data.getData() != null && data.getData().getGroupType() == 1
                                && data.getData().getToastMessage() != null) {
                            ToastUtils.showToast(data.getData().getToastMessage());
                        }
                    }
                }

                @Override
                public void failure(Throwable throwable) {

                }
            });
        }
    }

    public void onPlayStateChanged(boolean isPlay) {

    }

    /**
     * 上报数据
     */
    private void reportStat(String isSuccess) {
        // Logs one play event built from the start time, the result text and the timeline item;
        // because only the home fetch sets timelineItem, other sources never report.
        if (shouldReportStat && timelineItem != null) {
            LogReportManager.getInstance().addLog(LogEventFactory.starVideoPlayEvent(playStartTime, isSuccess, timelineItem));
            shouldReportStat = false;
        }
    }

    /**
     * 设置自己的解码器
     */
    private void setupOutlinkPlayer(DataOutlinkResult result) {
        // Builds the IjkMediaPlayer used for outside links from PlayerConfig: hardware decoding
        // and its auto-rotate, OpenSL ES audio and pixel format follow the config, and
        // start-on-prepared is off so onPrepared starts playback. The user agent and a Referer of
        // the original link go with each request. In ijkplayer, option category 4 holds player
        // options and category 1 format options.
        PlayerConfig config = new PlayerConfig(getContext());
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        IjkMediaPlayer.native_setLogLevel(6);
        if (config.isMediaCodecEnabled()) {
            ijkMediaPlayer.setOption(4, "mediacodec", 1);
            if (config.isAutoRotateEnabled()) {
                ijkMediaPlayer.setOption(4, "mediacodec-auto-rotate", 1);
            } else {
                ijkMediaPlayer.setOption(4, "mediacodec-auto-rotate", 0);
            }
        } else {
            ijkMediaPlayer.setOption(4, "mediacodec", 0);
        }

        if (config.isOpenSLESEnabled()) {
            ijkMediaPlayer.setOption(4, "opensles", 1);
        } else {
            ijkMediaPlayer.setOption(4, "opensles", 0);
        }
        String overlayFormat = config.getPixelFormat();
        // With no configured pixel format, a fixed numeric default is passed instead.
        if (TextUtils.isEmpty(overlayFormat)) {
            ijkMediaPlayer.setOption(4,
                    "overlay-format", 842225234L);
        } else {
            ijkMediaPlayer.setOption(4,
                    "overlay-format", overlayFormat);
        }
        ijkMediaPlayer.setOption(4, "start-on-prepared", 0);
        ijkMediaPlayer.setOption(1, "http-detect-range-support", 0);
        ijkMediaPlayer.setOption(4, "liveBroadcast", 0);
        ijkMediaPlayer.setOption(1, "user-agent",
                result.getUserAgent());
        ijkMediaPlayer.setOption(1, "headers",
                "Referer:" + result.getLinkUrl());
        // The player is handed over only when a video view is bound.
        if (videoView != null) {
            videoView.setOutIjkMediaPlayer(ijkMediaPlayer);
        }
    }


}
