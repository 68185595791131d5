/*
 * Runs a full-screen vertical video feed that shows one item per page, using a RecyclerView
 * snapped by PagerSnapHelper, and serves as the view for BlackFeedPresenter, which loads pages,
 * comments and anime episode lists and reports back through the view methods here. Scrolling
 * drives the main loop. When the list goes idle, loadCurrentItem requests the current item's
 * comments, a position near the end triggers loadMore, and calculateAutoPlay picks the most
 * visible item, releases every player and tells the adapter to play that one. While
 * autoPlayPending is set, bindPlayer takes over a player already running in
 * VideoTransitionController for the entry item. Touch events from the hosting activity feed the
 * swipe-to-profile gesture. Most callbacks read or write the shared fields playPosition,
 * autoPlayPosition, autoPlayPending, commentsPosition and the cached comment and anime lists, so
 * changing one path can shift the positions another path relies on.
 */
package com.solrino.video;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.AppManager;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.BaseVideoData;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataCreateVideoReward;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLike;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.FollowEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.mvp.WrapLinearLayoutManager;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.CommentToaster;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.SwipeGestureListener;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.FloatViewManager;
import com.solrino.comment.view.CommentInputDialog;
import com.solrino.config.SchemeUrls;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYBaseVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYVideoView;
import com.solrino.helper.PublishGuard;
import com.solrino.library.utils.TouchUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.video.anime.AnimeModels;
import com.solrino.video.anime.AnimeSelectDialog;
import com.solrino.video.comment.CommentSheetDialogFragment;
import com.solrino.video.network.data.DataAnimeVideoList;
import com.solrino.video.player.AdvPlayerListener;
import com.solrino.video.player.BlackFeedVideoPlayer;
import com.solrino.video.player.PlayerEventListener;
import com.solrino.video.player.VideoActionListener;
import com.solrino.video.report.StatManagerHolder;
import com.solrino.video.report.VideoReportManager;
import com.solrino.video.util.ActionReporter;
import com.solrino.video.util.ScreenOrientationHelper;
import com.solrino.video.view.FeedGuideView;
import com.solrino.video.view.LoadingProgressDialog;
import com.solrino.video.view.ShineImageView;
import com.solrino.video.view.VideoRewardAnimView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 * Registers itself on swipeLayout as both the refresh and the load-more listener, and acts as the
 * comment sheet's callback and the host activity's touch listener. Every presenter call casts
 * getPresenter() to BlackFeedPresenter.
 */
