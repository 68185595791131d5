/*
 * Plays one topic video as the passive view of a TopicVideoPresenter and switches between a
 * portrait layout and a full-screen landscape layout. The static launchers pack the video id,
 * topic id, source code, comment flag, URL, start position and landscape flag into intent extras.
 * onCreateExecute then finds views, wires listeners and reads those extras, handing the video view
 * and ids to the presenter and choosing which buttons show for the source. The presenter drives
 * the screen back through the TopicVideoView methods, while clicks, touches, seek-bar changes and
 * comment sends go to the presenter. The landscape field, set only on configuration changes, makes
 * the back button and back key rotate to portrait before finishing.
 */
package com.solrino.video.material.topic;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.danmaku.style.DanmakuNoOpListener;
import com.solrino.base.danmaku.style.RoundRectBackground;
import com.solrino.base.log.AppLog;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.SchemeUrls;
import com.solrino.helper.PublishGuard;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.DurationFormatUtils;
import com.solrino.library.utils.general.ActivityUtils;
import com.solrino.player.TextureRenderView;
import com.solrino.player.UXIVideoView;
import com.solrino.player.UXVideoView;
import com.solrino.video.R;
import com.solrino.video.comment.list.VideoCommentList;
import com.solrino.video.network.data.DataOutlinkResult;
import com.solrino.video.util.CommentPopupHelper;

import java.util.HashMap;

import master.flame.danmaku.b.b.a.e;
import master.flame.danmaku.b.b.d_2;
import master.flame.danmaku.b.b.f;
import master.flame.danmaku.b.b.m;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 话题页 点击视频播放界面
 */
