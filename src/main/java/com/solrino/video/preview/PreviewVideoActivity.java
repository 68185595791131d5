/*
 * Hosts a full-screen video preview that plays one video with fading overlay controls, a danmaku
 * layer, author and follow info, and a popup comment list. The static start methods pack extras
 * into an Intent. onCreateExecute may rewrite those extras for a local file path, then builds
 * views, listeners and the danmaku setup. initFromIntent hands the video view to
 * VideoPreviewPresenter, starts loading, and picks which buttons show from the entry point stored
 * in fromWhere. Clicks and touches are forwarded to the presenter, and the PreviewVideoView
 * methods, exposed through getUI, update progress, play state, likes, follow state and the danmaku
 * overlay.
 */
package com.solrino.video.preview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.danmaku.style.DanmakuNoOpListener;
import com.solrino.base.danmaku.style.RoundRectBackground;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PageRouter;
import com.solrino.config.SchemeUrls;
import com.solrino.helper.PublishGuard;
import com.solrino.library.utils.density.DurationFormatUtils;
import com.solrino.library.utils.general.ActivityUtils;
import com.solrino.player.RenderView;
import com.solrino.player.TextureRenderView;
import com.solrino.player.UXVideoView;
import com.solrino.video.R;
import com.solrino.video.comment.list.VideoCommentList;
import com.solrino.video.network.data.DataOutlinkResult;
import com.solrino.video.util.CommentPopupHelper;

import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Acts as click and touch listener, video-size callback, comment-send listener and the
 * PreviewVideoView that the MVP base gets from getUI.
 */
