/*
 * Base fragment for a scrolling timeline feed that auto-plays one video at a time and keeps its
 * items in step with app-wide events. Loading goes through a DynamicPresenter. onRefresh and
 * onLoadMore call it and set pending flags, which showLoadingView consumes. setItems receives the
 * data, fills the AutoPlayAdapter and schedules calculateAutoPlay. calculateAutoPlay also runs
 * whenever scrolling settles, and it shares videoPlaying with the player callbacks built in
 * initAdapter. FollowEvent posts on the event bus patch the matching item in place and redraw it
 * with a payload, and several view callbacks open dialogs or detail pages through ServiceLocator.
 */
package com.solrino.dynamic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.R;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataAudioResp;
import com.solrino.base.bean.data.DataChatRoomResp;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataImgTxtResp;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataOnlineUserListResp;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.TakerResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.cache.NoDataRequester;
import com.solrino.base.event.FollowEvent;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.mvp.WrapLinearLayoutManager;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.view.CommonDialog;
import com.solrino.comment.view.CommentInputDialog;
import com.solrino.dynamic.analytics.DynamicAnalytics;
import com.solrino.gsylibrarysource.video.SampleCoverVideo;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYVideoPlayer;
import com.solrino.helper.PublishGuard;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.library.utils.network.NetworkUtil;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.live.network.entity.data.DataLogin;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xrecyclerview.ArrowRefreshHeader;
import xrecyclerview.XRecyclerView;

/**
 * Description 支持视频自动播放的FragmentView扩展实现
 */
public abstract class BaseAutoPlayFeedFragment extends BaseMvpFragment implements DynamicView, swipetoloadlayout.OnLoadMoreListener, swipetoloadlayout.OnRefreshListener {
    public static final String TAG = "Android_BaseAutoPlayFeedFragment";
    /**
     * Evaluates to 140; updateItem passes it as the page size when opening a detail page.
     */
    public static final int DEFAULT_PAGE_SIZE = 14 * 10;
    public XRecyclerView recyclerView;
    protected LinearLayout titleBarContainer;
    public View marginTopView;
    public View headLine;
    /**
     * Created by initAdapter, which also runs lazily from hideLoadingView and setItems if no
     * adapter exists yet; callers that may run earlier check it for null.
     */
    protected AutoPlayAdapter adapter;
    protected RelativeLayout rootLayout;
    /**
     * Set by onRefresh and onLoadMore when a request is started; showLoadingView consumes each one
     * once and clears it, so each request gets its matching recyclerView call at most once.
     */
    private boolean pendingRefresh, pendingLoadMore;
    private LinearLayoutManager layoutManager;
    /**
     * Set true when a video resumes or errors, or when calculateAutoPlay releases or starts one,
     * and false in onVideoPrepared; while true, calculateAutoPlay drops playingPosition and picks
     * a target afresh.
     */
    private boolean videoPlaying;
    /**
     * headerEnabled, pullEnabled and footerEnabled are copied into the adapter only inside
     * initAdapter, so their setters take effect only if called before the adapter is built.
     */
    private boolean headerEnabled;
    /**
     * Adapter position of the video that calculateAutoPlay last started, or -1 for none;
     * showEmptyView also resets it.
     */
    protected int playingPosition = -1;
    private boolean pullEnabled = true;
    private boolean footerEnabled = true;

    /**
     * Created on the first updateLikeInfo call and reused afterwards, with its listener replaced
     * each time.
     */
    protected CommentInputDialog commentDialog;
    /**
     * Stays null if inflation in onCreateViewExecute throws.
     */
    protected View rootView = null;

    @Override
    protected Presenter createPresenter() {
        // Subclasses change the presenter through createFeedPresenter; createAdapter also casts it
        // to TimelineItemListener, so it must implement that interface or a ClassCastException is
        // thrown.
        return createFeedPresenter();
    }

    @Override
    public DynamicPageType getPageType() {
        return getFeedType();
    }

    public abstract DynamicPageType getFeedType();

    public abstract long getPageId();

    @Override
    public String getPageName() {
        // Used as the player fromTag, the comment dialog page name and the page name sent with
        // analytics and navigation calls; getPageName2 returns the same string.
        return "Android_" + this.getClass().getSimpleName();
    }

    @Override
    public String getPageName2() {
        return "Android_" + this.getClass().getSimpleName();
    }

    /**
     * These fixed defaults are what subclasses inherit unless they override them. getItemCount's
     * 18 is the count loadItemDetail hands to openItem, and getLayoutType and getColumnCount feed
     * 0 into the adapter and the detail page calls.
     */
    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public int getItemCount() {
        return 18;
    }

    @Override
    public boolean isVisibleToUser2() {
        return false;
    }

    @Override
    public int getLayoutType() {
        return 0;
    }

    @Override
    public int getColumnCount() {
        return 0;
    }