public class TopicVideoActivity extends BaseMVPActivity implements View.OnClickListener,
        View.OnTouchListener, UXVideoView.OnVideoSizeChangedListener, VideoCommentList.OnCommentSendListener, TopicVideoView {

    /**
     * Given to the comment list as its request page.
     */
    public static final String PAGE_NAME = "Android_TopicVideoActivity";

    private final String TAG = "TopicVideoActivity";
    /**
     * Source codes carried in the from_where extra; readIntentExtras, onConfigurationChanged and
     * the fade animation branch on them.
     */
    public static final int FROM_FEED = 1; //视频流
    public static final int FROM_PROFILE = 2; //我的视频
    public static final int FROM_CHOSEN_LIST = 3; //精选列表
    public static final int FROM_OUTER_LINK = 4; //外链
    public static final int FROM_SHARE_LINK = 5; //分享视频链接打开
    /**
     * Updated only in onConfigurationChanged, so it follows the actual orientation, not the one
     * just requested.
     */
    private boolean landscape = false;
    private boolean danmakuEnabled = true;

    private View titleAndShareLayout;
    private TextView backButton;
    private View likeAndJoinLayout;
    private ImageView likeButton;
    private ImageView joinButton;
    private View controllerLayout;
    private ImageView playStatusButton;
    private TextView currentPositionText;
    private SeekBar progressBar;
    private TextView totalDurationText;
    private View retryLayout;
    private ImageView retryButton;
    private ProgressBar loadingBar;
    private ImageView landPlayButton;
    private UXVideoView videoView;

    private ImageView shareButton;
    private ImageView danmuButton;
    private ImageView commentButton;
    private View authorInfoLayout;
    private ImageView authorAvatar;
    private TextView authorNickname;
    private TextView publishTimeText;
    private TextView followButton;
    private DanmakuView danmakuView;
    /**
     * Built in initDanmaku and also handed to the presenter, so both sides share one
     * configuration.
     */
    private master.flame.danmaku.b.b.a.c_2 danmakuContext;
    private View centerPauseButton;
    private VideoCommentList commentList;

    /**
     * Defaults to FROM_FEED (1) when the extra is missing.
     */
    private int fromWhere;
    /**
     * Created on the first hide and reused afterwards; showControls(true) cancels it.
     */
    private ValueAnimator controlsFadeAnimator;
    private int videoWidth, videoHeight;
    private int renderViewTop;
    /**
     * Set by the danmaku view's second no-arg callback while the presenter is prepared; while
     * true, resumeDanmakuIfNotPaused does nothing.
     */
    private boolean danmakuResumePending;

    /**
     * Anchor view for the comment popup opened in showCommentList.
     */
    private View popWindowHolder;

    /**
     * Non-null only when the screen was started through launchOuterLink; the presenter reads it
     * through getOuterVideoInfo.
     */
    private DataOutlinkResult outerVideoInfo;//外链视频信息

    /**
     * Same as the four-argument form with the comment flag off.
     */
    public static void launchByResId(Context context, long videoResId, int fromWhere) {
        launchByResId(context, videoResId, fromWhere, false);
    }

    public static void launchByResId(Context context, long videoResId, int fromWhere, boolean showComment) {
        // No topic, no preset URL, start at position 0 and stay in portrait.
        launchFull(context, videoResId, 0L, fromWhere, showComment, null, 0, false);
    }

    public static void launchWithUrl(Context context, long videoResId, int fromWhere, boolean showComment, String videoUrl, int videoPlayPosition, boolean isFullScreen) {
        launchFull(context, videoResId, 0L, fromWhere, showComment, videoUrl, videoPlayPosition, isFullScreen);
    }

    public static void launchByResIdAndTopic(Context context, long videoResId, long topicId, int fromWhere, boolean showComment) {
        launchFull(context, videoResId, topicId, fromWhere, showComment, null, 0, false);
    }


    /**
     * The extra keys written here must match the ones readIntentExtras reads; for example,
     * videoPlayPosition 30 with isFullScreen true reaches bindVideoView as 30 and true.
     */
    public static void launchFull(Context context, long videoResId, long topicId, int fromWhere, boolean showComment,
                                  String videoUrl, int videoPlayPosition, boolean isFullScreen) {
        Intent intent = new Intent(context, TopicVideoActivity.class);
        intent.putExtra("video_resid", videoResId);
        intent.putExtra("from_where", fromWhere);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("show_comment", showComment);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("currentPlayPosition", videoPlayPosition);
        intent.putExtra("needLandscapePlay", isFullScreen);
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity, so other contexts start the screen
        // without the slide.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out_ex);
        }
        // Sent after startActivity returns, so it runs before the new screen is created.
        ServiceLocator.getInstance().getCommonService().notifyVideoPageStarted();
    }

    /**
     * Writes only three extras, so readIntentExtras falls back to false, null, 0 and false for the
     * comment flag, URL, position and landscape flag.
     */
    public static void launchByResIdAndTopic(Context context, long videoResId, long topicId, int fromWhere) {
        Intent intent = new Intent(context, TopicVideoActivity.class);
        intent.putExtra("video_resid", videoResId);
        intent.putExtra("from_where", fromWhere);
        intent.putExtra("topic_id", topicId);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out_ex);
        }
        ServiceLocator.getInstance().getCommonService().notifyVideoPageStarted();
    }


    /**
     * No video_resid or topic_id extra is written, so both read as 0; the outer video info is read
     * back with getSerializableExtra.
     */
    public static void launchOuterLink(Context context, int fromWhere, String videoUrl, DataOutlinkResult outerVideoInfo) {
        Intent intent = new Intent(context, TopicVideoActivity.class);
        intent.putExtra("from_where", fromWhere);
        intent.putExtra("show_comment", false);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("outer_video_info", outerVideoInfo);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out_ex);
        }
        ServiceLocator.getInstance().getCommonService().notifyVideoPageStarted();
    }

    /**
     * Order matters: listeners need the found views, and readIntentExtras uses videoView and the
     * buttons; initDanmaku, run inside findViews, already calls getPresenter().
     */
    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.video_activity_topic);
        findViews();
        bindClickListeners();
        readIntentExtras();
        EventTracker.onEvent(this, "show_content_player");
    }

    /**
     * The presenter receives the video view before loadContent so the load can play into it; with
     * no intent nothing is bound or loaded.
     */
    private void readIntentExtras() {
        final Intent intent = getIntent();

        if (null != intent) {
            final long videoId = intent.getLongExtra("video_resid", 0);
            final long topicId = intent.getLongExtra("topic_id", 0);
            fromWhere = intent.getIntExtra("from_where", 1);
            boolean showComment = intent.getBooleanExtra("show_comment", false);
            AppLog.logLiveCommon(TAG, "fromWhere:" + fromWhere);
            String videoUrl = intent.getStringExtra("videoUrl");
            outerVideoInfo = (DataOutlinkResult) intent.getSerializableExtra("outer_video_info");

            int currentPlayPosition = intent.getIntExtra("currentPlayPosition", 0);
            boolean needLandscapePlay = intent.getBooleanExtra("needLandscapePlay", false);

            ((TopicVideoPresenter) getPresenter()).bindVideoView(videoView, videoUrl, currentPlayPosition, needLandscapePlay);
            ((TopicVideoPresenter) getPresenter()).loadContent(videoId, topicId, fromWhere, showComment);
            // The same 60 dp top and 48 dp bottom margins the portrait branch of
            // onConfigurationChanged restores; landscape sets both to 0.
            setVideoMargins(DensityUtils.dip2px(this, 60), DensityUtils.dip2px(this, 48));
            // Profile videos keep only the join button; the feed branch leaves authorInfoLayout
            // alone because showAuthor reveals it later.
            if (fromWhere == FROM_PROFILE) {
                shareButton.setVisibility(View.GONE);
                authorInfoLayout.setVisibility(View.GONE);
                likeButton.setVisibility(View.GONE);
                danmuButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                joinButton.setVisibility(View.VISIBLE);

            } else if (fromWhere == FROM_FEED) {
                shareButton.setVisibility(View.VISIBLE);
                likeButton.setVisibility(View.VISIBLE);
                danmuButton.setVisibility(View.VISIBLE);
                commentButton.setVisibility(View.VISIBLE);
                joinButton.setVisibility(View.VISIBLE);

            } else if (fromWhere == FROM_CHOSEN_LIST) {
                shareButton.setVisibility(View.VISIBLE);
                authorInfoLayout.setVisibility(View.GONE);
                likeButton.setVisibility(View.VISIBLE);
                danmuButton.setVisibility(View.VISIBLE);
                commentButton.setVisibility(View.VISIBLE);
                joinButton.setVisibility(View.GONE);
            } else if (fromWhere == FROM_OUTER_LINK || fromWhere == FROM_SHARE_LINK) {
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
     * Must run after findViews; clicks land in onClick and touches on the video in onTouch.
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        playStatusButton.setOnClickListener(this);
        // The presenter itself is the seek-bar listener, so a presenter that does not implement
        // OnSeekBarChangeListener fails this cast with ClassCastException.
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
        // Size reports go to onVideoSizeChanged.
        videoView.setVideoSizeCallback(this);
        centerPauseButton.setOnClickListener(this);
        // Sent comments go to onSend.
        commentList.setOnCommentSendListener(this);
    }

    /**
     * 找出所有的views
     */
    private void findViews() {
        videoView = findViewById(R.id.vv_topic_video);
        videoView.setBackgroundColor(getResources().getColor(R.color.video_color_2B2222));
        videoView.setRender(2);

        titleAndShareLayout = findViewById(R.id.rl_top_video_title_and_share);

        backButton = findViewById(R.id.tv_topic_video_back);
        likeAndJoinLayout = findViewById(R.id.rl_topic_video_like_and_join);
        likeButton = findViewById(R.id.iv_topic_video_like);
        joinButton = findViewById(R.id.iv_topic_video_join);
        controllerLayout = findViewById(R.id.rl_topic_video_controller);
        playStatusButton = findViewById(R.id.iv_topic_video_play_status);
        currentPositionText = findViewById(R.id.tv_topic_video_current_play_position);
        progressBar = findViewById(R.id.sb_topic_video_progress);
        totalDurationText = findViewById(R.id.tv_topic_video_total_duration);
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
        // Runs once danmakuView is found; it also passes the danmaku context to the presenter.
        initDanmaku();
        centerPauseButton = findViewById(R.id.iv_center_video_pause);
        // Built in code, not taken from the layout; CommentPopupHelper shows it anchored at
        // popWindowHolder.
        commentList = new VideoCommentList(this);
        commentList.setRequestPage(PAGE_NAME);
        popWindowHolder = findViewById(R.id.view_pop_window_holder);
    }

    /**
     * Creates a new danmaku context on each call, registers the view callback and sends the
     * context to the presenter; restartDanmaku runs it again.
     */
    private void initDanmaku() {
        // 按弹幕类型配置的参数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        // Line limits and overlap flags are keyed by danmaku type: type 1 gets a limit of 3, and
        // types 1, 4 and 5 may overlap.
        maxLinesPair.put(1, 3);

        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);
        overlappingEnablePair.put(4, true);

        danmakuContext = master.flame.danmaku.b.b.a.c_2.a();
        danmakuContext.a(2, new float[]{3})
                .h(false)
                .c(1.5f)
                .b(1.2f)
                .a(new RoundRectBackground(), new DanmakuNoOpListener())
                .a(maxLinesPair)
                .c(overlappingEnablePair);
        // The context is still sent to the presenter below even when the layout has no danmaku
        // view.
        if (null != danmakuView) {
            danmakuView.setCallback(new master.flame.danmaku.a.c_2.a_2() {
                @Override
                public void a() {
                }

                @Override
                public void b() {
                    // When the presenter is not yet prepared, g(), the same call startDanmaku
                    // makes, runs here and the pending flag is cleared; otherwise the flag stays
                    // set.
                    if (null != danmakuView) {
                        danmakuView.e();
                        danmakuResumePending = true;
                        if (!((TopicVideoPresenter) getPresenter()).isPrepared()) {
                            danmakuView.g();
                            danmakuResumePending = false;
                        }
                    }
                }

                @Override
                public void a(d_2 danmaku) {

                }

                @Override
                public void a(f baseDanmaku) {

                }
            });
            danmakuView.a(true);
            // danmakuParser is a field initializer, so it is assigned at construction, before
            // onCreateExecute reaches this line.
            danmakuView.a(danmakuParser, danmakuContext);
        }
        ((TopicVideoPresenter) getPresenter()).setDanmakuContext(danmakuContext);
    }

    /**
     * Its override returns a fresh e instance on each call.
     */
    private master.flame.danmaku.b.c.a_2 danmakuParser = new master.flame.danmaku.b.c.a_2() {
        @Override
        protected m a() {
            return new e();
        }
    };

    /**
     * Example: rotating to portrait from FROM_CHOSEN_LIST shows the comment button, leaves the
     * author layout alone, leaves full screen and restores the 60/48 dp margins.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            landPlayButton.setImageResource(R.drawable.selector_video_portrait_play);
            landscape = false;
            // Only feed and chosen-list videos get the comment button back, matching
            // readIntentExtras.
            if (fromWhere != FROM_PROFILE && fromWhere != FROM_OUTER_LINK && fromWhere != FROM_SHARE_LINK) {
                setCommentVisible(true);
            }
            if (fromWhere == FROM_FEED) {
                authorInfoLayout.setVisibility(View.VISIBLE);
            }
            ActivityUtils.disableFullScreen(this);
            setVideoMargins(DensityUtils.dip2px(this, 60), DensityUtils.dip2px(this, 48));
        } else {
            landPlayButton.setImageResource(R.drawable.selector_video_land_play);
            landscape = true;

            // Profile videos already have the comment button hidden, so they are skipped.
            if (fromWhere != FROM_PROFILE) {
                setCommentVisible(false);
            }
            ActivityUtils.enableFullScreen(this);
            setVideoMargins(0, 0);
            if (fromWhere == FROM_FEED) {
                authorInfoLayout.setVisibility(View.GONE);
            }
        }
        syncOrientationState(landscape);
    }

    private void syncOrientationState(boolean landscape) {
    }

    /**
     * Builds new match-parent params each time, so the two orientations differ only in the top and
     * bottom margins.
     */
    private void setVideoMargins(int topMargin, int bottomMargin) {
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lParams.setMargins(0, topMargin, 0, bottomMargin);
        videoView.setLayoutParams(lParams);
    }

    /**
     * The activity serves as the presenter's view.
     */
    @Override
    protected BaseView getUI() {
        return TopicVideoActivity.this;
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * createPresenter goes through this hook, so a subclass can supply another
     * TopicVideoPresenter.
     */
    protected TopicVideoPresenter newPresenter() {
        return new TopicVideoPresenter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_topic_video_back) {
            // In landscape the back button rotates to portrait instead of closing.
            if (landscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (fromWhere == FROM_CHOSEN_LIST) {
                    EventTracker.onEvent(this, "click_chosenvideolist_onevideo_landscapeback");
                }
            } else {
                finish();
                if (fromWhere == FROM_CHOSEN_LIST) {
                    EventTracker.onEvent(this, "click_chosenvideolist_onevideo_back");
                }
            }
        } else if (id == R.id.iv_topic_video_like) {
            ((TopicVideoPresenter) getPresenter()).toggleLike();
            EventTracker.onEvent(this, "click_likebutton_player");
        } else if (id == R.id.iv_topic_video_join) {
            ((TopicVideoPresenter) getPresenter()).openDubbing();
        } else if (id == R.id.iv_topic_video_play_status || id == R.id.iv_center_video_pause) {
            ((TopicVideoPresenter) getPresenter()).togglePlayPause();
        } else if (id == R.id.iv_topic_video_retry) {
            ((TopicVideoPresenter) getPresenter()).reload();
            // Hidden right after reload; showRetry shows it again if loading fails anew.
            retryLayout.setVisibility(View.GONE);
        } else if (id == R.id.iv_topic_video_land_play) {
            // Only requests a rotation; the landscape field changes later, in
            // onConfigurationChanged.
            if (landscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                if (fromWhere == FROM_CHOSEN_LIST) {
                    EventTracker.onEvent(this, "click_chosenvideolist_onevideo_landscape");
                }
            }
            EventTracker.onEvent(this, "click_landscape_player");
        } else if (id == R.id.iv_share) {
            ((TopicVideoPresenter) getPresenter()).share();
        } else if (id == R.id.iv_video_danmu) {
            toggleDanmaku();
        } else if (id == R.id.iv_video_comment) {
            showCommentList();
        } else if (id == R.id.iv_video_author_avatar || id == R.id.tv_video_author_nickname) {
            // Opens the profile of the presenter's video owner for either the avatar or the
            // nickname.
            PageRouter.openScheme(this, SchemeUrls.getUserProfileSchemeUrl(((TopicVideoPresenter) getPresenter()).getUserId()));
        } else if (id == R.id.tv_video_author_follow) {
            // setFollowState must have run first, since the tag is unboxed into a boolean here.
            boolean following = (boolean) followButton.getTag();
            ((TopicVideoPresenter) getPresenter()).toggleFollow(following);
        }
    }

    /**
     * isSelf is true when the logged-in account owns the video; comments load and the input clears
     * before the popup opens.
     */
    @Override
    public void showCommentList() {
        boolean isSelf = ServiceLocator.getInstance().getAccountService().getUid() == ((TopicVideoPresenter) getPresenter()).getUserId();
        commentList.loadComments(((TopicVideoPresenter) getPresenter()).getVideoId(), isSelf);
        commentList.refreshAndClearInput(true);
        CommentPopupHelper.show(commentList, popWindowHolder);
    }

    /**
     * A hidden list is left untouched.
     */
    @Override
    public void setCommentListEnabled(boolean enabled) {
        if (commentList.getVisibility() == View.VISIBLE) {
            commentList.refreshAndClearInput(enabled);
        }
    }

    @Override
    public void requestLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public DataOutlinkResult getOuterVideoInfo() {
        return outerVideoInfo;
    }

    /**
     * Consuming ACTION_DOWN with true keeps the rest of that gesture flowing to this listener;
     * every touch-down asks the presenter to schedule hiding the controls.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ((TopicVideoPresenter) getPresenter()).scheduleHideControls(true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back button: leave landscape first, close only from portrait.
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Stores the size; for non-profile sources with a texture render view, it waits for the next
     * layout pass to record the render view's top.
     */
    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        if (fromWhere != FROM_PROFILE) {
            if (null != videoView) {
                UXIVideoView videoRender = videoView.getRenderView();
                if (videoRender instanceof TextureRenderView) {
                    final TextureRenderView textureView = (TextureRenderView) videoRender;
                    textureView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            renderViewTop = textureView.getTop();
                            AppLog.logLiveCommon(TAG, "onGlobalLayout top:" + renderViewTop);
                            syncOrientationState(false);
                            // removeOnGlobalLayoutListener exists from API 16, which this check
                            // requires.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                textureView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onVideoStateChanged(boolean playEnd, boolean prepared, String message) {

    }

    /**
     * Showing cancels any running fade and snaps alpha to 1; hiding fades from 1 to 0, and start()
     * restarts from 1 each time.
     */
    @Override
    public void showControls(boolean show) {
        if (show) {
            if (null != controlsFadeAnimator) {
                controlsFadeAnimator.cancel();
            }
            titleAndShareLayout.setAlpha(1);
            likeAndJoinLayout.setAlpha(1);
            controllerLayout.setAlpha(1);
            // The author layout takes part only for feed videos, in both showing and fading.
            if (fromWhere == FROM_FEED) {
                authorInfoLayout.setAlpha(1);
            }
        } else {
            if (null == controlsFadeAnimator) {
                // Fade lasts 1000 ms.
                controlsFadeAnimator = ValueAnimator.ofFloat(1, 0).setDuration(1000);
                controlsFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (float) animation.getAnimatedValue();
                        likeAndJoinLayout.setAlpha(alpha);
                        controllerLayout.setAlpha(alpha);
                        titleAndShareLayout.setAlpha(alpha);
                        if (fromWhere == FROM_FEED) {
                            authorInfoLayout.setAlpha(alpha);
                        }
                    }
                });
            }
            controlsFadeAnimator.start();
        }
    }

    /**
     * The position uses the same unit as the maximum set in setTotalDuration, and the same
     * formatter.
     */
    @Override
    public void updateProgress(int position) {
        progressBar.setProgress(position);
        currentPositionText.setText(DurationFormatUtils.formatDurationHmsCompact(position));
    }

    @Override
    public void setLikeState(boolean like) {
        if (like) {
            likeButton.setImageResource(R.drawable.video_selector_video_like_red);
        } else {
            likeButton.setImageResource(R.drawable.video_selector_video_like_gray);
        }
    }

    /**
     * The duration becomes the seek bar's maximum, so progress values run from 0 to this duration.
     */
    @Override
    public void setTotalDuration(int duration) {
        totalDurationText.setText(DurationFormatUtils.formatDurationHmsCompact(duration));
        progressBar.setMax(duration);
    }

    /**
     * The center pause button appears only while paused.
     */
    @Override
    public void setPlayingState(boolean playing) {
        if (playing) {
            playStatusButton.setImageResource(R.drawable.selector_video_pause);
            centerPauseButton.setVisibility(View.GONE);
        } else {
            playStatusButton.setImageResource(R.drawable.selector_video_play);
            centerPauseButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRetry() {
        retryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading(boolean showLoading) {
        if (showLoading) {
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            loadingBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(String title) {
        // Guards against a call that arrives before findViews.
        if (null != backButton) {
            backButton.setText(title);
        }
    }

    /**
     * The presenter is released after the base class's onDestroy, followed by the danmaku view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((TopicVideoPresenter) getPresenter()).release();
        if (null != danmakuView) {
            danmakuView.i();
        }
    }

    /**
     * Every close, including super.onBackPressed and the restriction dialog's confirm, leaves with
     * the reverse slide.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_bottom_in_ex, R.anim.slide_bottom_out);
    }

    @Override
    public void setCommentVisible(boolean visible) {
        if (visible) {
            commentButton.setVisibility(View.VISIBLE);
        } else {
            commentButton.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the danmaku setup with a fresh context via initDanmaku, which also re-registers the
     * callback and hands the new context to the presenter.
     */
    private void restartDanmaku() {
        if (null != danmakuView && danmakuView.a()) {
            danmakuView.c(true);
            danmakuView.i();
            initDanmaku();
        }
    }

    /**
     * This and the other danmaku methods below do nothing when danmakuView is null or its a()
     * check returns false.
     */
    @Override
    public void addDanmaku(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
        if (null != danmakuView && danmakuView.a()) {
            danmakuView.a(danmaku);
        }
    }

    @Override
    public void startDanmaku() {
        if (null != danmakuView && danmakuView.a()) {
            danmakuView.g();
        }
    }

    /**
     * Also requires b() to return true.
     */
    @Override
    public void resumeDanmaku() {
        if (null != danmakuView && danmakuView.a() && danmakuView.b()) {
            danmakuView.h();
        }
    }

    @Override
    public void seekDanmaku(long time) {
        if (null != danmakuView && danmakuView.a()) {
            danmakuView.a(Long.valueOf(time));
        }
    }

    /**
     * Chooses by View.isShown(), then swaps the icon, shows a toast and logs "off" or "on".
     */
    @Override
    public void toggleDanmaku() {
        if (null != danmakuView) {
            if (danmakuView.isShown()) {
                danmakuView.l();
                danmuButton.setImageResource(R.drawable.video_selector_video_danmu_close);
                showToast(R.string.video_close_video_danmu);
                EventTracker.onEventWithValue(this, "pia_comment_bullet", "off");
            } else {
                danmakuView.k();
                danmuButton.setImageResource(R.drawable.video_selector_video_danmu_open);
                showToast(R.string.video_open_video_danmu);
                EventTracker.onEventWithValue(this, "pia_comment_bullet", "on");
            }
        }
    }

    @Override
    public void setDanmakuEnabled(boolean enabled) {
        if (null != danmakuView && danmakuView.a()) {
            danmakuView.c(enabled);
        }
    }

    /**
     * Blocked while danmakuResumePending is set; only the danmaku callback clears the flag, and
     * only when the presenter isn't prepared.
     */
    @Override
    public void resumeDanmakuIfNotPaused() {
        if (!danmakuResumePending) {
            if (null != danmakuView && danmakuView.a()) {
                danmakuView.h();
            }
        }
    }

    /**
     * Shows the author layout for any source it is called for.
     */
    @Override
    public void showAuthor(String headPortraitUrl, String nickname) {
        ImageLoaderUtils.loadActivityAvatar(this, headPortraitUrl, authorAvatar, R.drawable.pic_me_avatar);
        authorNickname.setText(nickname);
        authorInfoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPublishTime(String publishTimeText) {
        // The parameter shadows the field, so "this." is required here.
        this.publishTimeText.setText(publishTimeText);
    }

    @Override
    public void setFollowVisible(boolean visible) {
        if (visible) {
            followButton.setVisibility(View.VISIBLE);
        } else {
            followButton.setVisibility(View.GONE);
        }
    }

    /**
     * The tag stores the state that onClick reads back to toggle follow.
     */
    @Override
    public void setFollowState(boolean followed) {
        if (followed) {
            followButton.setBackgroundResource(R.drawable.video_login_gray_btn_bg);
            followButton.setText(R.string.video_guide_follow_have_add);
            followButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        } else {
            followButton.setText(R.string.user_fans_no_focus);
            followButton.setBackgroundResource(R.drawable.rect_ff8383_c180);
            Drawable drawable = getResources().getDrawable(R.drawable.video_icon_bro_add_white);
            followButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        }
        followButton.setTag(followed);
    }

    /**
     * A restricted user is shown a dialog whose confirm closes the screen, and the comment is not
     * sent.
     */
    @Override
    public void onSend(String content) {
        //禁言判断
        boolean restricted = PublishGuard.checkAndShowIfRestricted(this, new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                finish();
            }
        });
        if (restricted) {
            return;
        }
        ((TopicVideoPresenter) getPresenter()).sendComment(content);
    }
}