public class PreviewVideoActivity extends BaseMVPActivity
        implements View.OnClickListener, View.OnTouchListener, UXVideoView.OnVideoSizeChangedListener,
        VideoCommentList.OnCommentSendListener, PreviewVideoView {
    private final String TAG = "PreviewVideoActivity";
    private UXVideoView videoView;
    private View titleShareLayout;
    private ImageView backButton;
    private View likeJoinLayout;
    private ImageView likeButton;
    private ImageView joinButton;
    private View controllerLayout;
    private View nextButton;
    private ImageView playStatusButton;
    private TextView currentPositionText;
    private SeekBar progressBar;
    private TextView durationText;
    private View retryLayout;
    private ImageView retryButton;
    private ProgressBar loadingBar;
    private ImageView landPlayButton;
    private int videoTop;
    /**
     * Changed only in onConfigurationChanged, so a requested orientation counts only once the
     * configuration change arrives; back handling reads it to decide between rotating and leaving.
     */
    private boolean isLandscape = false;
    /**
     * Built lazily on the first hide request and reused afterwards; showing the controls cancels
     * it so a running fade cannot undo the reset alpha.
     */
    private ValueAnimator hideAnimator;
    private ImageView shareButton;
    private ImageView danmuButton;
    private ImageView commentButton;
    private View authorInfoLayout;
    private ImageView authorAvatar;
    private TextView authorNickname;
    private TextView publishTimeText;
    private TextView followButton;
    private DanmakuView danmakuView;
    private DanmakuContext danmakuContext;
    private boolean isFirstEnter = true;
    /**
     * Set by the draw callback in initDanmaku and read only by resumeDanmakuIfAllowed, where true
     * blocks the resume.
     */
    private boolean danmakuPaused;
    private int videoWidth;
    private int videoHeight;
    private View centerPauseButton;
    private VideoCommentList commentList;
    /**
     * Filled from the "outer_video_info" extra and returned unchanged by getOuterVideoInfo; null
     * when no such extra was sent.
     */
    private DataOutlinkResult outerVideoInfo;
    private View popWindowHolder;
    /**
     * Entry-point constant read from the intent, defaulting to FROM_DEFAULT; it drives button
     * visibility here, in onConfigurationChanged and in toggleControls, and gates the video-list
     * tracking events.
     */
    private int fromWhere;
    /**
     * Its override returns a new, empty Danmakus instance on each call.
     */
    private BaseDanmakuParser danmakuParser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus a() {
            return new Danmakus();
        }
    };

    /**
     * The flag is applied only while the comment list is visible; when it is hidden the call is
     * dropped, not stored.
     */
    @Override
    public void setCommentListEnabled(boolean enabled) {
        if (commentList.getVisibility() == View.VISIBLE) {
            commentList.refreshAndClearInput(enabled);
        }
    }

    /**
     * isLandscape is not touched here; it flips only when onConfigurationChanged runs.
     */
    @Override
    public void switchToLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public DataOutlinkResult getOuterVideoInfo() {
        return outerVideoInfo;
    }

    /**
     * Returns 0 while no video view is bound.
     */
    @Override
    public int getCurrentPosition() {
        if (null != videoView)
            return videoView.getCurrentPosition();
        else
            return 0;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Consumes only ACTION_DOWN, so each press forwards onPlayStateChanged(true) once per gesture;
     * later events of the same gesture return false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            ((VideoPreviewPresenter) getPresenter()).onPlayStateChanged(true);
            return true;
        }
        return false;
    }

    /**
     * In landscape the first back press only rotates to portrait; a second press in portrait
     * leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Passed to the comment list as its request page name.
     */
    public static final String PAGE_NAME = "Android_PreviewVideoActivity";
    /**
     * 默认进入预览的入口页面
     */
    public static final int FROM_DEFAULT = 0x01;
    /**
     * 从话题详情页进入预览的入口页面
     */
    public static final int FROM_TOPIC = 0x02;
    /**
     * 从精选列表页进入预览的入口页面
     */
    public static final int FROM_VIDEO_LIST = 0x03;
    /**
     * 外链的入口页面
     */
    public static final int FROM_OUTER_LINK = 0x04;

    /**
     * 通过本地视频路径进入
     */
    public static final int FROM_LOCAL_PATH = 0x05;

    /**
     * Same string as videoPathKey; a local file path put under this key switches the screen to
     * local-video mode in onCreateExecute.
     */
    public static final String KEY_VIDEO_PATH = "videopath";

    private final String videoPathKey = "videopath";
    /**
     * True only when a non-empty local path arrived; setPlayingState then skips the paused UI.
     */
    private boolean isLocalVideo = false;

    /**
     * start preview activity by video id.
     */
    public static void startByResId(Context context, long videoId, int fromWhere) {
        startByResIdWithComment(context, videoId, fromWhere, false);
    }

    /**
     * start preview activity by video id, with the given comment flag.
     */
    public static void startByResIdWithComment(Context context, long videoRespId, int fromWhere,
                                               boolean showComment) {
        // Starts with no topic, no direct URL, position 0 and portrait playback.
        startPreview(context, videoRespId, 0, fromWhere, showComment, null, 0, false);
    }

    /**
     * 携带视频地址进入视频预览界面
     *
     * @param currentPlayPosition 视频当前播放的进度
     * @param needLandscapePlay   是否需要横屏播放
     */
    public static void startByUrl(Context context, long videoId, int fromWhere, boolean showComment,
                                  String videoUri, int currentPlayPosition, boolean needLandscapePlay) {
        // Supplies the playable URL plus a start position and a landscape flag, all forwarded to
        // the presenter through bindVideoView.
        startPreview(context, videoId, 0, fromWhere, showComment, videoUri, currentPlayPosition, needLandscapePlay);
    }

    /**
     * start preview activity with a topic id.
     */
    public static void startByTopic(Context context, long videoId, long topicId, int fromWhere,
                                    boolean showComment) {
        startPreview(context, videoId, topicId, fromWhere, showComment, null, 0, false);
    }

    /**
     * 进入视频预览界面
     *
     * @param currentPlayPosition 视频当前播放的进度
     * @param needLandscapePlay   是否需要横屏播放
     */
    public static void startPreview(Context context, long videoId, long topicId, int fromWhere,
                                    boolean showComment, String videoUri, int currentPlayPosition,
                                    boolean needLandscapePlay) {
        Intent intent = new Intent(context, PreviewVideoActivity.class);
        intent.putExtra("video_resid", videoId);
        intent.putExtra("from_where", fromWhere);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("show_comment", showComment);
        intent.putExtra("videoUrl", videoUri);
        intent.putExtra("currentPlayPosition", currentPlayPosition);
        intent.putExtra("needLandscapePlay", needLandscapePlay);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out_ex);
        }
        ServiceLocator.getInstance().getCommonService().onVideoPlayerOpened();

    }

    /**
     * Sends only id, entry point and topic, so initFromIntent falls back to show_comment false, a
     * null URL, position 0 and no landscape request.
     */
    public static void startByTopicId(Context context, long videoId, long topicId, int fromWhere) {
        Intent intent = new Intent(context, PreviewVideoActivity.class);
        intent.putExtra("video_resid", videoId);
        intent.putExtra("from_where", fromWhere);
        intent.putExtra("topic_id", topicId);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out_ex);
        }
        ServiceLocator.getInstance().getCommonService().onVideoPlayerOpened();
    }

    /**
     * 进入外链视频播放页面
     */
    public static void startOuterLink(Context context, int fromWhere, String outerVideoUrl,
                                      DataOutlinkResult outerVideoInfo) {
        Intent intent = new Intent(context, PreviewVideoActivity.class);
        intent.putExtra("from_where", fromWhere);
        intent.putExtra("show_comment", false);
        intent.putExtra("videoUrl", outerVideoUrl);
        intent.putExtra("outer_video_info", outerVideoInfo);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out_ex);
        }
        ServiceLocator.getInstance().getCommonService().onVideoPlayerOpened();
    }

    /**
     * Local file path from the intent, handed back in the result when the next button is pressed.
     */
    private String videoPath;

    @Override
    protected Presenter createPresenter() {
        // Delegates to newPresenter so subclasses can supply a different presenter.
        return newPresenter();
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // When a path is present the launching intent is rewritten in place, before initFromIntent
        // reads it, so a local file is treated as FROM_LOCAL_PATH with a hidden controller and a
        // visible next button.
        videoPath = getIntent().getStringExtra(videoPathKey);
        if (!TextUtils.isEmpty(videoPath)) {//检测是否存在本地视频
            getIntent().putExtra("from_where", FROM_LOCAL_PATH);
            getIntent().putExtra("show_comment", false);
            getIntent().putExtra("videoUrl", videoPath);
            getIntent().putExtra("outer_video_info", outerVideoInfo);
            isLocalVideo = true;
            // The key spelling "isHidenControl" must match the read in initFromIntent exactly.
            getIntent().putExtra("isHidenControl", true);
            getIntent().putExtra("isShowNextControl", true);
        }
        setContentView(R.layout.video_activity_preview_video);
        // findViews must run first, because bindListeners, initDanmaku and initFromIntent all use
        // the view fields it fills.
        findViews();
        bindListeners();
        initDanmaku();
        // Runs last so the presenter already holds the danmaku context set in initDanmaku when
        // loadVideo is called.
        initFromIntent();
        EventTracker.onEvent(this, "show_content_player");
    }

    private void initFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing ids read as 0, which is what startOuterLink and local-path launches produce.
            long videoRespId = intent.getLongExtra("video_resid", 0);
            long topicId = intent.getLongExtra("topic_id", 0);
            fromWhere = intent.getIntExtra("from_where", PreviewVideoActivity.FROM_DEFAULT);
            boolean showComment = intent.getBooleanExtra("show_comment", false);

            AppLog.logLiveCommon("TopicVideoActivity", "fromWhere:" + fromWhere);

            String outerVideoUrl = intent.getStringExtra("videoUrl");
            outerVideoInfo = (DataOutlinkResult) intent.getSerializableExtra("outer_video_info");

            int currentPlayPosition = intent.getIntExtra("currentPlayPosition", 0);
            boolean needLandscapePlay = intent.getBooleanExtra("needLandscapePlay", false);

            ((VideoPreviewPresenter) getPresenter()).bindVideoView(videoView, outerVideoUrl, currentPlayPosition, needLandscapePlay);
            ((VideoPreviewPresenter) getPresenter()).loadVideo(videoRespId, topicId, fromWhere, showComment);
            if (intent.getBooleanExtra("isHidenControl", false))
                controllerLayout.setVisibility(View.GONE);
            if (intent.getBooleanExtra("isShowNextControl", false))
                nextButton.setVisibility(View.VISIBLE);
            // Button sets by entry point: FROM_TOPIC shows only join; FROM_DEFAULT shows share,
            // like, danmu, comment and join and leaves author info as laid out; FROM_VIDEO_LIST
            // shows all but join and author info; outer link and local path hide them all. Any
            // other value keeps the layout defaults.
            if (fromWhere == PreviewVideoActivity.FROM_TOPIC) {
                // hide share/like/danmu/comment button and author info, show join button.
                shareButton.setVisibility(View.GONE);
                authorInfoLayout.setVisibility(View.GONE);
                likeButton.setVisibility(View.GONE);
                danmuButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                joinButton.setVisibility(View.VISIBLE);
            } else if (fromWhere == PreviewVideoActivity.FROM_DEFAULT) {
                // show share/join/like button.
                shareButton.setVisibility(View.VISIBLE);
                likeButton.setVisibility(View.VISIBLE);
                danmuButton.setVisibility(View.VISIBLE);
                commentButton.setVisibility(View.VISIBLE);
                joinButton.setVisibility(View.VISIBLE);
            } else if (fromWhere == PreviewVideoActivity.FROM_VIDEO_LIST) {
                // hide author info, and join button.
                shareButton.setVisibility(View.VISIBLE);
                authorInfoLayout.setVisibility(View.GONE);
                likeButton.setVisibility(View.VISIBLE);
                danmuButton.setVisibility(View.VISIBLE);
                commentButton.setVisibility(View.VISIBLE);
                joinButton.setVisibility(View.GONE);
            } else if (fromWhere == PreviewVideoActivity.FROM_OUTER_LINK || fromWhere == PreviewVideoActivity.FROM_LOCAL_PATH) {
                shareButton.setVisibility(View.GONE);
                authorInfoLayout.setVisibility(View.GONE);
                likeButton.setVisibility(View.GONE);
                danmuButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                joinButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Most buttons route to onClick here; touches on the video go to onTouch and seek-bar changes
     * go straight to the presenter.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        playStatusButton.setOnClickListener(this);
        // The presenter must implement OnSeekBarChangeListener, or this cast throws at startup.
        progressBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) getPresenter());
        videoView.setOnTouchListener(this);
        retryButton.setOnClickListener(this);
        landPlayButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        danmuButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        authorAvatar.setOnClickListener(this);
        authorNickname.setOnClickListener(this);
        followButton.setOnClickListener(this);
        // Size reports from the player arrive in onVideoSizeChanged.
        videoView.setVideoSizeCallback(this);
        centerPauseButton.setOnClickListener(this);
        commentList.setOnCommentSendListener(this);
        nextButton.setOnClickListener(this);
    }

    private void findViews() {
        videoView = findViewById(R.id.vv_topic_video);
        videoView.setBackgroundColor(this.getResources().getColor(R.color.video_color_2B2222));
        videoView.setRender(2);
        titleShareLayout = findViewById(R.id.rl_top_video_title_and_share);
        backButton = findViewById(R.id.tv_topic_video_back);
        likeJoinLayout = findViewById(R.id.rl_topic_video_like_and_join);
        likeButton = findViewById(R.id.iv_topic_video_like);
        joinButton = findViewById(R.id.iv_topic_video_join);
        controllerLayout = findViewById(R.id.rl_topic_video_controller);
        nextButton = findViewById(R.id.iv_next_btn);
        playStatusButton = findViewById(R.id.iv_topic_video_play_status);
        currentPositionText = findViewById(R.id.tv_topic_video_current_play_position);
        progressBar = findViewById(R.id.sb_topic_video_progress);
        durationText = findViewById(R.id.tv_topic_video_total_duration);
        retryLayout = findViewById(R.id.ll_topic_video_retry);
        retryButton = findViewById(R.id.iv_topic_video_retry);
        loadingBar = findViewById(R.id.pb_topic_video_loading);
        landPlayButton = findViewById(R.id.iv_topic_video_land_play);
        shareButton = findViewById(R.id.iv_share);
        danmuButton = findViewById(R.id.iv_video_danmu);
        commentButton = findViewById(R.id.iv_video_comment);
        authorInfoLayout = findViewById(R.id.rl_video_author_info);
        authorAvatar = findViewById(R.id.iv_video_author_avatar);
        authorNickname = findViewById(R.id.tv_video_author_nickname);
        publishTimeText = findViewById(R.id.tv_video_info_publish_time);
        followButton = findViewById(R.id.tv_video_author_follow);
        danmakuView = findViewById(R.id.dv_video_dan_mu_view);
        centerPauseButton = findViewById(R.id.iv_center_video_pause);

        // The comment list is built in code, not taken from the layout; showComment later places
        // it in a popup anchored on popWindowHolder.
        commentList = new VideoCommentList(this);
        commentList.setRequestPage(PAGE_NAME);
        popWindowHolder = findViewById(R.id.view_pop_window_holder);
    }

    /**
     * Each call builds a new DanmakuContext and config maps, registers the draw callback, and
     * passes the new context to the presenter, so every call replaces the previous setup.
     */
    private void initDanmaku() {
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(1, 3);// 滚动弹幕最大显示3行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);
        overlappingEnablePair.put(4, true);
        danmakuContext = DanmakuContext.a();
        danmakuContext
                        .a(2, new
                                        float[]{3f})
                        .h(false)
                        .c(1.5f)
                        .b(1.2f)
                        // 设置缓存样式
                        .a(new RoundRectBackground(),
                                        new DanmakuNoOpListener())
                        .a(maxLinesPair)
                        .c(overlappingEnablePair);

        if (null != danmakuView) {
            danmakuView.setCallback(new DrawHandler.Callback() {

                @Override
                public void a(DanmakuTimer arg0) {
                }

                @Override
                public void a(BaseDanmaku arg0) {
                }

                // After this override runs, danmakuPaused stays true only if the presenter reports
                // the video as prepared; otherwise the extra call below resets it to false, so
                // resumeDanmakuIfAllowed can still resume later.
                @Override
                public void b() {
                    if (danmakuView != null) {
                        danmakuView.e();
                        danmakuPaused = true;
                        // 视频还未准备好时先暂停弹幕
                        if (!((VideoPreviewPresenter) getPresenter()).isPrepared()) {
                            danmakuView.g();
                            danmakuPaused = false;
                        }
                    }
                }

                @Override
                public void a() {

                }
            });
            danmakuView.a(true);

            danmakuView.a(danmakuParser, danmakuContext);
        }
        ((VideoPreviewPresenter) getPresenter()).setDanmakuContext(danmakuContext);
    }

    /**
     * Portrait shows the comment button unless the entry is topic, outer link or local path;
     * landscape hides it unless the entry is topic, whose button initFromIntent already hid.
     * Author info is toggled only for FROM_DEFAULT, matching the controls-fade rule.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            landPlayButton.setImageResource(R.drawable.selector_video_portrait_play);
            isLandscape = false;
            if (fromWhere != FROM_TOPIC && fromWhere != FROM_OUTER_LINK && fromWhere != FROM_LOCAL_PATH) {
                setCommentButtonVisible(true);
            }
            if (fromWhere == PreviewVideoActivity.FROM_DEFAULT) {
                authorInfoLayout.setVisibility(View.VISIBLE);
            }
        } else {
            landPlayButton.setImageResource(R.drawable.selector_video_land_play);
            isLandscape = true;
            if (fromWhere != FROM_TOPIC) {
                setCommentButtonVisible(false);
            }
            ActivityUtils.enableFullScreen(this);
            // Landscape clears the video margins; the portrait branch does not set them back.
            setVideoMargins(0, 0);
            if (fromWhere == PreviewVideoActivity.FROM_DEFAULT) {
                authorInfoLayout.setVisibility(View.GONE);
            }
        }
        refreshLayout(isLandscape);
    }

    /**
     * Replaces the view's layout params with new match-parent ones, so any other rules or margins
     * from the layout are lost and only top and bottom margins remain.
     */
    private void setVideoMargins(int top, int bottom) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, top, 0, bottom);
        videoView.setLayoutParams(lp);
    }

    protected VideoPreviewPresenter newPresenter() {
        return new VideoPreviewPresenter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back rotates to portrait while in landscape and closes the screen otherwise; the
        // video-list events fire only for FROM_VIDEO_LIST.
        if (id == R.id.tv_topic_video_back) {
            if (isLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (fromWhere == PreviewVideoActivity.FROM_VIDEO_LIST) {
                    EventTracker.onEvent(this, "click_chosenvideolist_onevideo_landscapeback");
                }
            } else {
                finish();
                if (fromWhere == PreviewVideoActivity.FROM_VIDEO_LIST) {
                    EventTracker.onEvent(this, "click_chosenvideolist_onevideo_back");
                }
            }
        } else if (id == R.id.iv_topic_video_like) {
            ((VideoPreviewPresenter) getPresenter()).toggleLike();
            EventTracker.onEvent(this, "click_likebutton_player");
        } else if (id == R.id.iv_topic_video_join) {
            ((VideoPreviewPresenter) getPresenter()).launchMixing();
        } else if (id == R.id.iv_topic_video_play_status || id == R.id.iv_center_video_pause) {
            ((VideoPreviewPresenter) getPresenter()).togglePlayPause();
        } else if (id == R.id.iv_topic_video_retry) {
            ((VideoPreviewPresenter) getPresenter()).retryLoad();
            // The retry view is hidden at once; showRetryView shows it again if the retry also
            // fails.
            retryLayout.setVisibility(View.GONE);
        } else if (id == R.id.iv_topic_video_land_play) {
            if (isLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                if (fromWhere == PreviewVideoActivity.FROM_VIDEO_LIST) {
                    EventTracker.onEvent(this, "click_chosenvideolist_onevideo_landscape");
                }
            }
            // Fires on every rotate tap, in both directions, in addition to the video-list-only
            // event above.
            EventTracker.onEvent(this, "click_landscape_player");
        } else if (id == R.id.iv_share) {
            ((VideoPreviewPresenter) getPresenter()).onShareClick();
        } else if (id == R.id.iv_video_danmu) {
            toggleDanmaku();
        } else if (id == R.id.iv_video_comment) {
            showComment();
        } else if (id == R.id.iv_video_author_avatar || id == R.id.tv_video_author_nickname) {
            // Avatar and nickname both open the anchor's profile page through its scheme URL.
            PageRouter.open(this, SchemeUrls.getUserProfileSchemeUrl(((VideoPreviewPresenter) getPresenter()).getAnchorUid()));
        } else if (id == R.id.tv_video_author_follow) {
            // The tag is written only by setFollowState, so that method must run before the follow
            // button can be tapped.
            boolean isFollowed = (boolean) followButton.getTag();
            ((VideoPreviewPresenter) getPresenter()).toggleFollow(isFollowed);
        } else if (id == R.id.iv_next_btn) {
            // Returns the same local path under the same key the caller used to start this screen.
            setResult(Activity.RESULT_OK,new Intent().putExtra(videoPathKey,videoPath));
            finish();
        }
    }

    @Override
    public void showComment() {
        // Marks the viewer as creator when the logged-in uid equals the presenter's anchor uid;
        // the comment list receives this flag with the video id.
        boolean isVideoCreator = ServiceLocator.getInstance().getAccountService().getUid() == ((VideoPreviewPresenter) getPresenter()).getAnchorUid();
        commentList.loadComments(((VideoPreviewPresenter) getPresenter()).getVideoId(), isVideoCreator);
        commentList.refreshAndClearInput(true);
        CommentPopupHelper.show(commentList, popWindowHolder);
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onPlaybackInfo(boolean isPrepared, boolean isSuccess, String message) {

    }

    private void refreshLayout(final boolean isLandscape) {
    }

    /**
     * Only alpha changes, never visibility: showing snaps the layouts to 1 at once, and hiding
     * fades them from 1 to 0 over 1000 ms. Author info joins in only for FROM_DEFAULT.
     */
    @Override
    public void toggleControls(boolean isVisible) {
        if (isVisible) {
            if (hideAnimator != null) {
                hideAnimator.cancel();
            }
            titleShareLayout.setAlpha(1);
            likeJoinLayout.setAlpha(1);
            controllerLayout.setAlpha(1);
            if (fromWhere == PreviewVideoActivity.FROM_DEFAULT) {
                authorInfoLayout.setAlpha(1);
            }
        } else {
            if (hideAnimator == null) {
                // Built once; later hides restart the same animator, which runs from 1 again even
                // if the layouts are already transparent.
                hideAnimator = ValueAnimator.ofFloat(1, 0).setDuration(1000);
                hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        likeJoinLayout.setAlpha(value);
                        controllerLayout.setAlpha(value);
                        titleShareLayout.setAlpha(value);
                        if (fromWhere == PreviewVideoActivity.FROM_DEFAULT) {
                            authorInfoLayout.setAlpha(value);
                        }
                    }

                });
            }
            hideAnimator.start();
        }
    }

    @Override
    public void updateProgress(int position) {
        // The seek bar max comes from setDuration, so position must use the same units.
        progressBar.setProgress(position);
        currentPositionText.setText(DurationFormatUtils.formatDurationHmsCompact(position));
    }

    @Override
    public void setLikeState(boolean isLike) {
        if (isLike) {
            likeButton.setImageResource(R.drawable.video_selector_video_like_red);
        } else {
            likeButton.setImageResource(R.drawable.video_selector_video_like_gray);
        }
    }

    @Override
    public void setDuration(int duration) {
        durationText.setText(DurationFormatUtils.formatDurationHmsCompact(duration));
        // Sets the seek bar max to the raw duration, so a duration of 0 leaves the bar with no
        // range.
        progressBar.setMax(duration);
    }

    @Override
    public void setPlayingState(boolean isPlaying) {
        // For local videos a pause report triggers togglePlayPause at once and leaves the icon and
        // center button unchanged, so the paused state is never drawn.
        if (isPlaying) {
            playStatusButton.setImageResource(R.drawable.selector_video_pause_preview);
            centerPauseButton.setVisibility(View.GONE);
        } else {
            // 本地视频不显示暂停状态，直接继续播放
            if (isLocalVideo) {
                ((VideoPreviewPresenter) getPresenter()).togglePlayPause();
            } else {
                playStatusButton.setImageResource(R.drawable.video_selector_video_play_preview);
                centerPauseButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showRetryView() {
        retryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            loadingBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((VideoPreviewPresenter) getPresenter()).release();
        if (danmakuView != null) {
            danmakuView.i();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including the back and next paths, so closing always uses the
        // slide-down pair.
        overridePendingTransition(R.anim.slide_bottom_in_ex, R.anim.slide_bottom_out);
    }

    /**
     * Records the new size, then, except for topic entries and only when the render view is a
     * TextureRenderView, registers a listener that captures the view's top on the next layout
     * pass. Every size report adds another listener.
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        if (fromWhere != PreviewVideoActivity.FROM_TOPIC) {
            if (null != videoView) {
                RenderView render = videoView.getRenderView();
                if (render instanceof TextureRenderView) {
                    final TextureRenderView textureView = (TextureRenderView) render;
                    textureView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            videoTop = textureView.getTop();
                            AppLog.logLiveCommon(TAG, "onGlobalLayout top:" + videoTop);
                            refreshLayout(false);
                            if (Build.VERSION.SDK_INT > 15) {
                                // removeOnGlobalLayoutListener exists only from API 16, hence the
                                // version check.
                                textureView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void setCommentButtonVisible(boolean show) {
        if (show) {
            commentButton.setVisibility(View.VISIBLE);
        } else {
            commentButton.setVisibility(View.GONE);
        }
    }

    private void restartDanmaku() {
        if (null != danmakuView && danmakuView.a()) {
            danmakuView.c(true);
            danmakuView.i();
            initDanmaku();
        }
    }

    @Override
    public void clearDanmaku(boolean clearOnScreen) {
        // This and the danmaku methods below do nothing when the view is null or its a() check
        // returns false.
        if (null != danmakuView && danmakuView.a()) {
            danmakuView.c(clearOnScreen);
        }
    }

    @Override
    public void addDanmaku(BaseDanmaku danmaku) {
        if (null != danmakuView && danmakuView.a()) {
            danmakuView.a(danmaku);
        }
    }

    @Override
    public void pauseDanmaku() {
        if (null != danmakuView && danmakuView.a()) {
            danmakuView.g();
        }
    }

    @Override
    public void resumeDanmaku() {
        // Resuming also requires the view's b() check to pass.
        if (null != danmakuView && danmakuView.a() && danmakuView.b()) {
            danmakuView.h();
        }
    }

    @Override
    public void seekDanmaku(long msec) {
        if (null != danmakuView && danmakuView.a()) {
            // The library call takes a boxed Long, so the millisecond value is wrapped here.
            danmakuView.a(Long.valueOf(msec));
        }
    }

    @Override
    public void toggleDanmaku() {

        // The switch is based on isShown, not danmakuPaused; each direction swaps the icon, shows
        // a toast and logs "on" or "off".
        if (null != danmakuView) {
            if (danmakuView.isShown()) {
                danmakuView.l();
                danmuButton.setImageResource(R.drawable.video_selector_video_danmu_close);
                showToast(R.string.video_close_video_danmu);
                EventTracker.onEventValue(this, "pia_comment_bullet", "off");
            } else {
                danmakuView.k();
                danmuButton.setImageResource(R.drawable.video_selector_video_danmu_open);
                showToast(R.string.video_open_video_danmu);
                EventTracker.onEventValue(this, "pia_comment_bullet", "on");
            }
        }
    }

    @Override
    public void setDanmakuShown(boolean shown) {
        // Unlike toggleDanmaku, this changes no icon, toast or tracking.
        if (null != danmakuView && danmakuView.a()) {
            if (shown) {
                danmakuView.k();
            } else {
                danmakuView.l();
            }
        }
    }

    @Override
    public void resumeDanmakuIfAllowed() {
        // Blocked while danmakuPaused is true, so a draw callback that ran after the video was
        // prepared stops this resume.
        if (!danmakuPaused) {
            if (null != danmakuView && danmakuView.a()) {
                danmakuView.h();
            }
        }
    }

    @Override
    public void showAuthorInfo(String avatarUrl, String nickname) {

        // Uses the default avatar drawable while loading or when the URL fails.
        ImageLoaderUtils.loadActivityAvatar(this, avatarUrl, authorAvatar, R.drawable.pic_me_avatar);
        authorNickname.setText(nickname);
        // Makes the layout visible whatever the entry point, so a call here shows author info even
        // where initFromIntent hid it.
        authorInfoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPublishTime(String timeStr) {
        publishTimeText.setText(timeStr);
    }

    @Override
    public void setFollowVisible(boolean show) {
        if (show) {
            followButton.setVisibility(View.VISIBLE);
        } else {
            followButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFollowState(boolean isFollowed) {
        if (isFollowed) {
            followButton.setBackgroundResource(R.drawable.video_login_gray_btn_bg);
            followButton.setText(R.string.video_guide_follow_have_add);
            followButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            followButton.setText(R.string.user_fans_no_focus);
            followButton.setBackgroundResource(R.drawable.rect_ff8383_c180);
            Drawable drawable = getResources().getDrawable(R.drawable.video_icon_bro_add_white);
            followButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        // Stores the state on the view so onClick can pass the current state to toggleFollow.
        followButton.setTag(isFollowed);

    }

    @Override
    public void onSend(String msg) {
        // Returns without sending when the guard reports the user is restricted.
        if (PublishGuard.checkAndShowIfRestricted(this, null)) {
            return;
        }

        ((VideoPreviewPresenter) getPresenter()).sendComment(msg);
    }
}
