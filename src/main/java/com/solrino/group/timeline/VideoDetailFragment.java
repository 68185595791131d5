/*
 * Shows the detail screen for one video post: a header with the embedded player, author row,
 * title, source line and tags, placed above the comment list that the base comment fragment
 * manages. Header data is bound first from the TimelineItemResp in the arguments bundle, then
 * bound again when the presenter's loadDynamicInfo result arrives through showTimeline. Playback
 * runs through the shared GSYVideoManager: on entry the player either starts itself or takes over
 * a source player from the transition controller, scrolling pauses and resumes it, and
 * onDestroyView hands playback back or releases every video. A comment reminder bar and a floating
 * follow view react to scroll position, and share results arrive through an EventBus subscription
 * that is filtered by this fragment's hash code.
 */
package com.solrino.group.timeline;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.view.tag.adapter.DataTagAdapter;
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataGroupPartyTag;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.data.DataPiaShowTag;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.DataVideoMusicTag;
import com.solrino.base.bean.data.DataVideoTopicContent;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.MaterialResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.cache.NoDataRequester;
import com.solrino.base.event.FollowEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.status.ResultStatus;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ClipboardUtils;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ShareHelper;
import com.solrino.base.view.AvatarLayout;
import com.solrino.base.view.DetailFloatView;
import com.solrino.base.view.ShareDialog;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.span.GuardedClickSpan;
import com.solrino.base.view.span.NoUnderlineSpan;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.dynamic.view.AnimeTagView;
import com.solrino.dynamic.view.AnimeUpdateTextView;
import com.solrino.event.FollowStateEvent;
import com.solrino.group.R;
import com.solrino.gsylibrarysource.video.SampleCoverVideo;
import com.solrino.gsylibrarysource.video.SampleCoverVideoBlack;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYVideoControlView;
import com.solrino.gsylibrarysource.video.base.GSYVideoPlayer;
import com.solrino.group.comment.BaseCommentFragment;
import com.solrino.group.helper.RelativeTimeFormatter;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.DurationFormatUtils;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.network.entity.data.DataLogin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频详情页.
 */