    protected DynamicPresenter createFeedPresenter() {
        return new DynamicPresenter();
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Expects initAdapter to have run, since adapter is used directly here. The empty state
        // view comes from getHeaderView and may be absent; when present it is shown only while
        // loading, and showEmptyState is requested only on the loading side.
        if (adapter.getEmptyStateView() != null) {
            adapter.getEmptyStateView().setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
        if (isLoading) {
            adapter.showEmptyState();
        }
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public AutoPlayAdapter getAdapter() {
        return adapter;
    }

    public long getSpecialId() {
        // Zero in this base class, so the trace id set in setItems is 0 and the page id override
        // in updateCounts never applies unless a subclass returns a positive id.
        return 0L;
    }

    @Override
    public void showNotice(long examine, String noticeText) {

    }

    @Override
    public void showOnlineUsers(DataOnlineUserListResp dataOnlineUserListResp) {

    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean isBindEventBus() {
        // Binding the event bus is what delivers FollowEvent posts to onEventMainThread.
        return true;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Any failure while inflating or binding is logged and the hosting activity is finished;
        // rootView is returned anyway and is null if inflation itself failed.
        try {
            rootView = inflater.inflate(R.layout.fragment_base_auto_play, container, false);
            bindViews(rootView);
            // Runs after bindViews, so subclass hooks can rely on recyclerView, adapter and the
            // title bar views being set.
            onExtraInit();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            AppLog.logLiveCommon("BaseAutoPlayFeedFragment", throwable.getMessage());
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        return rootView;
    }

    /**
     * Hook run right after bindViews; a throw from it is caught like a binding failure and
     * finishes the activity.
     */
    protected void onExtraInit() {
    }

    protected void bindViews(View rootView) {
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_root_layout);
        headLine = rootView.findViewById(R.id.head_line);
        marginTopView = rootView.findViewById(R.id.view_marginTop);
        titleBarContainer = (LinearLayout) rootView.findViewById(R.id.title_bar_container);

        // A subclass title bar replaces whatever the layout put in the container and fills it in
        // both directions; with null the layout's own contents stay.
        View titleBarView = getTitleBarView();
        if (titleBarView != null) {
            titleBarContainer.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleBarContainer.addView(titleBarView, lp);
        }

        recyclerView = (XRecyclerView) rootView.findViewById(R.id.swipe_target);
        layoutManager = new WrapLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Returning true lets change animations rebind the existing holder instead of creating a
        // second one for a cross-fade, so payload updates such as like or comment counts redraw in
        // place.
        recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });
        // Pull and load-more gestures from the list are routed to this fragment's own onRefresh
        // and onLoadMore, so subclass overrides of those also receive gestures.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                BaseAutoPlayFeedFragment.this.onRefresh();
            }

            @Override
            public void onLoadMore() {
                BaseAutoPlayFeedFragment.this.onLoadMore();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Auto-play is recalculated only when scrolling stops, not on every scrolled
                // frame; per-frame work goes to onFeedScrolled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    calculateAutoPlay();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onFeedScrolled(dx, dy);
            }
        });
        // Must run before the page-type handling and bindExposureTarget below, which use the
        // adapter and the bound views.
        initAdapter();
        DynamicPageType pageType = getFeedType();
        // Tag and subject pages drop the top margin and head line; a tag page also hides the title
        // bar, while a subject page shows it and gets an ArrowRefreshHeader. Both then call
        // onTitleBarBound and completeRefresh. User info pages only get the onTitleBarBound hook.
        if (pageType == DynamicPageType.DYNAMIC_TAG || pageType == DynamicPageType.SUBJECT) {
            if (pageType == DynamicPageType.DYNAMIC_TAG) {
                titleBarContainer.setVisibility(View.GONE);
            } else if (pageType == DynamicPageType.SUBJECT) {
                titleBarContainer.setVisibility(View.VISIBLE);
                initRefreshHeader();
            }
            rootView.findViewById(R.id.view_marginTop).setVisibility(View.GONE);
            rootView.findViewById(R.id.head_line).setVisibility(View.GONE);
            onTitleBarBound(rootView);
            completeRefresh();
        }
        if (getPageType() == DynamicPageType.USER_INFO) {
            onTitleBarBound(rootView);
        }

        // Registers the list and adapter for exposure tracking once both exist.
        bindExposureTarget(recyclerView, adapter);
    }

    /**
     * Called for every scroll delta; the default does nothing.
     */
    protected void onFeedScrolled(int dx, int dy) {

    }

    protected void completeRefresh() {
        recyclerView.b();
    }

    protected void initRefreshHeader() {
        recyclerView.setRefreshHeader(new ArrowRefreshHeader(getActivity()));
    }

    /**
     * Called from bindViews, and lazily from hideLoadingView and setItems when no adapter exists;
     * each call builds a new adapter and sets it on the list.
     */
    public void initAdapter() {
        // Builds the player options and callback for every video in the feed. The callback methods
        // onVideoPrepared through onVideoError record playback state in videoPlaying and the shared
        // player flag, and send analytics.
        com.solrino.gsylibrarysource.builder.PlayerOptionBuilder playerCallback = new com.solrino.gsylibrarysource.builder.PlayerOptionBuilder().autoPlay(false).fromTag(getPageName()).
                wifi(NetworkUtil.isWifi(getContext()))
                .loop(false)
                .lockLand(false).autoFullscreen(false).rotateWithSystem(false)
                .videoListener(new com.solrino.gsylibrarysource.listener.VideoListenerAdapter() {
                    @Override
                    public void onVideoPrepared(String playDetail, Object... objects) {
                        super.onVideoPrepared(playDetail, objects);
                        // Newly prepared videos start muted and videoPlaying is cleared;
                        // objects[1] is read as the player only when at least two arguments are
                        // passed and it is a StandardGSYVideoPlayer.
                        com.solrino.gsylibrarysource.GSYVideoManager.instance().setMuted(true);
                        videoPlaying = false;
                        if (objects != null && objects.length >= 2 && objects[1] instanceof StandardGSYVideoPlayer) {
                            LogEventFactory.videoPlayEvent(getLastVisiblePosition(), "200-success", ((StandardGSYVideoPlayer) objects[1]).getVideoRespId());
                        }
                        // The tracker reads position and duration from the shared manager; a null
                        // player skips the call and any exception is printed, so analytics never
                        // interrupts the callback.
                        try {
                            if (com.solrino.gsylibrarysource.GSYVideoManager.instance().mediaPlayer() != null) {
                                long time = com.solrino.gsylibrarysource.GSYVideoManager.instance().mediaPlayer().getCurrentPosition();
                                DynamicAnalytics.getInstance().getVideoTracker().onVideoPrepared(time, com.solrino.gsylibrarysource.GSYVideoManager.instance().getDuration());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onPrepareStarted(String startDetail, Object... objects) {
                        super.onPrepareStarted(startDetail, objects);
                        try {
                            if (com.solrino.gsylibrarysource.GSYVideoManager.instance().mediaPlayer() != null) {
                                long time = com.solrino.gsylibrarysource.GSYVideoManager.instance().mediaPlayer().getCurrentPosition();
                                DynamicAnalytics.getInstance().getVideoTracker().onVideoStart(time);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onVideoResumed(String resumeDetail, Object... objects) {
                        super.onVideoResumed(resumeDetail, objects);
                        // Marks a video as running, which makes the next calculateAutoPlay drop
                        // playingPosition. The resumed item's id, biz type and probe are then
                        // reported through NoDataRequester with the fixed first argument 4.
                        videoPlaying = true;
                        try {
                            if (com.solrino.gsylibrarysource.GSYVideoManager.instance().mediaPlayer() != null) {
                                long time = com.solrino.gsylibrarysource.GSYVideoManager.instance().mediaPlayer().getCurrentPosition();
                                DynamicAnalytics.getInstance().getVideoTracker().onVideoResume(time);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (objects != null && objects.length >= 2 && objects[1] instanceof StandardGSYVideoPlayer) {
                            StandardGSYVideoPlayer player = (StandardGSYVideoPlayer) objects[1];
                            DataHomeVideoContent dataHomeVideoContent = player.getDataHomeVideoContent();
                            int probe = dataHomeVideoContent.getProbe();
                            NoDataRequester.sendNoDataRequest(4,
                                    dataHomeVideoContent.getId(), dataHomeVideoContent.getBizType(), probe, getPageName());
                        }
                    }

                    @Override
                    public void onVideoPaused(String pauseDetail, Object... objects) {
                        super.onVideoPaused(pauseDetail, objects);
                        // Mute state follows the playback phase: pause and fullscreen entry mute,
                        // while completion and fullscreen exit unmute.
                        com.solrino.gsylibrarysource.GSYVideoManager.instance().setMuted(true);
                    }

                    @Override
                    public void onVideoCompleted(String completeDetail, Object... objects) {
                        super.onVideoCompleted(completeDetail, objects);
                        com.solrino.gsylibrarysource.GSYVideoManager.instance().setMuted(false);
                    }

                    @Override
                    public void onFullscreenEntered(String fullScreenDetail, Object... objects) {
                        super.onFullscreenEntered(fullScreenDetail, objects);
                        com.solrino.gsylibrarysource.GSYVideoManager.instance().setMuted(true);
                    }

                    @Override
                    public void onFullscreenQuit(String quitFullScreenDetail, Object... objects) {
                        com.solrino.gsylibrarysource.GSYVideoManager.instance().setMuted(false);
                    }

                    @Override
                    public void onVideoError(String playError, Object... objects) {
                        // An error also counts as a running video for calculateAutoPlay, and a
                        // 300-fail play event is logged against the last visible position.
                        videoPlaying = true;
                        if (objects != null && objects.length >= 2 && objects[1] instanceof StandardGSYVideoPlayer) {
                            LogEventFactory.videoPlayEvent(getLastVisiblePosition(), "300-fail", ((StandardGSYVideoPlayer) objects[1]).getVideoRespId());
                        }
                    }
                });
        adapter = createAdapter(playerCallback);
        // The three flags are read only here: headerEnabled drives the group-from display,
        // footerEnabled the group tag and pullEnabled the dynamic time.
        adapter.setShowGroupFrom(headerEnabled);
        adapter.setShowGroupTag(footerEnabled);
        adapter.setShowDynamicTime(pullEnabled);
        // getFooterView supplies the adapter's top view and getHeaderView its empty state view;
        // when either returns null, that setter is skipped.
        View headerView = getFooterView();
        if (headerView != null) {
            adapter.setTopView(headerView);
        }
        if (getHeaderView() != null) {
            adapter.setEmptyStateView(getHeaderView());
        }

        recyclerView.setAdapter(adapter);
        // Pull-to-refresh starts enabled according to isLoadingMore(); setEmptyVisible can change
        // it later.
        recyclerView.setPullRefreshEnabled(isLoadingMore());
    }

    protected AutoPlayAdapter createAdapter(com.solrino.gsylibrarysource.builder.PlayerOptionBuilder playerCallback) {
        // The presenter is passed as the item listener, so item actions in the adapter reach
        // DynamicPresenter; subclasses may override this to build a different adapter from the
        // same player options.
        return new AutoPlayAdapter(getContext(),
                getPageName(), playerCallback,
                (TimelineItemListener) getPresenter(),
                getPageType(), getColumnCount(), getLayoutType(), getCurrentPageId(), getPageId());
    }

    /**
     * Picks which visible video should play. It works only on Wi-Fi with a laid-out first item. It
     * stops the current video if it is no longer half visible, and it looks for the first fully
     * visible video starting near the top of the screen.
     */
    protected void calculateAutoPlay() {
        if (layoutManager == null) {
            return;
        }
        if (!((DynamicPresenter) getPresenter()).isWifiConnected()) {
            return;
        }

        // A negative position means nothing is laid out, and a missing view for it means layout
        // has not settled; both cases skip this pass.
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItem < 0) {
            return;
        }
        if (layoutManager.findViewByPosition(firstVisibleItem) == null) {
            return;
        }

        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // When a video is flagged as running, or the shared player is not playing, the remembered
        // position is cleared so the checks below treat every candidate as new. If the player
        // lookup throws, for example because there is no media player, the position is kept.
        if (videoPlaying) {
            playingPosition = -1;
        } else {
            try {
                boolean playingVideo = com.solrino.gsylibrarysource.GSYVideoManager.instance().mediaPlayer().isPlaying();
                if (!playingVideo) {
                    playingPosition = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The candidate adapter position starts at the first visible one, with its timeline item
        // read at targetStartPosition + 1, one index below. Near the top both are pushed down:
        // first visible 0 gives start -2, so target 2 and start 0; first visible 1 gives start -1,
        // again target 2 and start 0; first visible 5 gives target 5, start 3 and timeline item 4.
        int targetItemPosition = firstVisibleItem;
        int targetStartPosition = firstVisibleItem - 2;
        if (targetStartPosition == -1) {
            targetItemPosition = firstVisibleItem + 1;
            targetStartPosition = 0;
        } else if (targetStartPosition == -2) {
            targetItemPosition = firstVisibleItem + 2;
            targetStartPosition = 0;
        }
        boolean needPlay = false;

        if (targetItemPosition == playingPosition) {
            // The bound keeps targetStartPosition + 1 below the adapter count minus trailing
            // spacers, so only timeline items are read, never the spacers.
            if (targetStartPosition >= 0 && targetStartPosition < (adapter.getItemCount() - 1) - adapter.getTrailingSpacerCount()) {
                TimelineItemResp resp = adapter.getTimelineItem(targetStartPosition + 1);
                if (resp != null && isVideoType(resp.getItemType())) {
                    // The current video is stopped once isVideoHalfVisible reports it is not half
                    // visible; clearing playingPosition lets the next block choose a replacement
                    // in the same pass.
                    boolean dynamicVisible = adapter.isVideoHalfVisible(targetItemPosition);
                    if (!dynamicVisible) {
                        // 不需要继续定时播放视频
                        GSYVideoPlayer.releaseAllVideos("BaseAutoPlayFeedFragment calculateAutoPlay0");
                        videoPlaying = true;
                        playingPosition = -1;
                    }
                }
            }
        }


        // 如果当前播放的不是可见部分第一个，则重新选择一次
        if (targetItemPosition != playingPosition) {
            if (targetStartPosition >= 0 && targetStartPosition < (adapter.getItemCount() - 1) - adapter.getTrailingSpacerCount()) {
                TimelineItemResp bean = adapter.getTimelineItem(targetStartPosition + 1);
                if (bean != null && isVideoType(bean.getItemType())) {
                    needPlay = adapter.isVideoFullyVisible(targetItemPosition);
                }
                // 默认播放当前可见部分第一个视频；如果被遮挡或播放过了，则寻找其后的一个
                if (!needPlay) {
                    // Steps target and start together, one per pass, until a fully visible video
                    // other than the one already playing is found or the target passes the last
                    // visible position.
                    while (targetItemPosition <= lastVisibleItemPosition && !needPlay) {
                        targetStartPosition++;
                        targetItemPosition++;
                        if (targetStartPosition < (adapter.getItemCount() - 1) - adapter.getTrailingSpacerCount()) {
                            TimelineItemResp resp = adapter.getTimelineItem(targetStartPosition + 1);
                            if (resp != null && isVideoType(resp.getItemType())) {
                                if (playingPosition != targetItemPosition) {
                                    needPlay = adapter.isVideoFullyVisible(targetItemPosition);
                                }
                            }
                        }
                    }
                }
            }

            // Everything is released before starting, and the old playingPosition is passed to
            // playVideoAndPreload before being replaced by the new target.
            if (needPlay) {
                GSYVideoPlayer.releaseAllVideos("BaseAutoPlayFeedFragment calculateAutoPlay1");
                videoPlaying = true;
                adapter.playVideoAndPreload(targetItemPosition, playingPosition);
                playingPosition = targetItemPosition;
            }
        }

    }

    /**
     * Item types 4, 12, 13 and 107 are treated as video here, in FollowEvent matching and in the
     * delete prompt of replaceItem.
     */
    private boolean isVideoType(int type) {
        return (type == 12 ||
                type == 13 ||
                type == 4 ||
                type == 107);
    }

    /**
     * Waits 200 ms, then scrolls to the top and starts a refresh unless isLoadingMore() is true;
     * recyclerView is checked again because the view may be gone when the delayed task runs.
     */
    public void autoRefresh() {
        if (recyclerView != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                    }
                    completeRefresh();
                    if (!isLoadingMore()) {
                        onRefresh();
                    }
                }
            }, 200L);
        }
    }

    @Override
    public void showLoadingView() {
        if (recyclerView == null) {
            return;
        }
        // Each pending flag is consumed once, so a second call without a new request does nothing.
        if (pendingRefresh) {
            recyclerView.d();
            pendingRefresh = false;
        }
        if (pendingLoadMore) {
            recyclerView.a();
            pendingLoadMore = false;
        }

    }

    @Override
    public void hideLoadingView() {
        // Builds the adapter only if none exists yet; otherwise does nothing.
        if (adapter == null) {
            initAdapter();
        }
    }

    @Override
    public void showEmptyView() {
        // Clearing playingPosition makes the next calculateAutoPlay treat any video as new.
        playingPosition = -1;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (recyclerView != null) {
            recyclerView.setLoadingMoreEnabledForBugfix(refreshing);
        }
    }

    @Override
    public void setEmptyVisible(boolean showToTop) {
        if (recyclerView != null) {
            recyclerView.setPullRefreshEnabled(showToTop);
        }
    }

    @Override
    public boolean canPlayVideo() {
        return isAdded() || !super.isFragmentDetached();
    }

    /**
     * Replaces the adapter's data when the list is non-empty; a null or empty list leaves the old
     * data and only redraws. Exposure is then reported with the presenter's first-page flag, and
     * auto-play is recalculated after 500 ms so the new rows have been laid out.
     */
    @Override
    public void setItems(List<TimelineItemResp> items) {
        if (headLine != null) {
            headLine.setAlpha(0.0f);
        }
        if (adapter == null) {
            initAdapter();
        }
        adapter.setTraceId(getSpecialId());
        if (items != null && items.size() > 0) {
            adapter.setData(items);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (layoutManager != null && adapter != null) {
            doExtraExposure(((DynamicPresenter) getPresenter()).isFirstPage());
        }
        if (recyclerView != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    calculateAutoPlay();
                }
            }, 500L);
        }
    }

    @Override
    public void updateCounts(long followId, long userId) {
        long pageId = getPageId();
        // Only when a positive special id equals followId is the fixed page id 14001 used instead
        // of getPageId().
        if (getSpecialId() > 0 && followId > 0 && followId == getSpecialId()) {
            pageId = 14001L;
        }
        ServiceLocator.getInstance().getLiveModuleService().openUserPage(getContext(), getPageName(), userId, pageId);
    }

    @Override
    public void onLoadMore() {
        ((DynamicPresenter) getPresenter()).refreshIfTagPage();
        // The presenter call comes first; pendingLoadMore then lets showLoadingView answer this
        // load-more once.
        pendingLoadMore = true;
    }

    @Override
    public void onRefresh() {
        // With no presenter yet, nothing is requested and pendingRefresh stays unset.
        if (getPresenter() != null) {
            ((DynamicPresenter) getPresenter()).reload();
            pendingRefresh = true;
        }
    }

    @Override
    public void updateItem(final int position, TimelineItemResp item, boolean expand) {
        // Type 103 items go to talker pages; every other type opens the dynamic detail with this
        // page's type, layout, columns and DEFAULT_PAGE_SIZE.
        if (item.getItemType() == 103) {
            jumpToTalkerDetail(item);
        } else {
            ServiceLocator.getInstance().getGroupModuleService().openDynamicDetail(getActivity(),
                    item, getPageId(), getPageType(), getLayoutType(), getColumnCount(), DEFAULT_PAGE_SIZE, expand);
        }
    }

    private void jumpToTalkerDetail(TimelineItemResp item) {
        TakerResp talkerResp = item.getTalkerResp();

        // Items without a talker, or whose talker has no user, are ignored silently.
        if (talkerResp == null) {
            return;
        }

        if (talkerResp.getUserResp() == null) {
            return;
        }

        long talkId = talkerResp.getUserResp().getId();
        long myId = ServiceLocator.getInstance().getAccountService().getCurrentUid();
        // The current user's own talker opens a separate page from anyone else's.
        if (myId == talkId) {
            ServiceLocator.getInstance().getExtraService().openOwnTalker(getActivity(), talkerResp.getUserResp());
        } else {
            ServiceLocator.getInstance().getImModuleService().openTalker(getActivity(), Long.valueOf(talkId));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback is resumed only when the fragment is visible, has an activity, and the
        // manager's current view is a SampleCoverVideo; a cleared WeakReference yields null and is
        // skipped.
        if (isVisibleToUser()) {
            if (getActivity() != null) {
                WeakReference<com.solrino.gsylibrarysource.listener.VideoPlayerView> videoListener = com.solrino.gsylibrarysource.GSYVideoManager.instance().currentView;
                if (videoListener != null && videoListener.get() instanceof SampleCoverVideo) {
                    com.solrino.gsylibrarysource.GSYVideoManager.resumePlaying();
                }
            }
        }
        // Auto-play in the shared list player manager is switched back on at every resume, whether
        // or not the fragment is visible.
        com.solrino.gsylibrarysource.video.videolist.player.VideoListPlayerManager.getInstance().setAutoPlay(true);
        if (adapter != null && isMiniShowing()) {
            adapter.setMiniPlayerShowing(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // On becoming visible, feeds other than tag, subject, both group details tabs, mine and
        // dynamic refresh themselves. This runs before super, and autoRefresh delays the refresh
        // itself by 200 ms.
        if (isVisibleToUser) {
            if (getFeedType() != DynamicPageType.DYNAMIC_TAG && getFeedType() != DynamicPageType.SUBJECT
                    && getFeedType() != DynamicPageType.GROUP_DETAILS_DYNAMIC_HOT
                    && getFeedType() != DynamicPageType.GROUP_DETAILS_DYNAMIC_NEW
                    && getFeedType() != DynamicPageType.MINE
                    && getFeedType() != DynamicPageType.DYNAMIC) {
                autoRefresh();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void removeItem(TimelineItemResp item, int position) {
    }

    /**
     * Shows a one-entry action sheet for the item: delete when the item's user is the current
     * user, report otherwise, with a missing user counting as not the current user.
     */
    @Override
    public void replaceItem(final TimelineItemResp item, int position) {
        boolean isSelf = false;
        DataLogin userInfo = item.getUserRespFromChild();
        if (userInfo != null) {
            long userId = ServiceLocator.getInstance().getAccountService().getCurrentUid();
            isSelf = userInfo.getUid() == userId;
        }
        final boolean finalIsSelt = isSelf;
        final ActionSheetDialog actionSheet = new ActionSheetDialog(getActivity());
        actionSheet.setItems(new String[]{isSelf ? getString(R.string.video_common_delete) : getString(R.string.report)}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a click whose view id is 0 acts; the sheet is dismissed in every case.
                if (v.getId() == 0) {
                    if (finalIsSelt) {
                        int strId = -1;
                        // Maps the item type to the content word used in the delete prompt; types
                        // not listed leave strId at -1 and fall back to the generic confirmation
                        // message.
                        switch (item.getItemType()) {
                            case 4:
                            case 12:
                            case 13:
                            case 107:
                                strId = R.string.video;
                                break;
                            case 1:
                                strId = R.string.living_room;
                                break;
                            case 8:
                                strId = R.string.novel;
                                break;
                            case 23:
                                strId = R.string.novel_chapter;
                                break;
                            case 103:
                                strId = R.string.talker;
                                break;
                            case 37:
                                strId = R.string.audio;
                                break;
                            case 38:
                                strId = R.string.img_txt;
                                break;
                        }
                        String tipStr = strId < 0 ? getString(R.string.delete_dynamic_msg_confirm) :
                                String.format(getString(R.string.delete_dynamic_msg), getString(strId), getString(strId));
                        // Deletion goes to the presenter only after the user confirms in the
                        // CommonDialog.
                        new CommonDialog(getActivity()).setMessage(tipStr)
                                .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                                    @Override
                                    public void onConfirmClick(View v) {
                                        ((DynamicPresenter) getPresenter()).deleteItem(item);
                                    }
                                }).build().show();
                    } else {
                        ((DynamicPresenter) getPresenter()).reportItem(item);
                    }
                }
                actionSheet.dismiss();
            }
        });
        actionSheet.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionSheet.dismiss();
            }
        });
        setDialogStyle(actionSheet);
        actionSheet.showCancelable(true);
    }

    /**
     * Pins the dialog to the bottom with x at 0 and y at the screen height, and applies the menu
     * animation; shared by the action sheet and the comment dialog, and the dialog must already
     * have a window.
     */
    protected void setDialogStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final FollowEvent event) {
        // Events arrive on the main thread. For each item type only one field of the item is
        // compared with the event's content id, and only the first match is updated; an event type
        // outside the handled list never matches, since every item is skipped.
        if (event != null) {
            // The list is searched on the main thread. The adapter redraw then goes through
            // notifyItemChangedAt.
            new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        List<TimelineItemResp> list = adapter.getData();
                        if (list != null && list.size() > 0) {
                            TimelineItemResp resp = null;
                            int eventType = event.getItemType();
                            long eventId = event.getContentId();
                            int pos = -1;
                            for (int i = 0; i < list.size(); i++) {
                                TimelineItemResp item = list.get(i);
                                boolean isSameItem = false;
                                // Video types compare the video id; type 1 compares the room id,
                                // 23 the chapter id, 100 the user id from the child, and 38, 37,
                                // 54 and 8 the image-text, audio, chat room and novel ids.
                                if (isVideoType(eventType)) {
                                    DataHomeVideoContent videoResp = item.getVideoResp();
                                    if (videoResp != null && videoResp.getId() == eventId) {
                                        isSameItem = true;
                                    }
                                } else if (eventType == 1) {
                                    DataLiveRoomInfo roomInfo = item.getRoomResp();
                                    if (roomInfo != null && roomInfo.getRoomId() == eventId) {
                                        isSameItem = true;
                                    }
                                } else if (eventType == 23) {
                                    ChaptersBean chapterInfo = item.getChapterResp();
                                    if (chapterInfo != null && chapterInfo.getChapterId() == eventId) {
                                        isSameItem = true;
                                    }
                                } else if (eventType == 100) {
                                    DataLogin user = item.getUserRespFromChild();
                                    if (user != null && user.getId() == eventId) {
                                        isSameItem = true;
                                    }
                                } else if (eventType == 38) {
                                    DataImgTxtResp imgTxtResp = item.getImgTxtResp();
                                    if (imgTxtResp != null && imgTxtResp.getId() == eventId) {
                                        isSameItem = true;
                                    }
                                } else if (eventType == 37) {
                                    DataAudioResp audioResp = item.getAudioResp();
                                    if (audioResp != null && audioResp.getId() == eventId) {
                                        isSameItem = true;
                                    }
                                } else if (eventType == 54) {
                                    DataChatRoomResp chatRoomResp = item.getChatRoomResp();
                                    if (chatRoomResp != null && chatRoomResp.getId() == eventId) {
                                        isSameItem = true;
                                    }
                                } else if (eventType == 8) {
                                    DataNovelDetailWithUserInfo novelResp = item.getNovelResp();
                                    if (novelResp != null && novelResp.getId() == eventId) {
                                        isSameItem = true;
                                    }
                                } else {
                                    continue;
                                }
                                if (isSameItem) {
                                    resp = item;
                                    pos = i;
                                    break;
                                }
                            }

                            if (resp != null) {
                                FollowEvent.ContentTypes contentTypes = event.getContentType();
                                int taskLevel = event.getTipLevel();
                                long awardAmount = event.getTotalTipDiamond();
                                // Tip level and total diamond are copied only when both are
                                // positive, whatever the content type.
                                if (taskLevel > 0 && awardAmount > 0L) {
                                    resp.setVideoTipLevel(taskLevel);
                                    resp.setVideoTotalTipDiamond(awardAmount);
                                }
                                // The content type decides which counters are copied; the combined
                                // types copy both the like and the comment fields, and the last
                                // one also sets the video play count.
                                if (contentTypes == FollowEvent.ContentTypes.ContentTypeLike) {
                                    resp.setIsLiked(event.getIsLiked());
                                    resp.setLikeCount((int) event.getLikeCount());
                                } else if (contentTypes == FollowEvent.ContentTypes.ContentTypeComment) {
                                    resp.setCommentCount(event.getCommentCount());
                                    resp.setCommentRespList(event.getCommentRespList());
                                } else if (contentTypes == FollowEvent.ContentTypes.ContentTypeCommentAndLike) {
                                    resp.setIsLiked(event.getIsLiked());
                                    resp.setLikeCount((int) event.getLikeCount());
                                    resp.setCommentCount(event.getCommentCount());
                                    resp.setCommentRespList(event.getCommentRespList());
                                } else if (contentTypes == FollowEvent.ContentTypes.ContentTypeCommentAndLikeAndPlayCount) {
                                    resp.setIsLiked(event.getIsLiked());
                                    resp.setLikeCount((int) event.getLikeCount());
                                    resp.setCommentCount(event.getCommentCount());
                                    resp.setCommentRespList(event.getCommentRespList());
                                    resp.getVideoResp().setPlayCount(event.getPlayCount());
                                } else if (contentTypes == FollowEvent.ContentTypes.ContentTypeFollow) {
                                    boolean follow = event.isFollowed();
                                    resp.setIsFollowed(follow ? 1 : 0);
                                }
                                // The content type goes along as the payload, so the adapter can
                                // rebind only the affected part.
                                notifyItemChangedAt(pos, contentTypes);
                            }
                        }
                    }
                }
            }.run();
        }
    }

    @Override
    public void addItem(TimelineItemResp resp) {
        if (adapter != null) {
            // Where exactly the item lands at the top is left to the adapter.
            adapter.addItemToTop(resp);
        }
    }

    /**
     * Converts a data index to an adapter position by adding 2, so index 0 redraws adapter
     * position 2. Runs on the UI thread through the activity and is skipped when the fragment has
     * no activity.
     */
    private void notifyItemChangedAt(final int position, final FollowEvent.ContentTypes contentTypes) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyItemChanged(position + 2, contentTypes);
                    }
                }
            });
        }
    }

    /**
     * Opens the shared comment input dialog unless PublishGuard reports a restriction. The send
     * listener is replaced on every call, so a send always uses the replyId, parentId, shhh and
     * commentType from the latest call.
     */
    @Override
    public void updateLikeInfo(final int commentType, final long replyId, final int parentId, final boolean shhh) {
        if (PublishGuard.checkAndShowIfRestricted(getContext(), null)) {
            return;
        }
        if (commentDialog == null) {
            commentDialog = new CommentInputDialog(getContext(), getPageName());
            setDialogStyle(commentDialog);
            commentDialog.setCanceledOnTouchOutside(true);
        }
        commentDialog.setListener(new CommentInputDialog.CommentInputCallback() {
            @Override
            public void onSend(CharSequence comment) {
                ((DynamicPresenter) getPresenter()).sendComment(1, replyId, parentId,
                        replyId, parentId, comment.toString(), shhh, 0L, 0L, commentType);
            }
        });
        commentDialog.show();
    }

    @Override
    public void updateComment(DataComment dataComment, int position) {
        if (commentDialog != null) {
            commentDialog.clearInput();
        }
        if (adapter != null) {
            TimelineItemResp dataItemResp = adapter.getTimelineItemByPosition(position);
            if (dataItemResp != null) {
                DynamicModel dynamicModel = dataItemResp.getDynamicModel();
                if (dynamicModel != null) {
                    dynamicModel.setCommentRespList(new ArrayList<DataComment>());
                    dynamicModel.getCommentRespList().add(dataComment);
                    // The count is read from the item before the redraw, so a count of 3 becomes
                    // 4.
                    dynamicModel.setCommentCount(dataItemResp.getCommentCount() + 1);
                    adapter.setTimelineItem(position, dataItemResp);
                    // position - 2 cancels the +2 in notifyItemChangedAt, so the adapter redraws
                    // exactly position.
                    notifyItemChangedAt(position - 2, FollowEvent.ContentTypes.ContentTypeComment);
                }
            }
        }
    }

    /**
     * Supplies the view put into the title bar container in bindViews; returning null keeps the
     * layout's own contents.
     */
    public abstract View getTitleBarView();

    @Override
    public StandardGSYVideoPlayer getVideoPlayer(int position) {
        // Returns null until the adapter exists.
        if (adapter != null) {
            return adapter.getVideoPlayer(position);
        }
        return null;
    }

    @Override
    public void notifyDataChanged() {
        recyclerView.a();
    }

    /**
     * Must be called before initAdapter; the value becomes the adapter's show-group-from flag.
     */
    public void setHeaderEnabled(boolean headerEnabled) {
        this.headerEnabled = headerEnabled;
    }

    /**
     * Must be called before initAdapter; the value becomes the adapter's show-group-tag flag.
     */
    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    /**
     * Must be called before initAdapter; the value becomes the adapter's show-dynamic-time flag.
     */
    public void setPullEnabled(boolean pullEnabled) {
        this.pullEnabled = pullEnabled;
    }

    /**
     * Does nothing without a presenter; passes getItemCount(), which is 18 unless overridden, to
     * openItem.
     */
    public void loadItemDetail(TimelineItemResp timelineItemResp) {
        if (getPresenter() != null) {
            ((DynamicPresenter) getPresenter()).openItem(timelineItemResp, getItemCount());
        }
    }

    @Override
    public void onDestroy() {
        // The video module service is released after the base teardown on every destroy.
        super.onDestroy();
        ServiceLocator.getInstance().getVideoModuleService().release();
    }

    /**
     * Called from bindViews with the root view for tag, subject and user info pages; the default
     * does nothing.
     */
    protected void onTitleBarBound(View view) {

    }
}