public class BlackFeedFragment extends BaseMvpFragment implements View.OnClickListener,
        BlackFeedActivityForSingle.TouchEventListener, CommentSheetDialogFragment.CommentSheetListener,
        VideoDetailView, swipetoloadlayout.a_2, swipetoloadlayout.b_2 {

    /**
     * These values are stored in orientationMode and passed straight to the current holder's
     * setFullscreenMode. The swipe gesture and the back key check for ORIENTATION_LANDSCAPE.
     */
    private static final int ORIENTATION_PORTRAIT = 0;
    private static final int ORIENTATION_LANDSCAPE = 1;

    public static final String LOG_TAG = "BlackFeedFragment";
    /**
     * Passed as the source id to CommentInputDialog and to the live page opened in showVideoId.
     */
    public static final String SOURCE_ID = "Android_BlackFeedFragment";
    /**
     * Read from the "from" argument, falling back to FROM_DEFAULT when newInstance was not used to
     * build the arguments.
     */
    private int fromType;
    /**
     * Holds the last position handed to showShareCount, and onEventMainThread applies reward,
     * like, comment and play count updates at that position.
     */
    private int sharePosition;

    @Override
    protected Presenter createPresenter() {
        // newPresenter is protected, so a subclass can supply its own presenter. It must still be
        // a BlackFeedPresenter, because every presenter call in this class casts to that type, and
        // initListeners also casts it to the four player listener interfaces.
        return newPresenter();
    }

    /**
     * Builds the argument bundle read by onCreateViewExecute and the presenter. key_source_page is
     * written only when the context is a UxaPageProvider, so getSourcePageId returns null for any
     * other caller.
     */
    public static BlackFeedFragment newInstance(Context context, TimelineItemResp data, int fromType, DataLocalBlackScene dataLocalBlackScene) {
        Bundle args = new Bundle();
        args.putSerializable("dataHomeVideo", data);
        args.putInt("from", fromType);
        args.putSerializable("dataLocalBlackScene", dataLocalBlackScene);
        if (context instanceof UxaPageProvider) {
            args.putString("key_source_page", ((UxaPageProvider) context).getSourcePageId());
        }
        BlackFeedFragment instance = new BlackFeedFragment();
        instance.setArguments(args);
        return instance;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Created at the end of a successful bindPlayer pass. Until then onTouchEvent drops every
     * touch, so the swipe to the author's profile does not work.
     */
    private GestureDetector gestureDetector;
    private CommentInputDialog commentInputDialog;
    /**
     * The comment total handed to the comment sheet. showFollowCount and onCommentCountChanged
     * write it, and showNetworkError resets it to 0 when the cached comments belong to a different
     * item.
     */
    private int commentCount;
    private AnimeSelectDialog animeSelectDialog;
    /**
     * The episode list cached by showAnimeVideos for the item at commentsPosition and handed to
     * AnimeSelectDialog. It is dropped when that position no longer matches autoPlayPosition, or
     * when the item is replaced.
     */
    private DataAnimeVideoList animeVideoList;

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_fragment_black_feed_video, null);
        orientationHelper = new ScreenOrientationHelper(getContext());
        // The presenter reads the same bundle on the next line. bindViews must run before
        // initListeners, which dereferences backButton, swipeLayout, recyclerView and the adapter
        // that bindViews creates.
        fromType = getData().getInt("from", FROM_DEFAULT);

        ((BlackFeedPresenter) getPresenter()).readArguments(getData());
        bindViews(view);
        com.solrino.gsylibrarysource.GSYVideoManager.instance().setContext(getContext());

        initListeners();

        // Loading starts only after the adapter exists, because showRecommendList returns without
        // effect while the adapter is null.
        loadInitialData();

        ((BlackFeedPresenter) getPresenter()).trackPageEvent("video_fullscreen");

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BlackFeedActivityForSingle. Any other activity makes this cast throw.
        // Registering here routes the activity's touch events into onTouchEvent for the
        // swipe-to-profile gesture.
        if (getActivity() != null) {
            ((BlackFeedActivityForSingle) getActivity()).addTouchListener(this);
        }
    }

    @Override
    public void onDestroy() {
        // Players are released here and also in onDestroyView. This pass additionally resets the
        // transition controller, so a later screen does not find a stale source player, and frees
        // the adapter and the float view.
        super.onDestroy();
        com.solrino.gsylibrarysource.GSYVideoManager.instance().releaseAll();
        com.solrino.gsylibrarysource.transition.VideoTransitionController.getInstance().reset();
        if (adapter != null) {
            adapter.release();
        }
        FloatViewManager.getInstance().release();
    }

    private void loadInitialData() {
        ((BlackFeedPresenter) getPresenter()).loadData();
    }

    protected BlackFeedPresenter newPresenter() {
        return new BlackFeedPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    public String getPageName() {
        return this.getClass().getName();
    }

    @Override
    public void onClick(View view) {
        // Only the back button registers this listener, and it finishes the host activity without
        // checking getActivity() for null.
        int id = view.getId();
        if (id == R.id.iv_video_feed_back) {
            getActivity().finish();
        }
    }

    private void initListeners() {
        backButton.setOnClickListener(this);

        // Pull-to-refresh is turned off and load-more is turned on. Both spinners start stopped.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadMoreEnabled(true);
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        // Drives loading and auto-play from the list's scroll state. scrollState is written here
        // and read by loadCurrentItem.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                // A real state change cancels the synthetic idle that showFollowState posts, so
                // the idle work does not run a second time after a programmatic scroll.
                recyclerView.removeCallbacks(scrollStateRunnable);
                scrollState = newState;
                // The praise guide is offered once the user reaches the second item, if the
                // preference says it has not been done. The flag is set even in debug mode, so the
                // check is not repeated within this fragment.
                if (layoutManager.findFirstVisibleItemPosition() == 1
                        && !((Boolean) PrefsHelper.get(AppManager.getInstance().getContext(),
                        "is_feed_praise_guide_do", false))
                        && !praiseGuideShown) {
                    praiseGuideShown = true;
                    if (!VideoSettings.debugMode) {
                        showPraiseGuide();
                    }
                }
                //滑动状态停止
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadCurrentItem(true);
                    // Prefetches the next page three items before the end. For example, with 10
                    // items, a last visible position of 7 gives 7+3 >= 10 and calls loadMore,
                    // while 6 gives 9 and does not.
                    if (layoutManager.findLastVisibleItemPosition() + 3 >= layoutManager.getItemCount()) {
                        ((BlackFeedPresenter) getPresenter()).loadMore();
                    }

                    // Posted, so the auto-play choice runs after this scroll callback returns and
                    // the layout manager reports settled positions.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            AppLog.logLiveCommon("BlackFeedFragment", "SCROLL_STATE_IDLE - calculateAutoPlay");
                            calculateAutoPlay(false, "SCROLL_STATE_IDLE");
                        }
                    });
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                //上下滑动的过程中
                if (layoutManager != null) {
                    // Tracks the fully visible item while the list moves. Comments are requested
                    // only when that position changes. NO_POSITION returns early and also skips
                    // the direction tracking below.
                    int fullyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (fullyVisibleItemPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (lastFullyVisiblePosition != fullyVisibleItemPosition) {
                        lastFullyVisiblePosition = fullyVisibleItemPosition;
                        loadCurrentItem(true);
                    }
                }
                //解析滚动方向
                if (dy < 0) {
                    ((BlackFeedPresenter) getPresenter()).trackPageEvent("page_dropdown_refresh");
                } else {
                    ((BlackFeedPresenter) getPresenter()).trackPageEvent("page_pullup_refresh");
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // The presenter must implement all four listener interfaces. Otherwise these casts throw
        // during view creation.
        adapter.setVideoPlayer((VideoActionListener) getPresenter());
        adapter.setVideoManager((com.solrino.gsylibrarysource.video.VideoProgressListener) getPresenter());
        adapter.setAdPlayer((AdvPlayerListener) getPresenter());
        adapter.setAnimePlayer((PlayerEventListener) getPresenter());
    }

    /**
     * -1 until an item is first fully visible, and set back to -1 by resetPlayState. It is the
     * position whose comments and anime list are requested.
     */
    private int lastFullyVisiblePosition = -1;

    /**
     * Works only while the list is idle (scrollState 0). A non-timeline item is passed to the
     * presenter as a null item together with its position. With showAnime false, only comments are
     * requested.
     */
    private void loadCurrentItem(boolean showAnime) {
        if (scrollState == 0 && adapter != null) {
            BaseVideoData data = adapter.getItem(lastFullyVisiblePosition);
            if (data != null) {
                TimelineItemResp timelineItemResp = null;
                if (data instanceof TimelineItemResp) {
                    timelineItemResp = (TimelineItemResp) data;
                }
                ((BlackFeedPresenter) getPresenter()).loadComments(timelineItemResp, lastFullyVisiblePosition);
                if (showAnime) {
                    ((BlackFeedPresenter) getPresenter()).loadAnimeVideoList(timelineItemResp, lastFullyVisiblePosition);
                }
            }
        }
    }

    /**
     * Chooses the item to play and starts it. It returns without playing when there is no layout
     * manager, when the chosen view is not laid out, or when there is no network, in which case
     * every video is released first.
     */
    private void calculateAutoPlay(boolean isDelayCalculate, String from) {
        if (layoutManager == null) {
            return;
        }

        if (((BlackFeedPresenter) getPresenter()).isNetworkAvailable() == false) {
            GSYVideoView.releaseAllVideos("BlackFeedFragment calculateAutoPlay1-!getPresenter().isConnectNet()");
            return;
        }
        showNotWifiTip();
        int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        AppLog.logLiveCommon(LOG_TAG, "calculateAutoPlay from = " + from
                + " firstCompletelyVisibleItemPosition= " + firstCompletelyVisibleItemPosition
                + " firstVisibleItemPosition=" + firstVisibleItemPosition
                + " lastVisibleItemPosition=" + lastVisibleItemPosition
        );
        // When no item is fully visible, the choice goes to whichever of two adjacent partly
        // visible items shows more height. For example, first 4 showing 300 px and last 5 showing
        // 900 px picks 5. Equal heights also pick the last. Any other layout falls back to the
        // first visible item.
        if (firstCompletelyVisibleItemPosition < 0) {
            if (firstVisibleItemPosition != lastVisibleItemPosition && firstVisibleItemPosition >= 0 && lastVisibleItemPosition >= 0
                    && (lastVisibleItemPosition - firstVisibleItemPosition == 1)) {
                View bottomView = layoutManager.findViewByPosition(firstVisibleItemPosition);
                View topView = layoutManager.findViewByPosition(lastVisibleItemPosition);
                if (bottomView == null && topView == null) {
                    return;
                }
                Rect bottomRect = new Rect();
                Rect topRect = new Rect();
                // A missing view leaves its Rect empty, so it counts as 0 px visible.
                if (bottomView != null) {
                    bottomView.getLocalVisibleRect(bottomRect);
                }
                if (topView != null) {
                    topView.getLocalVisibleRect(topRect);
                }
                boolean topIsBig = topRect.bottom - topRect.top >= bottomRect.bottom - bottomRect.top;
                if (topIsBig) {
                    firstCompletelyVisibleItemPosition = lastVisibleItemPosition;
                } else {
                    firstCompletelyVisibleItemPosition = firstVisibleItemPosition;
                }
            } else {
                firstCompletelyVisibleItemPosition = firstVisibleItemPosition;
            }
        }

        if (firstCompletelyVisibleItemPosition >= 0) {
            AppLog.logLiveCommon(LOG_TAG, "calculateAutoPlay:=---------------" + " " + firstCompletelyVisibleItemPosition);
            View playView = layoutManager.findViewByPosition(firstCompletelyVisibleItemPosition);
            if (playView == null) {
                return;
            }
            playPosition = firstCompletelyVisibleItemPosition;
            // Same item as the last auto-play, with no handoff pending or at most one item: the
            // player is only resumed. Nothing happens if an intro mask is visible or the player is
            // already in state 1, 2 or 3.
            if (playPosition == autoPlayPosition && (!autoPlayPending || adapter.getItemCount() <= 1)) {
                if (playPosition == autoPlayPosition) {
                    View v = layoutManager.findViewByPosition(playPosition);
                    if (v != null) {
                        View introLayout = v.findViewById(R.id.mask_ll);
                        if (introLayout != null && introLayout.getVisibility() == View.VISIBLE) {
                            return;
                        }

                        View maskIntroLayout = v.findViewById(R.id.mask_container);
                        if (maskIntroLayout != null && maskIntroLayout.getVisibility() == View.VISIBLE) {
                            return;
                        }

                        View videoView = v.findViewById(R.id.sample_cover_video_black);
                        if (videoView != null && videoView instanceof StandardGSYVideoPlayer) {
                            StandardGSYVideoPlayer videoPlayer = (StandardGSYVideoPlayer) videoView;
                            int state = videoPlayer.getCurrentState();
                            if (state != 2 && state != 1 && state != 3) {
                                videoPlayer.startPlayback();
                            }
                        }
                    }
                }

            } else if (!autoPlayPending && playPosition == autoPlayPosition) {

            } else {
                // The first auto-play while a handoff is still pending reports a play event
                // starting at position 0, because no handed-off player was taken over.
                if (autoPlayPending) {
                    BaseVideoData data = adapter.getItem(playPosition);
                    if (data instanceof TimelineItemResp) {
                        TimelineItemResp temp = (TimelineItemResp) data;
                        DataHomeVideoContent videoContent = temp.getVideoResp();
                        if (videoContent != null) {
                            String lastPageId = "";
                            if (getContext() != null && getContext() instanceof UxaPageProvider) {
                                lastPageId = ((UxaPageProvider) getContext()).getSourcePageId();
                            }
                            VideoReportManager.getInstance().getReporter().reportPlay(String.valueOf(videoContent.getId()),
                                    videoContent.getDuration(), String.valueOf(videoContent.getOwnerId()),
                                    0L, false, lastPageId, temp.getRecommendSource(),
                                    ((BlackFeedPresenter) getPresenter()).getScene(), videoContent.getBizType(), getPageName());
                            videoContent.getBizType();
                        }

                    }
                }
                // From here on the position counts as new. Every player is released before the
                // adapter is told to start the chosen one, so only one video plays.
                autoPlayPending = false;

                GSYVideoView.releaseAllVideos("BlackFeedFragment calculateAutoPlay1");

                // A comment sheet that is still open is pointed at the newly chosen item.
                if (commentSheet != null) {
                    BaseVideoData data = adapter.getItem(playPosition);
                    if (data instanceof TimelineItemResp) {
                        TimelineItemResp timelineItemResp = (TimelineItemResp) data;
                        commentSheet.setTimelineItem(timelineItemResp);
                    }
                }
                // On the delayed path, autoPlayPosition changes only when the runnable fires. A
                // call within those 200 ms still sees the old value and takes this branch again.
                if (isDelayCalculate) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyItemPlayVideo(playPosition);
                            autoPlayPosition = playPosition;
                            com.solrino.gsylibrarysource.video.videolist.player.VideoListPlayerManager.getInstance().setCurrentIndex(playPosition);
                        }
                    }, 200);

                } else {
                    adapter.notifyItemPlayVideo(playPosition);
                    autoPlayPosition = playPosition;
                    com.solrino.gsylibrarysource.video.videolist.player.VideoListPlayerManager.getInstance().setCurrentIndex(playPosition);
                }
            }
        }
    }

    /**
     * Shows the "not on Wi-Fi" toast once per cached playback. Clearing the cache flag afterwards
     * stops repeat toasts on later auto-play passes.
     */
    private void showNotWifiTip() {
        if (!isDestoryed()
                && !isFragmentDetached()
                && CacheVideoViewFactory.isPlayFromCache()
                && !((BlackFeedPresenter) getPresenter()).isWifi()) {
            ToastUtils.show(this.getString(R.string.not_wifi_play_tip), 3000);
            CacheVideoViewFactory.setPlayFromCache(false);
        }
    }

    /**
     * Returns false after stopping playback and showing the no-Wi-Fi dialog, which is what
     * clearComments displays, when caching is disabled and the network is not Wi-Fi. Otherwise it
     * returns true.
     */
    private boolean checkIsWifi() {
        if (!CacheVideoViewFactory.isCacheEnabled() && !((BlackFeedPresenter) getPresenter()).isWifi()) {
            GSYVideoView.releaseAllVideos("BlackFeedFragment.checkIsWifi()");
            clearComments();
            return false;
        }
        return true;
    }

    private void bindViews(View view) {
        rootLayout = view.findViewById(R.id.rl_root);

        backButton = view.findViewById(R.id.iv_video_feed_back);

        swipeLayout = view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = view.findViewById(R.id.swipe_target);

        // Vertical scrolling is allowed only while scrollEnabled is true. The adapter's
        // small-widget callback and onConfigurationChanged toggle that field.
        layoutManager = new WrapLinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return scrollEnabled;
            }

        };
        recyclerView.setLayoutManager(layoutManager);
        int scene = ((BlackFeedPresenter) getPresenter()).getScene();
        // Starts the adapter at the list manager's current index, the item the feed was opened on.
        // That same index is what bindPlayer later compares positions against.
        adapter = new BlackFeedAdapter(com.solrino.gsylibrarysource.video.videolist.player.VideoListPlayerManager.getInstance().getCurrentIndex(), getCurrentPageId(), scene, orientationHelper);
        adapter.setStateListener(new BlackFeedAdapter.OnVideoStateListener() {
            @Override
            public void onSmallWidgetChanged(boolean enabled) {
                scrollEnabled = enabled;
            }

            @Override
            public void onFullscreenChanged(boolean fullscreen) {

            }
        });
        recyclerView.setAdapter(adapter);
        // Returning true makes change notifications rebind the existing holder instead of
        // animating between two holders.
        recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                // 更新时复用原有的ViewHolder
                return true;
            }
        });
        // Snaps every fling to a single page, which is why only the first and last visible
        // positions are compared in calculateAutoPlay.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);

        bindExposureTarget(recyclerView, adapter);
        swipeLayout.setAlpha(1.0f);

        // Runs once, removing itself before doing any work. It jumps to lastPlayPosition only when
        // that position lies inside the list manager's list. For example, with 5 videos, 3 scrolls
        // and 5 does not. Position 0 needs no scroll.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    AppLog.logLiveCommon(LOG_TAG, "removeOnGlobalLayoutListener 异常");
                }

                com.solrino.gsylibrarysource.transition.VideoTransitionController.getInstance().getSourcePlayer();
                List<BaseVideoData> videoList = com.solrino.gsylibrarysource.video.videolist.player.VideoListPlayerManager.getInstance().getVideoList();
                if (videoList != null && videoList.size() > 0 && lastPlayPosition > 0
                        && lastPlayPosition <= videoList.size() - 1) {
                    layoutManager.scrollToPosition(lastPlayPosition);
                }

                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 200);


            }
        });
        // When a touch lands on a holder's titleText, parents are asked not to intercept it, so
        // swipeLayout does not take that gesture. Returning false leaves normal RecyclerView
        // handling in place.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View view = rv.findChildViewUnder(e.getX(), e.getY());
                if (view == null) {
                    return false;
                }
                RecyclerView.ViewHolder viewHolder = rv.getChildViewHolder(view);
                if (viewHolder instanceof BlackFeedViewHolder) {
                    rv.requestDisallowInterceptTouchEvent(TouchUtils.isTouchInView(((BlackFeedViewHolder) viewHolder).titleText, e.getRawX(), e.getRawY()));
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        rewardAnimView = view.findViewById(R.id.video_feed_anim);
        feedGuideView = view.findViewById(R.id.feedguide);
        // Debug mode skips both the first-visit guide and the praise guide.
        if (VideoSettings.debugMode) {
            return;
        }

        // A repeat visitor gets the guide hidden and praiseGuideShown set, which lets
        // showPraiseGuide below run at once if the praise guide was never done. A first-time
        // visitor sees the guide animation, and the preference is cleared after it starts.
        boolean first = (Boolean) PrefsHelper.get(AppManager.getInstance().getContext(), "is_first_in_black_feed", true);
        if (!first) {
            praiseGuideShown = true;
            feedGuideView.setVisibility(View.GONE);
        } else {
            feedGuideView.setVisibility(View.VISIBLE);
        }

        feedGuideView.post(new Runnable() {
            @Override
            public void run() {
                boolean inBlackFeed = (Boolean) PrefsHelper.get(AppManager.getInstance().getContext(), "is_first_in_black_feed", true);
                if (inBlackFeed) {
                    feedGuideView.startGuideAnimation();
                    PrefsHelper.put(AppManager.getInstance().getContext(), "is_first_in_black_feed", Boolean.valueOf(false));
                }
            }
        });
        showPraiseGuide();

    }

    /**
     * Takes over the handed-off player only while autoPlayPending is set and the bound position
     * equals the list manager's current index. Both checks happen before the swipe detector is
     * built, so a bind at any other position leaves gestures off.
     */
    @Override
    public void bindPlayer(int position, StandardGSYVideoPlayer player) {
        if (!autoPlayPending) {
            return;
        }
        lastPlayPosition = com.solrino.gsylibrarysource.video.videolist.player.VideoListPlayerManager.getInstance().getCurrentIndex();
        if (position != lastPlayPosition) {
            return;
        }
        StandardGSYVideoPlayer sourcePlayer = com.solrino.gsylibrarysource.transition.VideoTransitionController.getInstance().getSourcePlayer();
        if (sourcePlayer != null) {
            // The bound player must be a BlackFeedVideoPlayer, or this cast throws.
            BlackFeedVideoPlayer videoPlayer = (BlackFeedVideoPlayer) player;
            // The handed-off item is used only if it is a timeline item. Item type 4 is forced to
            // 1280x720 before the player is sized.
            if (adapter.getItem(lastPlayPosition) instanceof TimelineItemResp) {
                TimelineItemResp timelineItem = (TimelineItemResp) adapter.getItem(lastPlayPosition);
                DataHomeVideoContent videoContent = timelineItem.getVideoResp();
                if (videoContent != null) {
                    if (timelineItem.getItemType() == 4) {
                        videoContent.setWidth(1280);
                        videoContent.setHeight(720);
                    }

                    videoPlayer.setVideoWidth(videoContent.getWidth());
                    videoPlayer.setVideoHeight(videoContent.getHeight());

                    String lastPageId = "";
                    if (getContext() != null && getContext() instanceof UxaPageProvider) {
                        lastPageId = ((UxaPageProvider) getContext()).getSourcePageId();
                    }
                    // The play report uses the handed-off media player's current position, so
                    // playback that continues across screens is not reported as starting from 0. A
                    // failing lookup falls back to 0.
                    long currentPosition = 0;
                    try {
                        if (com.solrino.gsylibrarysource.GSYVideoManager.instance().mediaPlayer() != null) {
                            currentPosition = com.solrino.gsylibrarysource.GSYVideoManager.instance().mediaPlayer().getCurrentPosition();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    VideoReportManager.getInstance().getReporter().reportPlay(String.valueOf(videoContent.getId()),
                            videoContent.getDuration(), String.valueOf(videoContent.getOwnerId()),
                            currentPosition, false, lastPageId, timelineItem.getRecommendSource(),
                            ((BlackFeedPresenter) getPresenter()).getScene(), videoContent.getBizType(), getPageName());
                    // Cleared only when the item has video content. Otherwise auto-play still
                    // treats the handoff as pending.
                    autoPlayPending = false;
                }
            }

            // Copies the source player's state into this player, then resets the source to state 0
            // and unmutes, so the two players do not both drive the shared manager.
            videoPlayer.copyNormalToMyself(sourcePlayer);
            sourcePlayer.setStateAndUi(0, "BlackFeedFragment onGlobalLayout");
            com.solrino.gsylibrarysource.GSYVideoManager.instance().setMuted(false);

            int currentState = videoPlayer.currentState;
            com.solrino.gsylibrarysource.utils.DebugLog.logDebug("黑流 mCurrentState = " + currentState);

            // A player in state 1 or 2 is left running. Any other state shows the cache tip and
            // starts playback, recording the position as auto-played.
            if (currentState != 2 && currentState != 1) {
                showNotWifiTip();
                videoPlayer.startPlayback();
                autoPlayPosition = lastPlayPosition;
            }

            playPosition = lastPlayPosition;
            videoPlayer.setOnVideoProgressChangedListener((com.solrino.gsylibrarysource.video.VideoProgressListener) getPresenter());
            com.solrino.gsylibrarysource.video.videolist.player.VideoListPlayerManager.getInstance().setCurrentIndex(lastPlayPosition);

            if (adapter.getItem(lastPlayPosition) instanceof TimelineItemResp) {
                TimelineItemResp temp = (TimelineItemResp) adapter.getItem(lastPlayPosition);
                // onSeekRequested runs only for items that carry child user data and whose author
                // is not the signed-in account. onPlayStarted runs for every timeline item.
                if (temp.getUserRespFromChild() != null &&
                        temp.getAuthorUid() != ServiceLocator.getInstance().getAccountService().getUid()) {
                    ((BlackFeedPresenter) getPresenter()).onSeekRequested(temp.getAuthorUid(), lastPlayPosition);
                }
                ((BlackFeedPresenter) getPresenter()).onPlayStarted(0, temp.getVideoResp());
            }

            if (videoPlayer instanceof BlackFeedVideoPlayer) {
                RelativeLayout rootContainer = videoPlayer.getDanmakuContainer();
                if (rootContainer != null) {
                    com.solrino.gsylibrarysource.GSYVideoManager.instance().attachDanmaku(rootContainer, lastPlayPosition);
                }
            }

            com.solrino.gsylibrarysource.GSYVideoManager.instance().setInFullscreen(false);
        }
        // A left swipe opens the author's profile page. It is ignored in landscape, for item type
        // 30, while a timeline mask is showing, or when the author uid is not positive.
        gestureDetector = new GestureDetector(getContext(), new SwipeGestureListener(new SwipeGestureListener.SwipeCallback() {
            @Override
            public void onSwiped(boolean toLeft) {
                if (toLeft) {
                    BaseVideoData data = (BaseVideoData) adapter.getItem(playPosition);
                    if (orientationMode == ORIENTATION_LANDSCAPE) {
                        return;
                    }
                    if (data instanceof TimelineItemResp) {
                        if (((TimelineItemResp) data).getItemType() == 30) {
                            return;
                        }
                        if (adapter != null && adapter.getCurrentHolder() instanceof TimelineVideoHolder
                                && ((TimelineVideoHolder) adapter.getCurrentHolder()).isMaskShowing()) {
                            return;
                        }
                        if (data.getAuthorUid() > 0L) {
                            PageRouter.open(getContext(), SchemeUrls.getUserHomeUrl(data.getAuthorUid()));
                        }
                    }
                }
            }

            @Override
            public boolean onSwipeStart(float x, float y) {
                // Swipes must start more than 500 px above the bottom of the decor view. For
                // example, with a decor height of 2000, y must be under 1500.
                return getActivity() != null
                        && y < getActivity().getWindow().getDecorView().getMeasuredHeight() - 500;
            }
        }));
    }

    @Override
    public void showRewardResult(DataCreateVideoReward reward, int currentViewPosition, int resId) {
        if (reward == null) {
            return;
        }
        if (currentViewPosition >= 0) {
            View view = layoutManager.findViewByPosition(currentViewPosition);
            if (view != null) {
                ShineImageView feedImageView;
                TextView textView;
                feedImageView = view.findViewById(R.id.iv_feed);
                textView = view.findViewById(R.id.tv_feed_count);
                if (feedImageView != null && textView != null) {
                    rewardAnimView.show(feedImageView, textView, reward, resId);
                }
            }
            adapter.updateReward(currentViewPosition, reward);
        }

    }

    /**
     * Opens the comment input for the item at position, unless PublishGuard blocks it. The dialog
     * is built once, but its listener is replaced on every call so that sending uses the latest
     * position and content.
     */
    @Override
    public void updateVideoContent(final int position, final DataHomeVideoContent content) {
        if (PublishGuard.isBlocked(getContext(), null)) {
            return;
        }
        if (commentInputDialog == null) {
            commentInputDialog = new CommentInputDialog(getContext(), SOURCE_ID, true);

            setupDialogWindow(commentInputDialog);
            commentInputDialog.setCanceledOnTouchOutside(true);
        }
        commentInputDialog.setListener(new CommentInputDialog.CommentInputCallback() {
            @Override
            public void onSend(CharSequence text) {
                // bizType 30 is passed through as 30 for both type arguments. Every other bizType
                // is sent as 12.
                boolean inGroup = content.getBizType() == 30;
                ((BlackFeedPresenter) getPresenter()).sendComment(1, content.getId(),
                        inGroup ? 30 : 12, content.getId(), inGroup ? 30 : 12,
                        text.toString(), 0L, 0L, position);
            }
        });

        // The dialog is shown only while the fragment is attached, not destroyed, not hidden, and
        // has an activity.
        if (!isDetached() && !isDestoryed() && !isHidden()) {
            if (getActivity() != null) {
                commentInputDialog.show();
            }
        }
    }

    /**
     * Applies a sent comment locally. For example, a count of 7 becomes 8 in both the model and
     * the adapter. The input is cleared, comments are reloaded without the anime list, and the
     * change is broadcast together with the single new comment.
     */
    @Override
    public void updateComment(final int position, DataComment comment) {
        if (position >= 0 && comment != null) {
            BaseVideoData data = adapter.getItem(position);
            if (data != null && data instanceof TimelineItemResp) {
                TimelineItemResp timelineItemResp = (TimelineItemResp) data;
                if (timelineItemResp.getVideoResp() != null) {
                    DataHomeVideoContent content = timelineItemResp.getVideoResp();
                    content.setCommentCount(content.getCommentCount() + 1);

                    showRewardCount(position);
                    adapter.updateCommentCount(position, content.getCommentCount());
                    if (commentInputDialog != null) {
                        commentInputDialog.clearInput();
                    }
                    CommentToaster.show(comment);

                    ArrayList<DataComment> commentList = new ArrayList<>();
                    commentList.add(comment);
                    loadCurrentItem(false);
                    ActionReporter.reportComment(getUI().hashCode(), content.getId(),
                            FollowEvent.ContentTypes.ContentTypeComment,
                            content.getBizType(),
                            content.getIsLiked() == 1,
                            content.getLikeCount(),
                            content.getCommentCount(),
                            commentList);
                }
            }
        }
    }

    /**
     * Opens the dialog anchored to the bottom with the menu animation style. A dialog without a
     * window is left untouched.
     */
    private void setupDialogWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    /**
     * Plays the praise animation only when praiseGuideShown is set and the stored flag is false,
     * then sets that flag, so the animation never runs again while the preference is kept.
     */
    private void showPraiseGuide() {
        if (praiseGuideShown && !(Boolean) PrefsHelper.get(AppManager.getInstance().getContext(), "is_feed_praise_guide_do", false)) {
            feedGuideView.pullView.setVisibility(View.GONE);
            feedGuideView.setVisibility(View.VISIBLE);
            feedGuideView.startPraiseAnimation();
            PrefsHelper.put(AppManager.getInstance().getContext(), "is_feed_praise_guide_do", Boolean.valueOf(true));
        }
    }

    /**
     * Asks the adapter to stop the item at position.
     */
    @Override
    public void showPraiseCount(int position) {
        if (adapter != null) {
            adapter.notifyItemStop(position);
        }
    }

    /**
     * Asks the adapter to resume the item at position.
     */
    @Override
    public void showCommentCount(int position) {
        if (adapter != null) {
            adapter.notifyItemResume(position);
        }
    }

    /**
     * The item the fragment treats as current. The comment sheet, the like and comment callbacks,
     * the follow event path and the swipe gesture all act on it.
     */
    private int playPosition;

    private RelativeLayout rootLayout;
    private ImageView backButton;
    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;
    private BlackFeedAdapter adapter;
    private LinearLayoutManager layoutManager;
    private FeedGuideView feedGuideView;
    private int scrollState;
    public static final int FROM_HOME = -100;
    public static final int FROM_DEFAULT = -99;
    public static final int FROM_PAGE_LIST = -98;
    private boolean praiseGuideShown;
    private RecyclerView.OnScrollListener scrollListener;
    private LoadingProgressDialog loadingDialog;
    private int orientationMode;
    private CommentSheetDialogFragment commentSheet;
    private VideoRewardAnimView rewardAnimView;
    /**
     * -1 means nothing has been auto-played yet. calculateAutoPlay compares it with playPosition
     * to tell a resume apart from a switch to a new item.
     */
    private int autoPlayPosition = -1;
    /**
     * True until a handed-off player is taken over in bindPlayer or the first switch in
     * calculateAutoPlay clears it.
     */
    private boolean autoPlayPending = true;
    /**
     * Copied from the list manager's current index in bindPlayer. It stays 0 until then.
     */
    private int lastPlayPosition = 0;
    /**
     * Comments cached by showComments. The list object is reused, and showNetworkError passes it
     * to the comment sheet.
     */
    private List<DataComment> comments = null;
    /**
     * {@link #comments} 所在的 position
     */
    private int commentsPosition = -1;
    private ScreenOrientationHelper orientationHelper;

    /**
     * smoothScrollToItem subtracts 30 from this, so a scrolled-to item rests 40 dp below the top.
     */
    public static final int CONTENT_OFFSET_DP = 70;
    /**
     * Posted 1 second after a programmatic scroll in showFollowState. It feeds a synthetic idle
     * state into scrollListener, so loading and auto-play still run if the scroll never reports
     * idle.
     */
    private Runnable scrollStateRunnable = new Runnable() {
        @Override
        public void run() {

            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            AppLog.logLiveCommon(LOG_TAG, "mScrollerHanderRunnable position = " + scrollStateRunnable +
                    " firstVisibleItemPosition= " + firstVisibleItemPosition +
                    " lastVisibleItemPosition = " + lastVisibleItemPosition +
                    " needScrollPosition = " + scrollTargetPosition);

            scrollListener.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
        }
    };
    /**
     * Set by showFollowState and read only for logging.
     */
    private int scrollTargetPosition;
    boolean scrollEnabled = true;

    /**
     * Forgets the played and fully visible positions before refreshing, so the next auto-play pass
     * treats the current item as new.
     */
    @Override
    public void k_() {
        resetPlayState();
        ((BlackFeedPresenter) getPresenter()).refresh();
    }

    @Override
    public void n_() {
        ((BlackFeedPresenter) getPresenter()).loadMore();
    }

    /**
     * Ends the refresh and load-more spinners of swipeLayout, each only when the layout's own
     * check for it passes.
     */
    @Override
    public void hideComments() {
        //结束刷新的动画
        if (swipeLayout == null) {
            return;
        }
        if (swipeLayout.c()) {
            swipeLayout.setRefreshing(false);
        }

        if (swipeLayout.d()) {
            swipeLayout.setLoadingMore(false);
        }

    }

    @Override
    public void setLoading(boolean loadingEnabled) {
        if (swipeLayout != null) {
            swipeLayout.setLoadMoreEnabled(loadingEnabled);
        }
    }

    /**
     * On a load-more with new items, the full list replaces the adapter data and only the tail is
     * announced. For example, 25 videos with 10 new items inserts 10 at index 15. Every other case
     * resets the data.
     */
    @Override
    public void showRecommendList(final List<BaseVideoData> videos, final List<TimelineItemResp> items, boolean isLoadMore, boolean resetPlayState) {
        if (adapter == null) {
            return;
        }
        if (isLoadMore && items != null && items.size() > 0) {
            // Because this update is posted, doExtraExposure below runs before the new items reach
            // the adapter.
            swipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    adapter.replaceData(videos);
                    adapter.notifyItemRangeInserted(videos.size() - items.size(), items.size());

                }
            });
        } else {
            adapter.setData(videos);
        }
        if (layoutManager != null && adapter != null) {
            doExtraExposure(((BlackFeedPresenter) getPresenter()).isFirstPage());
        }
        // An empty list stops every player. Otherwise auto-play is recalculated after 500 ms, and
        // then another 200 ms elapses inside calculateAutoPlay before the adapter is told to play.
        if (resetPlayState) {
            if (videos == null || videos.size() == 0) {
                GSYVideoView.releaseAllVideos("BlackFeedFragment updateVideoList0");
            } else {
                swipeLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        calculateAutoPlay(true, "updateVideoList");
                    }
                }, 500);
            }
        }
    }

    @Override
    public void showEmptyState() {
        // Needs at least two items and plays the second item's URL as a cached video inside
        // rootLayout. With one item, nothing happens.
        if (1 < adapter.getItemCount()) {
            String url = adapter.getItem(1).getVideoUrl();
            CacheVideoViewFactory.getInstance().playCachedVideo(url, rootLayout);
        }
    }

    @Override
    public void showLikeState(int likePos, boolean like, int likeCount) {
        if (adapter != null) {
            adapter.updateLikeState(likePos, like, likeCount);
        }
    }

    @Override
    public void showLikeResult(int likePos, boolean like, int likeCount, DataLike dataLike) {
        if (adapter != null) {
            adapter.onLikeResult(likePos, like, likeCount, dataLike);
        }
    }

    /**
     * Updates the adapter's follow state and also broadcasts it on the event bus.
     */
    @Override
    public void showPlayState(int pos, boolean isFollow, boolean isFeed) {
        if (adapter != null) {
            adapter.updateFollowState(pos, isFollow, isFeed);
        }
        postFollowEvent(pos, isFollow);
    }

    /**
     * Always marks the event with bizType 12, the follow content type, and the video resource id
     * of the item at pos.
     */
    private void postFollowEvent(int pos, boolean isFollow) {
        FollowEvent followEvent = new FollowEvent();
        followEvent.setFollowed(isFollow);
        followEvent.setBizType(12);
        followEvent.setContentId(adapter.getItem(pos).getVideoResId());
        followEvent.setContentType(FollowEvent.ContentTypes.ContentTypeFollow);
        EventBusHelper.post(followEvent);
    }

    /**
     * Scrolls to pos and replays there. Positions past the end are ignored. The player in the item
     * just above pos is reset to state 0 and taken out of fullscreen. A window-fullscreen player
     * aborts the scroll after every video is released.
     */
    @Override
    public void showFollowState(int pos, boolean isDelayCalculate) {
        if (layoutManager == null) {
            return;
        }
        if (pos >= adapter.getItemCount()) {
            return;
        }

        View view = recyclerView.getLayoutManager().findViewByPosition(pos - 1);
        if (view != null) {
            StandardGSYVideoPlayer player = (StandardGSYVideoPlayer) view.findViewById(R.id.sample_cover_video_black);
            player.setIfCurrentIsFullscreen(false);
            player.setStateAndUi(0, "scrollToPlayPosition");
        }
        if (GSYBaseVideoPlayer.getFullWindowPlayer(getContext()) != null) {
            GSYVideoView.releaseAllVideos("BlackFeedFragment scrollToPlayPosition");
            return;
        }
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        scrollTargetPosition = pos;
        // Targets above or below the visible range jump directly. Targets inside it scroll
        // smoothly. Every case posts the synthetic idle 1 second later.
        if (pos < firstVisibleItemPosition) {
            layoutManager.scrollToPosition(pos);
            recyclerView.postDelayed(scrollStateRunnable, 1000);
        } else if (pos <= lastVisibleItemPosition) {
            smoothScrollToItem(pos, firstVisibleItemPosition);
            recyclerView.postDelayed(scrollStateRunnable, 1000);
        } else {
            layoutManager.scrollToPosition(pos);
            recyclerView.postDelayed(scrollStateRunnable, 1000);
        }
        if (GSYBaseVideoPlayer.getFullWindowPlayer(getContext()) != null) {
            return;
        }
        if (isDelayCalculate) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    calculateAutoPlay(true, "scrollToPlayPosition isDelayCalculate = true");
                }
            }, 200);
        } else {
            calculateAutoPlay(false, "scrollToPlayPosition isDelayCalculate = false");

        }
    }

    /**
     * pos must lie within the visible range, because the child index is pos minus the first
     * visible position. For example, a child top of 1200 px with 40 dp equal to 120 px scrolls by
     * 1080 px.
     */
    private void smoothScrollToItem(int pos, int firstVisibleItemPosition) {
        View v = recyclerView.getChildAt(pos - firstVisibleItemPosition);
        int top = v.getTop();
        recyclerView.smoothScrollBy(0, top - DensityUtils.dp2px(getContext(), CONTENT_OFFSET_DP - 30));
    }


    /**
     * Pauses the shared player, the stats manager and the float view. onResume restarts them.
     */
    @Override
    public void onPause() {
        super.onPause();
        com.solrino.gsylibrarysource.GSYVideoManager.pausePlaying();
        StatManagerHolder.getInstance().getManager().pause();
        FloatViewManager.getInstance().pause();
    }

    /**
     * Restarts the current holder's player unless an ad mask or timeline mask is showing over it.
     * The adapter must already exist, because this dereferences it without a null check.
     */
    @Override
    public void onResume() {
        super.onResume();
        FloatViewManager.getInstance().resume();
        if (adapter.getCurrentHolder() != null) {
            BlackFeedViewHolder currentHolder = adapter.getCurrentHolder();
            if (currentHolder.videoPlayer != null) {
                if (currentHolder instanceof BlackFeedAdHolder) {
                    boolean ret = ((BlackFeedAdHolder) currentHolder).isMaskVisible();
                    if (ret) return;
                }
                if (currentHolder instanceof TimelineVideoHolder) {
                    if (((TimelineVideoHolder) currentHolder).isMaskShowing()) {
                        return;
                    }
                }
                currentHolder.videoPlayer.startPlayback();
            }
        } else if ((CacheVideoViewFactory.isCacheEnabled() || com.solrino.gsylibrarysource.utils.NetworkCheck.isWifi(getContext()))
                && adapter.getCurrentHolder() != null) {
            BlackFeedViewHolder currentHolder = adapter.getCurrentHolder();
            if (currentHolder.videoPlayer != null) {
                currentHolder.videoPlayer.startPlayback();
            }
        }
        ServiceLocator.getInstance().getCommonService().onPageResume();
    }

    /**
     * Every video is released before the view hierarchy goes, and the reporter is told the page is
     * gone.
     */
    @Override
    public void onDestroyView() {
        GSYVideoView.releaseAllVideos("BlackFeedFragment onDestroyView");
        VideoReportManager.getInstance().getReporter().onPageDestroy();
        super.onDestroyView();
    }

    /**
     * Clearing both positions makes the next calculateAutoPlay see a new item and restart
     * playback, instead of only resuming.
     */
    private void resetPlayState() {
        lastFullyVisiblePosition = -1;
        autoPlayPosition = -1;
    }

    /**
     * Finishes the host when it is a BlackFeedActivityForSingle. Any other context is left alone.
     */
    @Override
    public void showLoadingDialog() {
        if (getContext() != null && getContext() instanceof BlackFeedActivityForSingle) {
            ((BlackFeedActivityForSingle) getContext()).finish();
        }

    }

    /**
     * Returns true when a window-fullscreen player was exited, so the caller can consume the back
     * press.
     */
    public boolean backFromFullscreen() {
        if (StandardGSYVideoPlayer.backFromWindowFull(getActivity())) {
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final FollowEvent followEvent) {
        if (followEvent == null) {
            return;
        }
        // Runs on the main thread. The event is ignored if it came from this fragment, matched by
        // the hash passed to ActionReporter. The matching item is found by author uid.
        new Runnable() {
            @Override
            public void run() {
                if (followEvent.getSenderHash() == BlackFeedFragment.this.hashCode()) {
                    return;
                }

                if (adapter == null || adapter.getData() == null
                        || adapter.getData().size() <= 0 || followEvent == null) {
                    return;
                }
                boolean fitPosition = false;
                int videoPos = 0;
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (((BaseVideoData) adapter.getData().get(i)).getAuthorUid() == followEvent.getContentId()) {
                        fitPosition = true;
                        videoPos = i;
                        break;
                    }
                }

                if (!fitPosition) {
                    return;
                }

                BaseVideoData data = (BaseVideoData) adapter.getData().get(videoPos);
                if (data.getVideoResId() == followEvent.getContentId()) {
                    int tipLevel = followEvent.getTipLevel();
                    long diamond = followEvent.getTipDiamond();
                    // A reward is applied only when both the tip level and the diamonds are
                    // positive. For example, level 2 with 50 diamonds gives a reward of level 2
                    // and 50. Diamonds are narrowed to int.
                    if (tipLevel > 0 && diamond > 0) {
                        DataCreateVideoReward reward = new DataCreateVideoReward();
                        reward.setVideoTipLevel(tipLevel);
                        reward.setVideoTipDiamond((int) diamond);
                        adapter.updateReward(sharePosition, reward);
                    }
                    if (followEvent.getContentType() == FollowEvent.ContentTypes.ContentTypeLike) {
                        showLikeState(sharePosition, followEvent.isLiked(), (int) followEvent.getLikeCount());
                    } else if (followEvent.getContentType() == FollowEvent.ContentTypes.ContentTypeComment) {
                        adapter.updateCommentCount(sharePosition, followEvent.getCommentCount());
                    } else if (followEvent.getContentType() == FollowEvent.ContentTypes.ContentTypeCommentAndLike) {
                        showLikeState(sharePosition, followEvent.isLiked(), (int) followEvent.getLikeCount());
                        adapter.updateCommentCount(sharePosition, followEvent.getCommentCount());
                    } else if (followEvent.getContentType() == FollowEvent.ContentTypes.ContentTypeCommentAndLikeAndPlayCount) {
                        showLikeState(sharePosition, followEvent.isLiked(), (int) followEvent.getLikeCount());
                        adapter.updateCommentCount(sharePosition, followEvent.getCommentCount());
                        adapter.updatePlayCount(sharePosition, followEvent.getPlayCount());
                    }
                } else if (data.getAuthorUid() == followEvent.getContentId()
                        && followEvent.getContentType() == FollowEvent.ContentTypes.ContentTypeFollow) {
                    ((TimelineItemResp) data).getUserRespFromChild().setFollowed(followEvent.isFollowed());
                    showPlayState(playPosition, followEvent.isFollowed(), false);
                }

            }
        }.run();

    }

    @Override
    public void showShareCount(int position) {
        // Records the position that onEventMainThread later updates.
        sharePosition = position;
    }

    @Override
    public void showRewardCount(int position) {

    }

    /**
     * Simulates a tap on the current player's start button. Nothing happens when there is no
     * current holder or player.
     */
    @Override
    public void scrollToTop() {
        BlackFeedViewHolder holder = adapter.getCurrentHolder();
        if (holder == null || holder.videoPlayer == null) {
            return;
        }
        holder.videoPlayer.getStartButton().performClick();
    }

    @Override
    public void hideLoadingDialog() {
        BlackFeedViewHolder holder = adapter.getCurrentHolder();
        if (holder == null || holder.videoPlayer == null) {
            return;
        }
        holder.videoPlayer.notifyLoadingHide();
    }

    @Override
    public void showRetry() {
        BlackFeedViewHolder holder = adapter.getCurrentHolder();
        if (holder == null || holder.videoPlayer == null) {
            return;
        }
        holder.videoPlayer.showErrorUi();
    }

    /**
     * Opens a new comment sheet for playPosition and replaces any sheet already added under the
     * same tag. Cached comments are passed only if they were loaded for autoPlayPosition. For
     * example, comments for 3 with playback at 4 are cleared and the count is reset to 0.
     */
    @Override
    public void showNetworkError() {
        commentSheet = CommentSheetDialogFragment.newInstance();
        BaseVideoData data = adapter.getItem(playPosition);
        if (data instanceof TimelineItemResp) {
            TimelineItemResp timelineItemResp = (TimelineItemResp) data;
            commentSheet.setTimelineItem(timelineItemResp);
        }
        commentSheet.setListener(this);
        if (commentsPosition != autoPlayPosition) {
            if (comments != null) {
                comments.clear();
                commentCount = 0;
            }
        }
        Bundle args = new Bundle();
        args.putSerializable("data", (Serializable) comments);
        args.putInt("commentCount", commentCount);
        commentSheet.setArguments(args);
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag("video_comment_sheet");
        if (prev != null) {
            transaction.remove(prev);
        }
        // commitAllowingStateLoss lets the sheet be added even after the fragment's state has been
        // saved.
        transaction.add(commentSheet, "video_comment_sheet").commitAllowingStateLoss();
    }

    /**
     * Shows the no-Wi-Fi dialog. Confirming enables cached playback and reruns the auto-play
     * choice at once. Nothing is shown without a context.
     */
    @Override
    public void clearComments() {
        if (getContext() == null) {
            return;
        }
        CommonDialog.create(getContext(), R.string.video_no_wifi_env, R.string
                        .video_no_wifi_message, R.string.video_resume_play, R.string.video_pause_play,
                new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        CacheVideoViewFactory.setCacheEnabled(true);
                        calculateAutoPlay(false, "no_wifi_dialog");
                    }
                }).show();
    }

    @Override
    public void showVideoId(long videoId) {
        ServiceLocator.getInstance().getLiveModuleService().openPage(getContext(), SOURCE_ID, videoId, 19001L);
    }

    /**
     * Back on key down leaves landscape first and finishes the activity only in portrait. Back is
     * consumed on both down and up, and every other key returns false.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (orientationMode == ORIENTATION_LANDSCAPE) {
                        orientationMode = ORIENTATION_PORTRAIT;
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        return true;
                    }
                    getActivity().finish();
                }
                return true;
        }
        return false;
    }

    /**
     * Writes the count reported by the comment sheet into the item at playPosition, the adapter
     * and commentCount, then broadcasts it with the comment-and-like type and no comment list.
     */
    @Override
    public void onCommentCountChanged(int commentCount) {
        if (adapter.getItem(playPosition) instanceof TimelineItemResp) {
            TimelineItemResp timelineItemResp = (TimelineItemResp) adapter.getItem(playPosition);
            if (timelineItemResp != null && timelineItemResp.getVideoResp() != null) {
                DataHomeVideoContent content = timelineItemResp.getVideoResp();
                content.setCommentCount(commentCount);
                adapter.updateCommentCount(playPosition, commentCount);
                this.commentCount = commentCount;
                ActionReporter.reportComment(getUI().hashCode(), content.getId(),
                        FollowEvent.ContentTypes.ContentTypeCommentAndLike,
                        content.getBizType(),
                        content.getIsLiked() == 1,
                        content.getLikeCount(),
                        content.getCommentCount(),
                        null);
            }
        }
    }

    /**
     * Applies a like change from the comment sheet to the model and adapter at playPosition, and
     * broadcasts it with the same event type as comment changes.
     */
    @Override
    public void onLikeChanged(int isLiked, long likeCount) {
        if (adapter.getItem(playPosition) instanceof TimelineItemResp) {
            TimelineItemResp timelineItemResp = (TimelineItemResp) adapter.getItem(playPosition);
            if (timelineItemResp != null && timelineItemResp.getVideoResp() != null) {
                DataHomeVideoContent content = timelineItemResp.getVideoResp();
                content.setIsLiked(isLiked);
                content.setLikeCount(likeCount);
                adapter.updateLikeState(playPosition, content.getIsLiked() == 1, (int) likeCount);
                ActionReporter.reportComment(getUI().hashCode(), content.getId(),
                        FollowEvent.ContentTypes.ContentTypeCommentAndLike,
                        content.getBizType(),
                        content.getIsLiked() == 1,
                        content.getLikeCount(),
                        content.getCommentCount(),
                        null);
            }
        }
    }

    /**
     * Touches arrive from the host activity through the listener added in onAttach.
     */
    @Override
    public void onTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
    }

    @Override
    public void showFollowCount(int position) {
        // Stores the given value as commentCount, which showNetworkError then hands to the comment
        // sheet.
        this.commentCount = position;
    }

    /**
     * Copies the loaded comments into the reused list and records their position. showNetworkError
     * and updateShareCount compare that position with autoPlayPosition.
     */
    @Override
    public void showComments(List<DataComment> data, int position) {
        if (comments == null) {
            comments = new ArrayList<>();
        }
        commentsPosition = position;
        comments.clear();
        comments.addAll(data);
    }

    @Override
    public List<DataComment> getComments() {
        // Returns the live cached list, which is null until the first showComments.
        return comments;
    }

    @Override
    public void refreshDetail() {
        if (adapter == null) {
            return;
        }
        if (adapter.getCurrentHolder() == null) {
            return;
        }
        // Simulates a tap on the current holder's comment button.
        adapter.getCurrentHolder().commentButton.performClick();
    }

    @Override
    public void showViewCount(int position) {
        commentsPosition = position;
    }

    @Override
    public void onListChanged() {
        // Reloads comments for the current item without requesting the anime list.
        loadCurrentItem(false);
    }

    @Override
    public void showAnimeVideos(DataAnimeVideoList data, int position) {
        // Both the anime list cache and the comment cache are keyed by the single
        // commentsPosition, so a load for one item makes the other cache's position stale.
        animeVideoList = data;
        commentsPosition = position;
    }

    /**
     * Closes the anime selector, if one is open, and tells the adapter the anime at position has
     * ended.
     */
    @Override
    public void updateCount(int position) {
        if (adapter == null) {
            return;
        }
        if (animeSelectDialog != null) {
            animeSelectDialog.dismiss();
        }
        adapter.notifyItemAnimeEnd(position);
    }

    @Override
    public void showTimelineItems(int position, List<TimelineItemResp> list) {
        if (adapter != null) {
            adapter.updateAnimeEpisodes(position, list);
        }
    }

    /**
     * Replaces the item with the chosen episode and drops both caches, so the next comment sheet
     * and selector do not show data from the previous episode. It then requests fresh comments and
     * an anime list.
     */
    @Override
    public void updateTimelineItem(int position, TimelineItemResp item) {
        if (adapter != null) {
            animeVideoList = null;
            if (comments != null) {
                comments.clear();
            }
            adapter.updateItem(position, item);
            loadCurrentItem(true);
        }
    }

    @Override
    public void showStatusCount(int position) {
        if (adapter != null) {
            adapter.notifyItemSmallWidget(position);
        }
    }

    /**
     * Opens the episode selector for content that has anime data. A cached list for a different
     * item than autoPlayPosition is dropped, so the dialog receives null instead. Choosing an
     * episode replaces the item at position.
     */
    @Override
    public void updateShareCount(final int position, DataHomeVideoContent content) {
        if (content == null) {
            return;
        }
        if (content.getAnimeResp() == null) {
            return;
        }
        if (commentsPosition != autoPlayPosition) {
            if (animeVideoList != null) {
                animeVideoList = null;
            }
        }
        animeSelectDialog = AnimeSelectDialog.newInstance(content.getAnimeResp().getTitle(), content.getId(), content.getAnimeId(), animeVideoList);
        animeSelectDialog.setListener(new AnimeSelectDialog.AnimeSelectListener() {
            @Override
            public void onAnimeSelected(AnimeModels.AnimeItem animeItem) {
                if (adapter == null || animeItem == null) {
                    return;
                }
                animeSelectDialog.dismiss();
                updateTimelineItem(position, animeItem.getTimelineItem());
            }
        });
        animeSelectDialog.show(getFragmentManager(), AnimeSelectDialog.class.getName());
    }

    @Override
    public void showCollectCount(int position) {
        if (recyclerView != null) {
            // Smoothly scrolls to the item after position.
            recyclerView.smoothScrollToPosition(position + 1);
        }
    }

    @Override
    public String getSourcePageId() {
        // Returns null if the arguments exist but have no key_source_page, and "" only when there
        // are no arguments.
        return getData() != null ? getData().getString("key_source_page") : "";
    }

    @Override
    public String getCurrentPageId() {
        return "video_fullscreen";
    }

    /**
     * True while any of four overlays is showing: the comment input, the comment sheet, the
     * presenter's reward dialog, or the anime selector.
     */
    @Override
    public boolean isCommentsShown() {
        if (commentInputDialog != null && commentInputDialog.isShowing()) {
            return true;
        }
        if (commentSheet != null && commentSheet.isVisible()) {
            return true;
        }
        if (((BlackFeedPresenter) getPresenter()).getRewardDialog() != null
                && ((BlackFeedPresenter) getPresenter()).getRewardDialog().isShowing()) {
            return true;
        }
        return animeSelectDialog != null && animeSelectDialog.isVisible();

    }

    public boolean isTimelineMaskShowing() {
        if (adapter == null) {
            return false;
        }
        if (adapter.getCurrentHolder() instanceof TimelineVideoHolder) {
            return ((TimelineVideoHolder) adapter.getCurrentHolder()).isMaskShowing();
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Landscape hides the back button and locks both vertical scrolling and load-more. Portrait
     * restores them. The list is then pinned back to playPosition, and the current holder is
     * switched to the new mode.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (adapter == null) {
            return;
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientationMode = ORIENTATION_LANDSCAPE;

            backButton.setVisibility(View.GONE);
            scrollEnabled = false;
            swipeLayout.setLoadMoreEnabled(false);
        } else {
            orientationMode = ORIENTATION_PORTRAIT;

            backButton.setVisibility(View.VISIBLE);
            scrollEnabled = true;
            swipeLayout.setLoadMoreEnabled(true);
        }
        recyclerView.scrollToPosition(playPosition);
        if (adapter.getCurrentHolder() != null) {
            adapter.getCurrentHolder().setFullscreenMode(orientationMode);
        }
    }
}