public class VideoDetailFragment extends BaseCommentFragment<TimelinePresenter> implements
        ShareHelper.ActivityCallback, AttentionButton.OnFollowClickListener, AttentionButton.FollowCallback,
        TimelineView, GSYVideoControlView.b_2 {

    /**
     * Page identifier sent with presenter loads, share and follow calls, the tag adapter, the
     * float view and the share-success request, so the backend and analytics can attribute them to
     * this screen.
     */
    public static final String REQUEST_PAGE = "Android_VideoDetailFragment";

    private boolean isExtraSource;
    /**
     * Entry route read from the arguments. playByFrom uses it to choose between starting this
     * fragment's own player and taking over a source player, and showTimeline handles
     * FROM_EXTRA_ID separately.
     */
    private int fromType = FROM_DEFAULT;

    public static final int FROM_DEFAULT = 7;    //不共享动画过来的页面都是默认

    /**
     * Inflated from the header layout in createSlideAnimator, so it stays null until getHeaderView
     * has run; showContent, resumePlayer and the scroll listener all depend on that order.
     */
    private SampleCoverVideo videoPlayer; //视频播放器
    private FrameLayout videoContainer; //播放器布局

    /**
     * The post currently shown. It starts as the KEY_VIDEO_INFO argument and showTimeline replaces
     * it. Sharing, analytics, like-count sync and the screenshot dialog all read it, so it can be
     * null when entry was by id only and the load has not returned yet.
     */
    private TimelineItemResp videoTimeline; //当前的投稿信息


    private View backButton; // 返回按钮
    private View contentLayout; // 内容区域
    private ImageView coverImage;
    private ImageView goLookImage;
    private ImageView shareImage; //分享按钮
    private ImageView bgImage;
    private TextView titleView;

    /**
     * Static, so it is shared by every instance. onPause pauses global playback only while it is
     * true and then always resets it to true, which means setting it to false from elsewhere skips
     * exactly one pause.
     */
    public static boolean releaseOnPause = true;

    private int bizType;
    private long dynamicId;
    /**
     * Author id taken from getId() of the video's user, which is a different field from the
     * getUid() used for following. The share button does nothing until this and dynamicId are both
     * positive.
     */
    private long userId;
    /**
     * Read from the extra bundle under "idouId" and passed to avatarLayout.setBindAnchorId on each
     * bind.
     */
    private long anchorId;
    /**
     * Scene info from the arguments. getBlackScene builds a default with page 1 and scene 1 when
     * none was passed.
     */
    private DataLocalBlackScene blackScene;

    private ShareHelper shareManager;
    private ShareDialog shareDialog;
    /**
     * Post shown in the floating follow view. It is accepted from the extra bundle only when the
     * stored value really is a TimelineItemResp.
     */
    private TimelineItemResp extraTimeline;//悬浮窗展示的投稿

    /**
     * When present, this user is shown in the avatar row instead of the video's own author. The
     * follow button still binds to the video author's uid.
     */
    protected DataLogin regimentUser; //军团投稿

    /**
     * Floating view whose follow button shares this fragment's click callback. onFollowClick
     * compares against its button to tell the two follow buttons apart.
     */
    protected DetailFloatView floatView;
    private int headerHeight;

    TimelineItemResp timelineResp;

    /**
     * 群组信息
     */
    private DataGroup groupInfo;
    /**
     * Last follow state given to setRefreshing. refreshTimeline copies it into the FollowEvent it
     * posts.
     */
    private boolean followed;

    //剧相关布局
    LinearLayout playCountLayout; //容纳动态信息和播放量的布局
    /**
     * Shows the video's play count formatted by NumberFormatUtils.formatPlayCount.
     */
    TextView playCountText; //播放量

    AnimeTagView animeTagView; //播放量布局的剧评分
    AnimeUpdateTextView animeUpdateText;

    private LinearLayout commentRemindLayout;  //评论提示
    private TextView commentRemindText;

    //视频布局
    private RelativeLayout videoInfoLayout;//视频信息
    private View fistView;      // 动态视图第一个元素

    private AvatarLayout avatarLayout; //头像布局

    private TextView titleText;

    private TextView dynamicTitleText;
    private TextView extraInfoText; //来源信息
    private FlowTagLayout tagLayout; //标签布局

    /**
     * Created in initHeaderData before any binding, because bindVideoInfo and showTags push their
     * tag lists into it.
     */
    private DataTagAdapter tagAdapter;

    //滑动时是否暂停了播放
    private boolean wasPlayingBeforeScroll;

    /**
     * Created again on the first successful setupVideoPlayer and consumed by its
     * start(videoPlayer) call.
     */
    private com.solrino.gsylibrarysource.builder.PlayerOptionBuilder playerBuilder; //播放器配置

    //视频信息布局高度
    private int videoInfoHeight;


    /**
     * Root of the list header. createSlideAnimator measures it once after its first layout.
     */
    private View headerView;
    //是否向下滑动
    private boolean isScrollingDown;

    /**
     * The presenter comes from readArguments, which builds a new TimelinePresenter; a subclass can
     * override readArguments to supply a different one.
     */
    @Override
    protected Presenter createPresenter() {
        return readArguments();
    }


    /**
     * Creates the fragment with the given bundle as its arguments. initHeaderData later reads that
     * bundle through extraData, using the KEY_* constants below.
     */
    public static VideoDetailFragment newInstance(Bundle bundle) {
        VideoDetailFragment mDetailFragment = new VideoDetailFragment();
        mDetailFragment.setArguments(bundle);
        return mDetailFragment;
    }



    @Override
    protected int getLayoutResId() {
        return R.layout.group_fragment_dynamic_detail;

    }

    /**
     * Tag given to the player builder and used as the log tag inside the player's listener
     * callbacks.
     */
    public static final String PAGE_TAG = "VideoDetailFragment";
    /**
     * 传入参数的点key fromType
     */
    public static final String KEY_FROM_TYPE = "FROM_TYPE_KEY";
    /**
     * 传入参数的点key bizType
     */
    public static final String KEY_BIZ_TYPE = "BIZE_TYPE_KEY";
    /**
     * 传入参数的点key VideoInfo
     */
    public static final String KEY_VIDEO_INFO = "VIDEO_INFO_KEY";
    /**
     * 传入参数的点key black scene
     */
    public static final String KEY_BLACK_SCENE = "dataLocalBlackScene";

    /**
     * 来自Dynamic Feed.
     */
    public static final int FROM_DYNAMIC_FEED = 2;

    public static final int FROM_FEED = 5;

    /**
     * Copied from blackScene in initHeaderData. It becomes 0 when no scene was passed, which
     * replaces the initial value of 1.
     */
    public int scene = 1;
    /**
     * Entry that carries only an id. initHeaderData also forces this route when no video info was
     * passed, and then the player is built only once showTimeline delivers data.
     */
    public static final int FROM_EXTRA_ID = 9;


    @Override
    protected android.view.View onCreateViewExecute(
            android.view.LayoutInflater inflater
            , android.view.ViewGroup container
            , Bundle savedInstanceState) {
        // The share helper must exist before isFragmentActive registers it. bindViews runs after
        // super.onCreateViewExecute because recyclerView, adapter and layoutManager come from the
        // base class's inflation.
        shareManager = ShareHelper.create(getActivity());
        isFragmentActive();
        setCommentMode(800);
        android.view.View view = super.onCreateViewExecute(inflater, container, savedInstanceState);
        bindViews(view);
        ClipboardUtils.checkClipboard(getActivity());
        return view;
    }

    /**
     * Binds the top bar, the comment reminder and the float view, then reads the group and the
     * extra bundle from the activity's intent. Group info goes both to the presenter and to
     * showGroup, so the header reflects it before any load finishes.
     */
    private void bindViews(android.view.View view) {
        backButton = view.findViewById(R.id.iv_back);
        contentLayout = view.findViewById(R.id.rl_content);
        coverImage = view.findViewById(R.id.cover_iv);
        bgImage = view.findViewById(R.id.iv_bg);
        goLookImage = view.findViewById(R.id.iv_go_look);
        shareImage = view.findViewById(R.id.iv_share);
        titleView = view.findViewById(R.id.tv_title);
        floatView = view.findViewById(R.id.float_view);
        floatView.setRequestPage(getRequestPage());
        backButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                getActivity().finish();
            }
        });
        shareImage.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The fragment's hash code travels with the share request so that onShareResult
                // can ignore results meant for other instances.
                if (getPresenter() != null && dynamicId > 0 && userId > 0) {
                    getPresenter()
                            .shareVideo(dynamicId, userId, bizType,
                                    REQUEST_PAGE, videoTimeline,
                                    VideoDetailFragment.this.hashCode());
                }
            }
        });
        commentRemindLayout = view.findViewById(R.id.ll_layout_comment_remind);
        commentRemindText = view.findViewById(R.id.tv_comments_remind);

        commentRemindLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Scrolls so the first row after the headers, the first comment, sits at
                // scrollOffset, but only when rows exist beyond the headers. Both reminder flags
                // are cleared before toggleLike, which then hides the bar and shows the float
                // view.
                if (adapter.getItemCount() > adapter.getHeaderCount()) {
                    layoutManager.scrollToPositionWithOffset(adapter.getHeaderCount(), scrollOffset);
                    isCommentIconClick = false;
                    showCommentRemind = false;
                }
                toggleLike();
            }
        });

        Intent intent = getActivity().getIntent();
        groupInfo = (DataGroup) intent.getSerializableExtra("groupInfo");
        if (null != groupInfo) {
            getPresenter().setGroup(groupInfo);
            showGroup(groupInfo);
        }
        // The "extraData" bundle supplies the substitute avatar user and the anchor id used in
        // bindVideoInfo.
        Bundle extraData = intent.getExtras().getBundle("extraData");
        if (null != extraData) {
            regimentUser = (DataLogin) extraData.getSerializable("regimentMsg");
            anchorId = this.extraData.getLong("idouId");
        }

        if (null != extraData) {
            Serializable serializable = extraData.getSerializable("timeline_item_resp");
            if (serializable instanceof TimelineItemResp) {
                extraTimeline = (TimelineItemResp) serializable;
            }
        }


        // Each time scrolling settles, the reminder bar is evaluated again, but only while it is
        // still allowed; once showCommentRemind is false this listener no longer changes anything.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滑动停止
                    if (showCommentRemind) {
                        toggleLike();
                    }
                }
            }
        });
    }

    @Override
    public void onCommentSent(DataComment newComment, int floorCount, boolean isNewFloor) {
        super.onCommentSent(newComment, floorCount, isNewFloor);
        toggleLike();
    }

    /**
     * The bar shows only when the last visible row is not a comment, the reminder is still allowed
     * and there is at least one comment. Every other case hides it, tries to show the float view
     * and clears showCommentRemind for good. Example: only the header visible with 3 comments
     * gives a visible bar; once a comment row becomes last visible, the bar hides and stays
     * hidden.
     */
    private void toggleLike() {
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        AppLog.logLiveCommon("VideoDetailFragment", "lastVisibleItemPosition:" + lastVisibleItemPosition);
        if (adapter.getComment(lastVisibleItemPosition) == null && showCommentRemind) {
            if (adapter.getCommentCount() > 0) {
                commentRemindLayout.setVisibility(android.view.View.VISIBLE);
            } else {
                commentRemindLayout.setVisibility(android.view.View.GONE);
                initStatistics();
                showCommentRemind = false;
            }
        } else {
            commentRemindLayout.setVisibility(android.view.View.GONE);
            initStatistics();
            showCommentRemind = false;
        }
    }

    /**
     * Once false it is never set back to true, so the reminder bar can appear at most during the
     * first stretch of browsing.
     */
    protected boolean showCommentRemind = true;

    /**
     * Set once the float view has become visible, after which initStatistics returns at once.
     */
    private boolean floatShown;

    /**
     * Binds extraTimeline into the float view on every call until setData has made the view
     * visible. Only then is the flag latched and the reminder bar hidden, so a post that does not
     * make the view visible is bound again on the next call.
     */
    protected void initStatistics() {
        if (floatShown) {
            return;
        }
        floatView.setData(extraTimeline, this);
        floatView.attentionButton.setClickCallback(this);
        if (floatView.getVisibility() == android.view.View.VISIBLE) {
            floatShown = true;
            commentRemindLayout.setVisibility(android.view.View.GONE);
        }
    }


    /**
     * After the base class scrolls to a pending comment, the reminder text shows the formatted
     * total. The 500 ms delay lets the scroll settle before the last visible row is measured.
     */
    @Override
    protected void scrollToPendingComment(final boolean hasNext, final boolean load) {
        super.scrollToPendingComment(hasNext, load);

        if (adapter != null && adapter.getCommentCount() > 0) {
            commentRemindText.setText(ResourceUtils.getString(R.string.group_comment_total,
                    new Object[]{NumberFormatUtils.formatCount(adapter.getCommentCount())}));
        }

        // Toggle comment remind after scrolling.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed task can run after the fragment has left its activity, when the
                // views and the layout manager are no longer usable.
                if (!isAdded()) {
                    return;
                }

                // After a comment-icon tap, once the last page is loaded (hasNext false) the
                // reminder is dropped and the float view shown directly. Without that tap, the
                // normal visibility rule decides.
                if (isCommentIconClick && load && adapter != null && !hasNext) {
                    showCommentRemind = false;
                    initStatistics();
                } else if (!isCommentIconClick) {
                    toggleLike();
                }
            }
        }, 500);

    }




    /**
     * 设置群组信息.
     */
    @Override
    public void showGroup(final DataGroup group) {

        // The presenter can deliver group data after the view is gone, so nothing is touched then.
        if (isDetached() || isDestoryed()) {
            return;
        }

        // Without a group only a fixed background color is applied, and only while the fragment
        // still has a context for resources.
        if (group == null) {
            if (getContext() != null) {
                contentLayout.setBackgroundColor(getResources().getColor(R.color.group_color_46589a));
            }
            return;
        }

        groupInfo = group;
        if (!TextUtils.isEmpty(group.getCoverPicUrl())) {
            // The cover is requested at 22×30 dp, converted to pixels for the current screen
            // density.
            int width = DensityUtils.dip2px(getContext(), 22);
            int height = DensityUtils.dip2px(getContext(), 30);
            ImageLoader.getInstance().displayImage(coverImage, group.getCoverPicUrl(),
                    R.drawable.icon_default_group_pic, width, height);
        }

        if (!TextUtils.isEmpty(group.getBackGroundPic())) {
            ImageLoaderUtils.loadBitmap(group.getBackGroundPic(), new ImageLoadListener<Bitmap>() {
                @Override
                public boolean onResourceReady(Bitmap resource) {
                    // The bitmap can arrive after detach, when getResources has no context to use,
                    // so the background is left unchanged.
                    if (getContext() == null) {
                        return super.onResourceReady(resource);

                    }
                    Drawable drawable = new BitmapDrawable(getResources(), resource);
                    contentLayout.setBackground(drawable);
                    return super.onResourceReady(resource);
                }
            });
        }

        titleView.setText(group.getName());

        // The go-look button opens the group page and logs an event carrying the group id, the
        // dynamic id and the group's join flag.
        goLookImage.setVisibility(android.view.View.VISIBLE);
        goLookImage.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                ServiceLocator.getInstance().getGroupModuleService()
                        .openGroupDetail(getContext(), group.getId());

                HashMap<String, String> maps = new HashMap<>();
                maps.put("group",String.valueOf(group.getId()));
                maps.put("dynamic",String.valueOf(dynamicId));

                HashMap<String, String> fields = new HashMap<>();
                fields.put("in_group",String.valueOf(group.getIsJoin()));


                AnalyticsTracker.getInstance().newEvent("default","feed_detail_group")
                        .setCurrentPageId(getCurrentPageId())
                        .setEventType("1")
                        .setDataMap(maps)
                        .setExtraMap(fields)
                        .commit();

            }
        });
    }

    @Override
    protected android.view.View getHeaderView() {
        headerView = LayoutInflater.from(getContext())
                .inflate(R.layout.group_head_video_detail, null);

        //创建动态信息的view
        createSlideAnimator(headerView);

        //读取参数并初始化头部数据
        initHeaderData();

        //滑动时暂停或恢复视频
        initVideoScrollListener();

        loadTimelineDetail();
        return headerView;
    }

    @Override
    public DynamicModel getDynamicModel() {
        // Returns the model of the last showTimeline result, or null before any load, or when that
        // load delivered null.
        if (timelineResp!=null) {
            return timelineResp.getDynamicModel();
        }
        return null;
    }

    /**
     * 创建视频动态信息.
     */
    private void createSlideAnimator(android.view.View view) {
        // Binds the header's views and measures the header and the video-info block once, through
        // one-shot global layout listeners. videoInfoHeight later sets the scroll distance at
        // which playback pauses and resumes.
        videoInfoLayout = view.findViewById(R.id.rl_video_detail_info);
        avatarLayout = view.findViewById(R.id.avatar_view);
        titleText = view.findViewById(R.id.tv_video_detail_title);
        dynamicTitleText = view.findViewById(R.id.tv_video_dynamic_title);
        extraInfoText =  view.findViewById(R.id.tv_video_detail_extra_info);
        tagLayout = view.findViewById(R.id.ftl_video_detail_tags);

        videoPlayer = (SampleCoverVideo) view.findViewById(R.id.scv_video_detail_player);
        videoContainer = view.findViewById(R.id.fl_video_container);
        playCountLayout = view.findViewById(R.id.ll_video_play_count);
        playCountText = view.findViewById(R.id.tv_video_play_count);
        animeUpdateText = view.findViewById(R.id.update_count_tv);
        animeTagView = view.findViewById(R.id.anime_tag_tv);

        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerHeight = headerView.getMeasuredHeight();
                // removeOnGlobalLayoutListener exists from API 16; older platforms only have the
                // deprecated removeGlobalOnLayoutListener. Removing the listener keeps the first
                // measured height fixed.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        videoInfoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                videoInfoHeight = videoInfoLayout.getMeasuredHeight();
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    videoInfoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    videoInfoLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }


    /**
     * Any failure while reading arguments is logged and the route falls back to FROM_DEFAULT. For
     * FROM_EXTRA_ID the bizType comes from pageType: 3 gives 12, 7 gives 4, 8 gives 13, and
     * anything else, including a missing key that getInt reads as 0, gives 107.
     */
    private void initHeaderData() {
        try {
            fromType = extraData.getInt(KEY_FROM_TYPE);
            bizType = extraData.getInt(KEY_BIZ_TYPE);
            videoTimeline = (TimelineItemResp) extraData.getSerializable(KEY_VIDEO_INFO);
            blackScene = (DataLocalBlackScene) extraData.getSerializable(KEY_BLACK_SCENE);
            scene = (null == blackScene ? 0 : blackScene.getScene());
            if (fromType == FROM_EXTRA_ID) {
                isExtraSource = true;
                int pageType = extraData.getInt("pageType");
                if (pageType == 3) {
                    bizType = 12;
                } else if (pageType == 7) {
                    bizType = 4;
                } else if (pageType == 8) {
                    bizType = 13;
                } else {
                    bizType = 107;
                }
            }
        } catch (Exception e) {
            AppLog.logCrash("initHeaderData", e);
            fromType = FROM_DEFAULT;
        }
        // The adapter is attached before any binding, because bindVideoInfo writes tags into it.
        tagAdapter = new DataTagAdapter(REQUEST_PAGE);
        tagLayout.setTagAdapter(tagAdapter);
        // With no video info only an id is known, so the route is forced to FROM_EXTRA_ID and the
        // id is read from "extraId". Binding and playback then wait for showTimeline.
        if (videoTimeline != null) {
            dynamicId = videoTimeline.getVideoResId();
        } else {
            fromType = FROM_EXTRA_ID;
            dynamicId = extraData.getLong("extraId");
            isExtraSource = true;
        }
        if (videoTimeline != null) {
            //赋值头部信息
            bindVideoInfo(videoTimeline);
            //设置播放器组件
            setupVideoPlayer(videoTimeline);
            //根据进入位置，播放视频
            playByFrom();
        }
    }

    /**
     * Called from initHeaderData and again from showTimeline, so every listener set here is
     * replaced on each rebind. When the video or its author is missing it returns after the follow
     * setup, and the title, tags and counts keep what an earlier bind showed.
     */
    private void bindVideoInfo(TimelineItemResp content) {
        if (content != null) {
            // showError has an empty body in this class, so this call changes nothing on screen.
            showError(false);
            DataLogin dataLogin = null;
            if (content.getVideoResp() != null) {
                //视频数据
                dataLogin = content.getVideoResp().getUserResp();

                //判断是否是自己,是自己不需要关注
                if (dataLogin != null) {
                    // 设置关注点击事件
                    avatarLayout.attentionButton.bindFollow(dataLogin.getUid(), this);
                    avatarLayout.attentionButton.setClickCallback(this);
                    // 不是自己才需要执行查询关系
                    long uid = ServiceLocator.getInstance().getAccountService().getCurrentUid();
                    // Only another user's relation is queried. For one's own post showEmpty(false)
                    // hides the follow button.
                    if (dataLogin.getUid() != uid) {
                        avatarLayout.attentionButton.queryRelation();
                    } else {
                        showEmpty(false);
                    }
                }
            }

            final DataHomeVideoContent videoBean = content.getVideoResp();
            if (videoBean == null || dataLogin == null) {
                return;
            }

            userId = dataLogin.getId();
            //头像布局
            avatarLayout.setBindAnchorId(anchorId);
            // The substitute user from the extra bundle, when present, is what the avatar row
            // shows.
            if (regimentUser != null) {
                avatarLayout.setData(regimentUser);
            } else {
                avatarLayout.setData(dataLogin);
            }

            final DataLogin user = dataLogin;
            avatarLayout.avatarView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    ServiceLocator.getInstance().getConfigService().openUserProfile(getContext(), user.getUid());
                }
            });

            avatarLayout.nameView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    ServiceLocator.getInstance().getConfigService().openUserProfile(getContext(), user.getUid());
                }
            });

            //发布时间
            avatarLayout.setDownText(RelativeTimeFormatter.formatTime(videoBean.getCreateTime()));
            //动态标题
            String realTitle = videoBean.getTitle();
            if (!TextUtils.isEmpty(realTitle)) {
                dynamicTitleText.setVisibility(android.view.View.VISIBLE);
                dynamicTitleText.setText(realTitle);
            } else {
                dynamicTitleText.setVisibility(android.view.View.GONE);
            }

            //话题视图
            DataVideoTopicContent themeResp = videoBean.getThemeResp();
            //文字描述
            String videoTitle = videoBean.getIntroduce();
            if (!TextUtils.isEmpty(videoTitle)) {
                titleText.setVisibility(android.view.View.VISIBLE);
                long sourceType = videoBean.getSource();
                //原创视频设置标记的颜色
                if (videoBean.getBizType() == 12 && (sourceType == 0 || sourceType == 1)) {
                    try {
                        String tempTitle = titleText.getResources()
                                .getString(R.string.origin_flag) + videoBean.getIntroduce();
                        SpannableString spannableString = new SpannableString(tempTitle);
                        int color = getResources().getColor(R.color.color_FF8383);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                        spannableString.setSpan(foregroundColorSpan, 0, 4,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        titleText.setText(spannableString);
                    } catch (Throwable e) {
                    }
                } else if (videoBean.getBizType() == 4 && themeResp != null) {
                    //话题剧添加话题的颜色
                    try {
                        String tempTitle = titleText.getResources().getString(R.string.pia_flag) + videoBean.getIntroduce();
                        SpannableString spannableString = new SpannableString(tempTitle);
                        int color = getResources().getColor(R.color.color_FE879D);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                        spannableString.setSpan(foregroundColorSpan, 0, 4,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        titleText.setText(spannableString);
                    } catch (Throwable e) {
                    }

                } else {
                    titleText.setText(videoTitle);
                }

            } else {
                titleText.setVisibility(android.view.View.GONE);
            }


            // A source line is shown only for bizType 13 with room and user info; in every other
            // case it is hidden.
            if (videoBean.getBizType() == 13
                    && content.getRoomResp() != null
                    && content.getRoomResp().getUserInfo() != null) {

                String nickname = content.getRoomResp().getUserInfo().getNickname();
                // A nickname longer than 10 characters keeps its first 11 characters followed by
                // "..."; for example a 12-character name becomes 11 characters plus the ellipsis.
                if (nickname.length() > 10) {
                    nickname = nickname.substring(0, 11) + "...";
                }

                String info = String.format(getContext().getString(R.string.group_home_video_form_info), nickname);
                SpannableString spannableString = new SpannableString(info);
                int clickTextColor = getResources().getColor(R.color.color_FB5D51);
                ForegroundColorSpan clickTextSpan = new ForegroundColorSpan(clickTextColor);
                ForegroundColorSpan nickNameTextSpan = new ForegroundColorSpan(clickTextColor);
                GuardedClickSpan clickRoomSpan = new GuardedClickSpan(roomClickListener);
                // Span ranges are counted from both ends of the formatted string, so they depend
                // on the layout of the resource format string. For a 20-character info: room link
                // and color cover 17 to 20, the user click span covers 5 to 14, and the nickname
                // color and no-underline span cover 4 to 15.
                spannableString.setSpan(clickRoomSpan, info.length() - 3, info.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new NoUnderlineSpan()
                        , info.length() - 3, info.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                GuardedClickSpan clickUserSpan = new GuardedClickSpan(userClickListener);
                spannableString.setSpan(clickUserSpan, 5, info.length() - 6,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new NoUnderlineSpan()
                        , 4, info.length() - 5,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(nickNameTextSpan,
                        4, info.length() - 5,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(clickTextSpan, info.length() - 3, info.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                extraInfoText.setText(spannableString);
                // Without LinkMovementMethod the TextView does not deliver taps to the clickable
                // spans.
                extraInfoText.setMovementMethod(LinkMovementMethod.getInstance());
                // The room and user ids are stored as Long tags so that roomClickListener and
                // userClickListener can read them back from the clicked view.
                extraInfoText.setTag(R.id.group_video_from_room, Long.valueOf(content.getRoomResp().getRoomId()));
                extraInfoText.setTag(R.id.group_video_from_user,
                        Long.valueOf(content.getRoomResp().getUserInfo().getId()));

                extraInfoText.setVisibility(android.view.View.VISIBLE);
                // Background, drawables, padding and the view's own click listener are cleared so
                // the line shows as plain inline text and taps reach only the spans.
                extraInfoText.setBackgroundResource(0);
                extraInfoText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                //去除背景和padding
                extraInfoText.setPadding(com.solrino.gsylibrarysource.utils.DisplayUtils.dpToPx(getContext(), 0.0F)
                        , com.solrino.gsylibrarysource.utils.DisplayUtils.dpToPx(getContext(), 0.0F),
                        com.solrino.gsylibrarysource.utils.DisplayUtils.dpToPx(getContext(), 0.0F)
                        , com.solrino.gsylibrarysource.utils.DisplayUtils.dpToPx(getContext(), 0.0F));
                extraInfoText.setOnClickListener(null);

            } else {
                extraInfoText.setVisibility(android.view.View.GONE);
            }


            //播放量
            playCountText.setText(NumberFormatUtils.formatPlayCount(videoBean.getPlayCount()));

            //更新数量
            animeUpdateText.setData(videoBean);
            //剧评分
            animeTagView.setData(videoBean);

            animeTagView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(android.view.View view) {
                    DataAnimeInfo animeInfo = videoBean.getAnimeResp();
                    if (animeInfo != null) {
                        //跳转到剧集详情页
                        ServiceLocator
                                .getInstance()
                                .getVideoModuleService()
                                .openAnimeDetail(getContext(), animeInfo);
                    }
                }
            });

            // The base class's statistics bar is given the play count and switched to the content
            // type that shows comment, like and play counts.
            if (commentStats != null) {
                commentStats.setPlayCount(videoBean.getPlayCount());
                commentStats.setContentType(FollowEvent.ContentTypes.ContentTypeCommentAndLikeAndPlayCount);
            }
            // The duration is multiplied by 1000 before the compact H:M:S formatter receives it.
            // The player's own back button is hidden because the page has its own.
            videoPlayer.totalTimeText.setText(DurationFormatUtils.formatDurationHmsCompact(videoBean.getDuration() * 1000));
            videoPlayer.getBackButton().setVisibility(android.view.View.GONE);

            // The list is new on every call, so needAdd is always false and the size-zero check
            // decides. The topic or music tag goes in first, then the group party tag is inserted
            // at index 0. Example: a bizType 4 post with a topic and a party gives [party(-4),
            // topic(-2)].
            List<DataTag> tagList = new ArrayList<>();

            boolean needAdd;
            if (videoBean.getBizType() == 4
                    && themeResp != null && !StringUtils.isBlank(themeResp.getTitle())) {
                //话题
                needAdd = tagList.size() > 0 && tagList.get(0).getType() != -2;
                if (tagList.size() == 0 || needAdd) {
                    DataPiaShowTag piaShowTag = new DataPiaShowTag();
                    piaShowTag.setType(-2);
                    piaShowTag.setName(themeResp.getTitle());
                    piaShowTag.setPiaShowId(themeResp.getId());
                    tagList.add(0, piaShowTag);
                }
            } else if (videoBean.getBizType() == 12 &&
                    videoBean.getMaterialResp() != null && !StringUtils.isBlank(videoBean.getMaterialResp().getTitle())) {
                //背景音乐
                MaterialResp music = videoBean.getMaterialResp();
                needAdd = tagList.size() > 0 && tagList.get(0).getType() != -3;
                if (tagList.size() == 0 || needAdd) {
                    DataVideoMusicTag musicTag = new DataVideoMusicTag();
                    musicTag.setType(-3);
                    // The music tag is added only when its title with nickname is non-blank, even
                    // though the material title was checked above.
                    if (!StringUtils.isBlank(music.getTitleWithNickname())) {
                        musicTag.setName(music.getTitleWithNickname());
                        musicTag.setMaterialId(music.getId());
                        tagList.add(0, musicTag);
                    }
                }
            }

            //组队
            DataPartyInfo groupParty = videoBean.getGroupActivityResp();
            if (null != groupParty) {
                DataGroupPartyTag tag = new DataGroupPartyTag();
                tag.setGroupId(groupParty.getGroupId());
                tag.setName(groupParty.getTitle());
                tag.setDataPartyInfo(groupParty);
                tag.setType(-4);
                tagList.add(0, tag);
            }

            // An empty list hides the tag row, so an older tag list does not stay visible after a
            // rebind.
            if (tagList.size() > 0) {
                tagLayout.setVisibility(android.view.View.VISIBLE);
                tagAdapter.setItems(tagList);
            } else {
                tagLayout.setVisibility(android.view.View.GONE);
            }

            avatarLayout.hideGroupInfo();
        }
    }

    /**
     * Playback pauses while scrolling down once the first visible row's top has moved at least two
     * thirds of videoInfoHeight and the player is playing. When scrolling stops inside that
     * distance, not moving down, it resumes from the paused position. Example: videoInfoHeight 300
     * gives a limit of 200 px through integer division.
     */
    private void initVideoScrollListener() {
        showContent(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // fistView is only set here, on scroll-state changes; onScrolled reads the value
                // captured at the latest state change.
                fistView = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
                if (fistView != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //视频显示的部分
                    int top = fistView.getTop();
                    if (!isScrollingDown && Math.abs(top) <= videoInfoHeight * 2 / 3 && wasPlayingBeforeScroll) {
                        //恢复播放
                        videoPlayer.setStateAndUi(5, "VideoDetailFragment.onScrollStateChanged");
                        videoPlayer.seekOnStart = com.solrino.gsylibrarysource.GSYVideoManager.instance().mediaPlayer().getCurrentPosition();
                        videoPlayer.onVideoResume();
                        wasPlayingBeforeScroll = false;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    isScrollingDown = true;
                    if (Math.abs(fistView.getTop()) >= videoInfoHeight * 2 / 3
                            && com.solrino.gsylibrarysource.GSYVideoManager.instance().mediaPlayer().isPlaying()) {
                        wasPlayingBeforeScroll = true;
                        videoPlayer.onVideoPause();
                    }
                } else {
                    isScrollingDown = false;
                }
            }
        });
    }

    @Override
    public boolean a(int i, android.view.View view) {
        if (view.getId() == R.id.start || view.getId() == R.id.thumb
                || view.getId() == R.id.surface_container) {
            getPresenter().switchToDetail(videoTimeline, videoPlayer);
        }
        return false;
    }

    @Override
    public void showTimeline(final TimelineItemResp data) {
        timelineResp =  data;
        if (data == null || getActivity() == null) {
            return;
        }
        //赞状态，赞数量
        setLikeState(data.getIsLiked() == 1, data.getLikeCount());
        if (data != null) {
            dynamicId = data.getVideoResId();

            videoTimeline = data;
            bindVideoInfo(videoTimeline);

            // setupVideoPlayer does nothing once playerInitialized is true, so on routes other
            // than the extra id this mainly retries setup and restarts playback when the player is
            // in state 0 or 6.
            if (fromType != FROM_EXTRA_ID) {
                // Because && binds tighter than ||, the second check on videoPlayer.currentState runs even
                // when videoPlayer is null.
                if (videoPlayer != null && videoPlayer.currentState == 0
                        || videoPlayer.currentState == 6) {
                    setupVideoPlayer(data);
                    resumePlayer();
                }
            } else {
                // On the extra-id route this is usually the first time video data exists, so the
                // player is set up and the entry-route logic runs here instead of in
                // initHeaderData.
                setupVideoPlayer(videoTimeline);
                //根据进入位置，播放视频
                playByFrom();
            }
        }
    }

    /**
     * Three routes start this fragment's own player. The dynamic-feed, search and white routes
     * take over the transition controller's source player, each passing its own tag string. Any
     * other fromType does nothing.
     */
    private void playByFrom() {
        switch (fromType) {
            case FROM_FEED:
                resumePlayer();
                break;
            case FROM_DEFAULT:
                resumePlayer();
                break;
            case FROM_EXTRA_ID:
                resumePlayer();
                break;
            case FROM_DYNAMIC_FEED:
                transitionPlayer(com.solrino.gsylibrarysource.transition.VideoTransitionController.getInstance().getSourcePlayer(),
                        "fromVideoDetailToDynamicFeed");
                break;
            case FROM_SEARCH:
                transitionPlayer(com.solrino.gsylibrarysource.transition.VideoTransitionController.getInstance().getSourcePlayer(),
                        "fromVideoDetailToSearchWhite");
                break;
            case FROM_WHITE:
                transitionPlayer(com.solrino.gsylibrarysource.transition.VideoTransitionController.getInstance().getSourcePlayer(),
                        "fromVideoDetailToWhite");
                break;

        }

    }


    public static final int FROM_SEARCH = 6;

    public static final int FROM_WHITE = 0;

    /**
     * Mutes the shared manager before any start attempt, so playback that starts automatically
     * here begins silent.
     */
    private void resumePlayer() {
        if (videoPlayer != null) {
            // Playback does not restart when the state is 2. The start call startPlayback() also runs only
            // when the check on com.solrino.gsylibrarysource.utils.NetworkCheck.isWifi returns true.
            if (videoPlayer.currentState != 2) {
                com.solrino.gsylibrarysource.GSYVideoManager.instance().setMuted(true);
                if (getContext() != null && com.solrino.gsylibrarysource.utils.NetworkCheck.isWifi(getContext())) {
                    videoPlayer.startPlayback();
                }
            }
        }
    }

    /**
     * The source player is reset to state 0 with the given tag whether or not the device is on
     * Wi-Fi, so off Wi-Fi the hand-over simply stops playback.
     */
    private void transitionPlayer(StandardGSYVideoPlayer from, String source) {
        if (from != null) {
            if (com.solrino.gsylibrarysource.utils.NetworkCheck.isWifi(getContext())) {
                // The shared player's state is read before from.transferTo(videoPlayer) hands it over.
                // The later branches depend on that earlier state.
                int cacheCurrentState = from.getCurrentState();
                from.transferTo(videoPlayer);
                // Source state 5 resumes at the source's current position. States 1 and 2 rely on
                // the transfer alone, and any other state starts playback from the start.
                if (cacheCurrentState == 5) {
                    videoPlayer.seekOnStart = from.getCurrentPositionWhenPlaying();
                    videoPlayer.onVideoResume();
                } else if (cacheCurrentState != 2
                        && cacheCurrentState != 1) {
                    videoPlayer.startPlayback();
                }
            }
            from.setStateAndUi(0, source);
        }
    }

    /**
     * Set only after the builder has started the player. An early return, such as one caused by a
     * missing URL, leaves it false so a later call can try again.
     */
    private boolean playerInitialized = false;

    /**
     * Sizes the container from the video's shape. Landscape or unknown sizes give 9/16 of the
     * screen width, and portrait gives the full width. Example on 1080×2340: landscape gives
     * 1080×9/16 = 607; portrait gives a 1080 container with a 2340-high centered player and a
     * progress-bar margin of (2340 − 1080) / 2 = 630.
     */
    private void setupVideoPlayer(com.solrino.base.bean.unitydata.TimelineItemResp data) {

        if (playerInitialized) {
            return;
        }

        if (null == data) {
            return;
        }

        final DataHomeVideoContent videoData = data.getVideoResp();
        if (null == videoData) {
            return;
        }

        if (videoPlayer != null) {
            playerBuilder = new com.solrino.gsylibrarysource.builder.PlayerOptionBuilder();
            String coverImg = videoData.getCoverPic();

            int screenWidth = DensityUtils.getScreenWidth(getContext());
            int screenHeight = DensityUtils.getScreenHeight(getContext());

            // 根据视频的高度等比例拉升容器高度
            ViewGroup.LayoutParams lp = videoContainer.getLayoutParams();
            int itemHeight = 9;

            int videoWidth = videoData.getWidth();
            int videoHeight = videoData.getHeight();
            if (videoWidth > 0 && videoHeight > 0) {
                if (videoHeight >= videoWidth) {
                    itemHeight = 16;
                }
            }
            lp.height = screenWidth * itemHeight / 16;
            videoContainer.setLayoutParams(lp);

            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
            frameLayoutParams.width = screenWidth;
            frameLayoutParams.height = lp.height;

            // 设置底部进度条的样式
            RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    com.solrino.gsylibrarysource.utils.DisplayUtils.dpToPx(getContext(), 2.0F)
            );
            progressLayoutParams.bottomMargin = 0;
            if (itemHeight == 16) {
                frameLayoutParams.height = screenHeight;
                progressLayoutParams.bottomMargin = (screenHeight - screenWidth) / 2;
            }

            frameLayoutParams.gravity = Gravity.CENTER;
            videoPlayer.setLayoutParams(frameLayoutParams);
            progressLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            videoPlayer.progressBar.setMax(100);
            videoPlayer.progressBar.setLayoutParams(progressLayoutParams);
            // Portrait covers are fitted whole over an equal-ratio placeholder, while other covers
            // are center-cropped over the default placeholder.
            if (!TextUtils.isEmpty(coverImg)) {
                if (videoWidth > 0 && videoHeight > 0 && videoHeight >= videoWidth) {
                    videoPlayer.coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    videoPlayer.setCover(videoData.getCoverPic(), R.drawable.bg_video_equal_ratio);
                } else {
                    videoPlayer.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    videoPlayer.setCover(videoData.getCoverPic(), R.drawable.icon_homecover_vacancy);
                }
            }
            final com.solrino.base.bean.unitydata.TimelineItemResp resp = data;
            final String contentUrl = resp.getVideoUrl();
            // Without a URL the layout and cover stay in place but no playback is configured.
            if (TextUtils.isEmpty(contentUrl)) {
                return;
            }
            playerBuilder
                    .autoPlay(false)
                    .videoId(resp.getVideoResId())
                    .videoContent(videoData)
                    .fromTag(REQUEST_PAGE)
                    .videoUrl(contentUrl)
                    .title(videoData.getIntroduce() == null ? "" : videoData.getIntroduce())
                    .wifi(com.solrino.gsylibrarysource.utils.NetworkCheck.isWifi(getContext()))
                    .loop(false)
                    .title(playerBuilder.cacheKey(videoData))
                    .tag(PAGE_TAG)
                    .lockLand(false)
                    .autoFullscreen(false)
                    .videoListener(new com.solrino.gsylibrarysource.listener.VideoListenerAdapter() {
                @Override
                public void onVideoPrepared(String url, Object... objects) {
                    super.onVideoPrepared(url, objects);
                    if (!videoPlayer.isIfCurrentIsFullscreen()) {
                        com.solrino.gsylibrarysource.GSYVideoManager.instance().setMuted(true);
    
                    }
                    AppLog.logLiveCommon(PAGE_TAG, "onPrepared");
                    LogEventFactory.videoPlayEvent(10, "200-success", resp.getVideoResId());
    
                }
    
                @Override
                public void onVideoPaused(String url, Object... objects) {
                    super.onVideoPaused(url, objects);
                    // Pausing, completing and changing fullscreen each set the shared mute flag:
                    // pause and fullscreen entry mute it, while completion and fullscreen exit
                    // unmute it.
                    com.solrino.gsylibrarysource.GSYVideoManager.instance().setMuted(true);
                    AppLog.logLiveCommon(PAGE_TAG, "onQuitFullscreen");
                }
    
                @Override
                public void onVideoCompleted(String url, Object... objects) {
                    super.onVideoCompleted(url, objects);
                    com.solrino.gsylibrarysource.GSYVideoManager.instance().setMuted(false);
    
                    AppLog.logLiveCommon(PAGE_TAG, "onEnterFullscreen");
                }
    
                @Override
                public void onFullscreenEntered(String url, Object... objects) {
                    super.onFullscreenEntered(url, objects);
                    com.solrino.gsylibrarysource.GSYVideoManager.instance().setMuted(true);
    
                }
    
                @Override
                public void onFullscreenQuit(String url, Object... objects) {
    
                    com.solrino.gsylibrarysource.GSYVideoManager.instance().setMuted(false);
    
                    AppLog.logLiveCommon(PAGE_TAG, "onEnterSmallWidget");
                }
    
                @Override
                public void onVideoError(String url, Object... objects) {
                    // Playback errors log a failure play event with the same code and video id as
                    // the success path.
                    super.onVideoError(url, objects);
                    LogEventFactory
                    .videoPlayEvent(10, "300-fail", resp.getVideoResId());
    
                }
            }).start(videoPlayer);
    
            playerInitialized = true;
        }
    }

    /**
     * 加载动态详情。
     */
    private void loadTimelineDetail() {
        // Nothing is requested until dynamicId is positive. The result comes back through
        // showTimeline.
        if (dynamicId > 0) {
            getPresenter().loadDynamicInfo(dynamicId, bizType, REQUEST_PAGE);
        }
    }


    @Override
    protected void onResumeRefresh() {
        super.onResumeRefresh();
        isExtraSource = true;
        loadTimelineDetail();
    }

    @Override
    public void showTags(java.util.List<DataTag> data) {
        if (data != null && data.size() > 0) {
            tagAdapter.setItems(data);
        } else {
            tagLayout.setVisibility(android.view.View.GONE);
        }
    }
    /**
     * Reads the room id stored by bindVideoInfo on the clicked view and opens that room through
     * the presenter. Missing, non-Long or non-positive ids are ignored.
     */
    private View.OnClickListener roomClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            Object roomId = v.getTag(R.id.group_video_from_room);
            if (roomId != null && roomId instanceof Long) {
                long mRoomId = (long) roomId;
                if (mRoomId > 0) {
                    getPresenter().openGroupEntry(mRoomId, REQUEST_PAGE);
                }
            }
        }
    };

    /**
     * Opens the profile of the user id stored on the clicked view, ignoring missing, non-Long or
     * non-positive values.
     */
    private android.view.View.OnClickListener userClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            Object userId = v.getTag(R.id.group_video_from_user);
            if (userId != null && userId instanceof Long) {
                long mUserId = (long) userId;
                if (mUserId > 0) {
                    ServiceLocator.getInstance().getConfigService().openUserProfile(getContext(), mUserId);
                }
            }
        }
    };

    @Override
    public void showEmpty(boolean followed) {
        if (followed) {
            // 展示按钮
            avatarLayout.attentionButton.setVisibility(android.view.View.VISIBLE);
        } else { // 隐藏按钮
            avatarLayout.attentionButton.setVisibility(android.view.View.GONE);
        }

    }

    @Override
    public void setRefreshing(boolean followed) {
        this.followed = followed;
        avatarLayout.attentionButton.setFollowed(followed);
    }

    @Override
    public void refreshTimeline() {

        EventBusHelper.post(new FollowStateEvent());

        //刷新关注状态
        FollowEvent event = new FollowEvent();
        event.setFollowed(followed);
        event.setBizType(12);
        event.setContentId(dynamicId);
        event.setContentType(FollowEvent.ContentTypes.ContentTypeFollow);
        EventBusHelper.post(event);

    }


    @Override
    public void onPause() {
        super.onPause();
        if (releaseOnPause) {
            com.solrino.gsylibrarysource.GSYVideoManager.pausePlaying();
        }
        releaseOnPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("dynamic",String.valueOf(dynamicId));
        if (videoTimeline != null) {
            maps.put("biz_type",String.valueOf(videoTimeline.getBizType()));

        }

        AnalyticsTracker.getInstance().newEvent("consume","feed_detail_load")
                .setCurrentPageId(getCurrentPageId())
                .setEventType("7")
                .setSourcePageId(getSourcePageId())
                .setDataMap(maps)
                .commit();

        com.solrino.gsylibrarysource.GSYVideoManager.instance().setMuted(true);
        com.solrino.gsylibrarysource.GSYVideoManager.resumePlaying();
        ServiceLocator.getInstance().getImModuleService().refreshMessageState(getContext());
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The source and target players and the last view are read here for debug logging before
        // the hand-back decision.
        StandardGSYVideoPlayer sourcePlayer = com.solrino.gsylibrarysource.transition.VideoTransitionController.getInstance().getSourcePlayer();
        StandardGSYVideoPlayer targetPlayer = com.solrino.gsylibrarysource.transition.VideoTransitionController.getInstance().getTargetPlayer();
        com.solrino.gsylibrarysource.listener.VideoPlayerView lastListener = com.solrino.gsylibrarysource.GSYVideoManager.instance().getLastView();
        com.solrino.gsylibrarysource.utils.DebugLog.logDebug("resetGsyUIToOrigin whitePlayer = " + sourcePlayer);
        com.solrino.gsylibrarysource.utils.DebugLog.logDebug("resetGsyUIToOrigin blackPlayer = " + targetPlayer);
        com.solrino.gsylibrarysource.utils.DebugLog.logDebug("resetGsyUIToOrigin listener() = " + com.solrino.gsylibrarysource.GSYVideoManager.instance().getCurrentView());
        com.solrino.gsylibrarysource.utils.DebugLog.logDebug("resetGsyUIToOrigin lastListener() = " + com.solrino.gsylibrarysource.GSYVideoManager.instance().getLastView());

        // If no StandardGSYVideoPlayer is registered as the last listener, the shared player is
        // released. Otherwise the previous player takes back playback from videoPlayer, and the
        // flag setMuted(...) is set according to whether that player is the black variant.
        if (lastListener == null ||!(lastListener instanceof StandardGSYVideoPlayer)) {
            GSYVideoPlayer.releaseAllVideos("VideoDetailFragment onDestroyView");

        } else if (lastListener instanceof StandardGSYVideoPlayer) {
            //恢复时小屏style
            //恢复播放器数据和ui
            StandardGSYVideoPlayer gsyVideoPlayer = (StandardGSYVideoPlayer) lastListener;
            // Playback goes back to the previous player, which resumes. Its black variant plays
            // with sound, and any other variant stays muted.
            videoPlayer.transferTo(gsyVideoPlayer);
            gsyVideoPlayer.onVideoResume();

            if (lastListener instanceof SampleCoverVideoBlack) {
                com.solrino.gsylibrarysource.GSYVideoManager.instance().setMuted(false);
            } else {
                com.solrino.gsylibrarysource.GSYVideoManager.instance().setMuted(true);
            }

        }
        com.solrino.gsylibrarysource.utils.DebugLog.logDebug("resetGsyUIToOrigin listener = " + com.solrino.gsylibrarysource.GSYVideoManager.instance().currentView);
        com.solrino.gsylibrarysource.utils.DebugLog.logDebug("resetGsyUIToOrigin listener() = " + com.solrino.gsylibrarysource.GSYVideoManager.instance().getCurrentView());
        com.solrino.gsylibrarysource.utils.DebugLog.logDebug("resetGsyUIToOrigin lastListener = " + com.solrino.gsylibrarysource.GSYVideoManager.instance().lastView);
        com.solrino.gsylibrarysource.utils.DebugLog.logDebug("resetGsyUIToOrigin lastListener() = " + com.solrino.gsylibrarysource.GSYVideoManager.instance().getLastView());

    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public String getCurrentPageId() {
        return "feed_detail";
    }

    @Override
    public String getRequestPage() {
        return REQUEST_PAGE;
    }

    /**
     * Builds the presenter for createPresenter.
     */
    protected TimelinePresenter readArguments() {
        return new TimelinePresenter();
    }

    @Override
    public void showLoading(boolean showAnim) {
        // Do nothing.
    }

    @Override
    public void showContent(boolean render) {
        if (render) {
            videoPlayer.setOnOutSideDealClickListener(this);
        } else {
            videoPlayer.setOnOutSideDealClickListener(null);
        }
    }

    @Override
    public void showError(boolean needTip) {
    }

    @Override
    protected boolean isPrependMode() {
        return true;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Lazily creates and keeps a default scene, page 1 and scene 1, when none came with the
     * arguments.
     */
    @Override
    public DataLocalBlackScene getBlackScene() {
        if (blackScene == null) {
            blackScene = DataLocalBlackScene.Builder.with().setPageNo(1).setScene(1).build();
        }
        return blackScene;
    }

    @Override
    protected void onCommentsUpdated() {
        if (commentStats != null && videoTimeline != null) {
            DataHomeVideoContent video = videoTimeline.getVideoResp();
            if (video != null) {
                video.setIsLiked(commentStats.isLiked() ? 1 : 0);
                video.setCommentCount(commentStats.getCommentCount());
                video.setLikeCount(commentStats.getLikeCount());
            }
        }
    }

    @Override
    protected boolean usesCustomEmptyView() {
        return true;
    }

    @Override
    protected boolean isStatisticsEnabled() {
        return true;
    }

    @Override
    protected boolean isSkeletonEnabled() {
        return false;
    }

    @Override
    protected int getSortType() {
        if (videoPlayer != null) {
            return videoPlayer.getCurrentPositionWhenPlaying();
        }
        return super.getSortType();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        ServiceLocator.getInstance().getShareService().onActivityResult(requestCode, resultCode, intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResult(ResultStatus event) {
        if (event.getExtra() != 0 && event.getExtra() != this.hashCode()) {
            return;
        }
        switch (event.getType()) {
            case 0://分享成功
                int videoBizType = 0;
                if (videoTimeline != null && videoTimeline.getVideoResp() != null) {
                    videoBizType = videoTimeline.getVideoResp().getBizType();
                }
                NoDataRequester.sendNoDataRequest(21, dynamicId, videoBizType,
                        0, REQUEST_PAGE);
                showToast(R.string.share_success);
                switch (event.getValue()) {
                    case 2:
                        EventTracker.onEvent(getContext(), "click_share_wechatfriends_success");
                        break;
                    case 3:
                        EventTracker.onEvent(getContext(), "click_share_wechatcircle_success");
                        break;
                    case 1:
                        EventTracker.onEvent(getContext(), "click_share_weibo_success");
                        break;
                    case 4:
                        EventTracker.onEvent(getContext(), "click_share_QQfriends_success");
                        break;
                    case 5:
                        EventTracker.onEvent(getContext(), "click_share_Qzone_success");
                        break;
                    default:
                        break;
                }
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                break;
            case 1://分享失败
                event.printError();
                showToast(R.string.share_fail);
                break;
            case 2://取消分享
                showToast(R.string.share_cancel);
                break;
            // Type 4 starts a download, but only when the current video has a download file name.
            case 4:
                if (videoTimeline != null && videoTimeline.getVideoResp() != null
                        && !TextUtils.isEmpty(videoTimeline.getVideoResp().getDownLoadFileName())) {
                    ServiceLocator.getInstance().getVideoModuleService()
                            .downloadVideo(getContext(), getUI().hashCode(), event.getExtra(), videoTimeline.getVideoResp().getDownLoadFileName(), videoTimeline.getVideoResp().getSize());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requestComments();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onScreenShot(String urlPath) {
        setListeners();
    }

    /**
     * Captures the current frame. In state 2 the frame is laid over the player while the image
     * share dialog opens, then removed in the same posted task. In any other state the screenshot
     * share dialog opens. A single dialog is reused.
     */
    public void setListeners() {
        if (videoTimeline != null && videoTimeline.getVideoResp() != null) {
            videoPlayer.taskShotPic(new com.solrino.gsylibrarysource.listener.FrameCaptureListener() {
                @Override
                public void onFrameCaptured(Bitmap bitmap) {
                    if (videoPlayer.getCurrentState() == 2) {
                        ImageView imageView = new ImageView(getContext());
                        imageView.setImageBitmap(bitmap);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        videoPlayer.addView(imageView, layoutParams);
                        videoPlayer.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) {
                                    return;
                                }
                                if (shareDialog == null) {
                                    shareDialog = new ShareDialog(getActivity(), shareManager);
                                }
                                shareDialog.setShareData(videoTimeline.getVideoResp().getId(), videoTimeline.getVideoResp().getBizType(),
                                        null, 12).setSource(VideoDetailFragment.this.hashCode()).show();
                                videoPlayer.removeView(imageView);
                            }
                        });
                    } else {
                        if (shareDialog == null) {
                            shareDialog = new ShareDialog(getActivity(), shareManager);
                        }
                        shareDialog.setScreenshotTarget(videoTimeline.getVideoResp().getId(), 12).setSource(VideoDetailFragment.this.hashCode()).show();
                    }
                }
            });
        }
    }

    /**
     * Unregisters the share helper and drops its callback.
     */
    public void requestComments() {
        shareManager.unregister();
        shareManager.setCallback((ShareHelper.ActivityCallback) null);
    }

    /**
     * Registers the share helper and makes this fragment its callback. It needs shareManager, so
     * it runs after the helper is created.
     */
    public void isFragmentActive() {
        shareManager.register();
        shareManager.setCallback(this);
    }


    @Override
    public void onFollowChanged(boolean followed, boolean updateContent) {
        // 更新关注状态
        setRefreshing(followed);

        if (updateContent) {
            refreshTimeline();
        } else if (!followed) {
            showEmpty(true);
        } else {
            showEmpty(false);
        }
        if (isAdded() && floatView != null && floatView.getVisibility() == android.view.View.VISIBLE) {
            floatView.animateOut(1500);
        }

    }

    @Override
    public void onFollowSuccess(boolean followed) {

    }

    @Override
    protected void onCommentStateChanged(boolean commented, boolean commentLiked) {
        onFollowChanged(commented, commentLiked);
    }

    @Override
    public void onFollowClick(AttentionButton followButton, boolean followed) {

        String eventNameFoot = followed ? "unfollow_click_foot" : "follow_click_foot";
        String eventName = followed ? "unfollow_click" : "follow_click";

        HashMap<String, String> maps = new HashMap<>();
        maps.put("user",String.valueOf(userId));

        if (null != videoTimeline ) {
            maps.put("dynamic",String.valueOf(videoTimeline.getRealId()));
            maps.put("biz_type",String.valueOf(videoTimeline.getBizType()));

        }

        AnalyticsTracker.getInstance().newEvent("relation",followButton == floatView.attentionButton ? eventNameFoot : eventName)
                .setDataMap(maps)
                .setEventType("1")
                .setCurrentPageId(getCurrentPageId())
                .setSourcePageId(getSourcePageId())
                .commit();
    }
}
