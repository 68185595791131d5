/*
 * Shows the home video feed: a paged list with a header of hot groups and a search box, and
 * auto-play of the first fully visible video while on Wi-Fi. The presenter loads data and calls
 * back through the view methods, such as showVideoList, hideLoading, showTags and
 * showSearchSuggestions. The adapter reports taps through the listener methods, which update
 * currentPosition and pendingShareId and forward the work to the presenter. Event-bus subscribers
 * use those fields to patch follow and like counts and to finish sharing. createView must run
 * bindViews first, because initVideoList, which runs from onViewCreated and loadData, needs the
 * list and its layout manager.
 */
package com.solrino.video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.ActivityAware;
import com.solrino.base.BaseLazyFragment;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.cache.NoDataRequester;
import com.solrino.base.event.FollowEvent;
import com.solrino.base.status.ResultStatus;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.publish.PublishParams;
import com.solrino.base.publish.UploadListener;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ImageUtil;
import com.solrino.base.view.CommonSearchView;
import com.solrino.base.view.HomeRefreshHeader;
import com.solrino.base.view.UploadProgressBar;
import com.solrino.config.AppConfig;
import com.solrino.eventkeys.ExposureReporter;
import com.solrino.group.GroupListAdapter;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYVideoPlayer;
import com.solrino.library.view.TitleBar;
import com.solrino.video.publish.PublishVideoManager;
import com.solrino.video.util.TipAnimator;
import com.solrino.video.util.VideoDownloadHelper;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xrecyclerview.XRecyclerView;

/**
 * 主页-视频：视频
 **/

public class HomeVideoListFragment<T extends HomeVideosPresenter> extends BaseLazyFragment
        implements ActivityAware, HomeVideosAdapter.HomeVideoListener, HomeVideosView,
        swipetoloadlayout.a_2, swipetoloadlayout.b_2 {
    private static final String LOG_TAG = "HomeVideosFragment";
    public static final int PAGE_SIZE = 60;
    public final static String SOURCE_TAG = "Android_HomeVideosFragment";
    /**
     * Static, so it is shared by every instance. Taps that open playback or comments set it to
     * false, so the next onPause leaves the player running; onPause then sets it back to true.
     */
    public static boolean autoPlayEnabled = true;

    private TitleBar titleBar;

    private View contentView;

    private LinearLayout containerLayout;

    /**
     * Replaced with a new instance on each initVideoList call, so code that uses it must tolerate
     * the swap.
     */
    private HomeVideosAdapter videoAdapter;
    private TextView tipTextView;
    /**
     * Set true on resume and false on stop, and follows the visibility hint. It gates the
     * automatic share after an upload.
     */
    private boolean userVisible2;

    private XRecyclerView recyclerView;
    private View emptyView;

    private GroupListAdapter groupAdapter;

    //头部
    private View hotGroupView;
    private LinearLayoutManager layoutManager;
    private View headerView;
    private RecyclerView groupRecyclerView;
    private TextView hotTitleView;
    private CommonSearchView searchView;

    private TextView refreshTipsView;

    private UploadProgressBar uploadProgressBar;
    /**
     * Resource id of the last uploaded video shared from this page, so a repeated success callback
     * for the same video does not share it twice.
     */
    private long lastVideoResId;

    private List<DataTag> tagList;

    private View footerView;

    private final Rect visibleRect = new Rect();

    /**
     * Each flag is set when a refresh or load-more request is sent and is used up once in
     * hideLoading.
     */
    private boolean refreshPending;
    private boolean loadMorePending;

    /**
     * Layout position, not adapter index, of the item auto-play last started. -1 means no target,
     * so checkAutoPlay may choose any visible item.
     */
    private int autoPlayPosition = -1;

    /**
     * Lets showVideoList skip the forced play of the top item after the first refresh only.
     */
    private boolean initialLoad = true;

    /**
     * Sum of vertical scroll deltas since the last pull-to-refresh. k_ resets it to 0.
     */
    private int scrollDistance = 0;

    private VideoDownloadHelper shareDialog;

    /**
     * Adapter index of the item last tapped for playback, comments or title. FollowEvent updates
     * apply to this index.
     */
    private int currentPosition;
    /**
     * Id of the video waiting for a share result. 0 means none, and the share-result handler
     * clears it.
     */
    private long pendingShareId;
    private int fileSize;
    private String downloadFileName;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Inflates the layout and wires the views and scroll listeners. initVideoList runs later and
     * needs recyclerView and layoutManager to be set by now.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle save) {
        View view = inflater.inflate(R.layout.video_fragment_home_video_list, container, false);
        bindViews(view);
        initScrollListeners();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initVideoList();
    }

    /**
     * On becoming visible, tries auto-play only when the presenter exists and reports Wi-Fi, then
     * logs the show events. On becoming hidden, pauses playback and clears the auto-play target so
     * the next check starts fresh.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getPresenter() != null && ((HomeVideosPresenter) getPresenter()).isWifiConnected()) {
                checkAutoPlay();
            }
            EventTracker.onEvent(getContext(), "show_discover_chosenvideolist");
            AnalyticsTracker.getInstance().newEvent("default", "index_video_show")
                    .setCurrentPageId(getCurrentPageId())
                    .setEventType("7")
                    .commit();
        } else {
            com.solrino.gsylibrarysource.GSYVideoManager.pausePlaying();
            showNoWifiTip();
        }
        userVisible2 = isVisibleToUser;
    }

    /**
     * The lazy-load hook runs the same setup as onViewCreated, creating a fresh adapter and
     * starting another refresh.
     */
    @Override
    protected void loadData() {
        initVideoList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused only when no tap has just handed the video to another screen. The
        // flag is then set back to true for the next pause.
        if (autoPlayEnabled) {
            com.solrino.gsylibrarysource.GSYVideoManager.pausePlaying();
        }
        autoPlayEnabled = true;
        showNoWifiTip();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only while the page is visible and attached to an activity.
        if (isVisibleToUser() && getActivity() != null) {
            com.solrino.gsylibrarysource.GSYVideoManager.resumePlaying();
        }
        com.solrino.gsylibrarysource.video.videolist.player.VideoListPlayerManager.getInstance().setAutoPlay(true);
        userVisible2 = true;
    }

    /**
     * Builds a new adapter, attaches it, and starts a refresh. If a video upload to the default
     * target is already running, it shows the progress bar and subscribes to its updates. Finally
     * it registers the list for exposure reporting.
     */
    private void initVideoList() {
        videoAdapter = new HomeVideosAdapter(getContext(), this, recyclerView, getCurrentPageId());
        recyclerView.setAdapter(videoAdapter);
        // Returning true keeps the existing ViewHolder for change animations, so a partial update
        // rebinds the same item view instead of cross-fading to a new one.
        recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });

        autoRefresh();
        // Shows upload progress only when the publish target is the default one and at least one
        // upload is running.
        if (PublishParams.getInstance().isDefaultTarget() && PublishVideoManager.getInstance().getPublishingCount() > 0) {
            int progress;
            progress = (int) PublishVideoManager.getInstance().getProgress();
            showUploadProgress(progress);
            AppLog.logLiveCommon(LOG_TAG, "update upload video progress = " + progress);
        }
        bindExposureTarget(recyclerView, videoAdapter);
    }

    private void initScrollListeners() {
        // Forwards the list's two loading callbacks to k_ and n_, which send refresh and load-more
        // requests to the presenter.
        recyclerView.setLoadingListener(new XRecyclerView.c_2() {
                                            @Override
                                            public void a() {
                                                k_();
                                            }

                                            @Override
                                            public void p_() {
                                                n_();
                                            }
                                        }
        );
        // Runs auto-play selection each time scrolling comes to rest.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkAutoPlay();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Picks which visible item auto-plays. Layout positions run two ahead of adapter indices here,
     * so playPosition = currentPosition - 2. For example, firstPosition 5 gives adapter index 3 at
     * layout position 5, and firstPosition 1 is clamped to index 0 at position 2. It needs Wi-Fi
     * and a laid-out first row. It then scans from that row to the last visible row for the first
     * fully visible item whose index is below itemCount - 1, and the chosen item's layout position
     * becomes autoPlayPosition.
     */
    private void checkAutoPlay() {
        if (layoutManager == null) {
            return;
        }

        // The presenter's Wi-Fi check gates all auto-play. Off Wi-Fi, the current target is left
        // as it is.
        if (!((HomeVideosPresenter) getPresenter()).isWifiConnected()) {
            return;
        }
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstPosition >= 0 && layoutManager.findViewByPosition(firstPosition) != null) {
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            // The target is cleared when the adapter allows auto-play, or when the player has
            // stopped. Either way a stopped video can be picked again.
            if (videoAdapter.getCanAutoPlay()) {
                autoPlayPosition = -1;
            } else {
                if (!com.solrino.gsylibrarysource.GSYVideoManager.instance().mediaPlayer().isPlaying()) {
                    autoPlayPosition = -1;
                }
            }
            int playPosition = firstPosition - 2;
            int currentPosition = firstPosition;
            boolean canAutoPlay = false;
            // The first rows are header positions. Any first position below 2 maps to adapter
            // index 0, which sits at layout position 2.
            if (playPosition < 0) {
                playPosition = 0;
                currentPosition = 2;
            }
            // When the current target is still first in line but no longer half visible, all
            // players are released and the target is cleared, so the block below can choose a new
            // item.
            if (currentPosition == autoPlayPosition && playPosition >= 0 && playPosition < videoAdapter.getItemCount() - 1 &&
                    !videoAdapter.isItemHalfVisible(currentPosition)) {
                GSYVideoPlayer.releaseAllVideos("HomeVideosFragment calculateAutoPlay0");
                videoAdapter.setCanAutoPlay(true);
                autoPlayPosition = -1;
            }

            if (currentPosition != autoPlayPosition) {
                if (playPosition >= 0 && playPosition < videoAdapter.getItemCount() - 1) {
                    canAutoPlay = videoAdapter.isItemFullyVisible(currentPosition);
                    if (!canAutoPlay) {
                        // Moves down one row at a time until a fully visible item is found or the
                        // last visible row is passed. Rows already targeted, and indices at or
                        // beyond itemCount - 1, are skipped without a check.
                        while (currentPosition <= lastPosition && !canAutoPlay) {
                            playPosition += 1;
                            currentPosition += 1;
                            if (playPosition < videoAdapter.getItemCount() - 1 && autoPlayPosition != currentPosition) {
                                canAutoPlay = videoAdapter.isItemFullyVisible(currentPosition);
                            }
                        }
                    }
                }
                // Only one player runs at a time: everything is released before the adapter starts
                // the chosen index.
                if (canAutoPlay) {
                    GSYVideoPlayer.releaseAllVideos("HomeVideosFragment calculateAutoPlay1");
                    videoAdapter.setCanAutoPlay(true);
                    videoAdapter.refreshAutoPlay(playPosition);
                    autoPlayPosition = currentPosition;
                }
            }
        }
    }


    /**
     * Finds the views, gives the list a vertical layout manager and refresh header, and adds the
     * header view. It then sets the empty-state text, hides the upload bar, and sends the title
     * bar's back button to the home screen.
     */
    private void bindViews(View view) {
        titleBar = view.findViewById(R.id.home_vedio_list_titlebar);
        recyclerView = view.findViewById(R.id.swipe_target);

        // The header is created first and configured after the list has its layout manager and
        // header view.
        HomeRefreshHeader headerLoadingView = new HomeRefreshHeader(getContext());
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        initHeaderView();
        headerLoadingView.setLoadingImageRes(R.drawable.frame_home_refresh_black);
        recyclerView.setRefreshHeader(headerLoadingView);
        emptyView = view.findViewById(R.id.empty_view);
        ((TextView) emptyView.findViewById(R.id.empty_tv)).setText(R.string.video_feed_empty_desc);

        refreshTipsView = view.findViewById(R.id.tv_refresh_tips);
        uploadProgressBar = view.findViewById(R.id.upload_progress);
        uploadProgressBar.setVisibility(View.GONE);
        if (titleBar != null) {
            titleBar.setTiteTextView(getString(R.string.video_search_result_header_video));
            titleBar.backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceLocator.getInstance().getExtraService().launchHome(getActivity(), false, 0);
                }
            });
        }
        // Only adds up vertical scroll distance; the state callback does nothing.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                scrollDistance += dy;
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }
        });

    }


    /**
     * Inflates the hot-group header with a horizontal group list and the search view, then adds
     * the header to the main list. The footer view is inflated without a parent because it is
     * attached later by showTags.
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.video_layout_home_header_view, recyclerView, false);
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.item_recommend_livingzone_footer, null, false);
        groupRecyclerView = headerView.findViewById(R.id.rv_group);
        hotTitleView = headerView.findViewById(R.id.tv_title);
        hotGroupView = headerView.findViewById(R.id.tv_hot_group);
        hotTitleView.setText(R.string.video_hot_video);
        searchView = headerView.findViewById(R.id.searchView);
        if (null != searchView) {
            searchView.setNowPageId(getCurrentPageId());
        }
        Drawable hotDrawable = getContext().getResources().getDrawable(R.drawable.video_icon_hot_video);
        hotTitleView.setCompoundDrawablesWithIntrinsicBounds(hotDrawable, null, null, null);
        hotTitleView.setCompoundDrawablePadding(4);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        groupRecyclerView.setLayoutManager(layoutManager);
        groupRecyclerView.setFocusable(false);

        // The group adapter is kept across view recreation. It and its click listener are created
        // only the first time.
        if (groupAdapter == null) {
            groupAdapter = new GroupListAdapter(getContext(), 1);
            groupAdapter.setItemListener(new ItemEventListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Clicks at an index outside the current data, or with no data, are ignored.
                    List<DataGroupInfo> groupList = groupAdapter.getData();
                    if (groupList == null || groupList.size() <= position) {
                        return;
                    }
                    DataGroupInfo groupInfo = groupList.get(position);
                    ExposureReporter.report("mygroup_click", getPageName(), groupInfo);
                    String groupCoverPath = null;
                    Bitmap groupCoverBp = null;
                    // A GIF cover is passed as its cached file path and any other cover as a
                    // cached bitmap, so exactly one of the two values is non-null.
                    if (ImageUtil.isGifFile(groupInfo.getCoverPicUrl())) {
                        //gif图传cachePath
                        groupCoverPath = groupAdapter.getCachedPath(groupInfo.getId());
                    } else {
                        groupCoverBp = groupAdapter.getCachedBitmap(groupInfo.getId());
                    }
                    // Passes the tapped item's cover view along with the group id to the group
                    // detail screen.
                    ServiceLocator.getInstance().getGroupModuleService().openGroupDetail(getActivity(), groupCoverPath, groupCoverBp, groupInfo.getId(), view.findViewById(R.id.iv_group_cover));
                    HashMap<String, String> map = new HashMap<>();
                    map.put("group", String.valueOf(groupInfo.getId()));
                    AnalyticsTracker.getInstance().newEvent("default", "mygroup_click")
                            .setCurrentPageId(getCurrentPageId())
                            .setEventType("1")
                            .setExtras(map)
                            .commit();
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        }
        // The "more" footer opens the home screen on the group tab and is ignored once the
        // fragment is detached.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity != null) {
                    ServiceLocator.getInstance().getExtraService().launchHomeWithTab(fragmentActivity, false, 0, "main_group");
                    AnalyticsTracker.getInstance().newEvent("default", "mygroup_more")
                            .setCurrentPageId(getCurrentPageId())
                            .setEventType("1")
                            .commit();
                }
            }
        });
        groupRecyclerView.setAdapter(groupAdapter);
        // Adds the header to the main list. It must already hold the group adapter.
        recyclerView.a(headerView);
    }

    /**
     * Unchecked cast of a plain HomeVideosPresenter to T. A subclass that binds T to another
     * presenter type must override this method.
     */
    protected T newPresenter() {
        return (T) new HomeVideosPresenter();
    }

    @Override
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Asks the presenter for the next page and marks a load-more as pending, so hideLoading ends
     * it.
     */
    @Override
    public void n_() {
        ((HomeVideosPresenter) getPresenter()).loadVideos();
        loadMorePending = true;
    }

    /**
     * Resets the scroll sum, asks the presenter to refresh, and marks a refresh as pending for
     * hideLoading.
     */
    @Override
    public void k_() {
        scrollDistance = 0;
        ((HomeVideosPresenter) getPresenter()).refreshVideos();
        refreshPending = true;
    }

    @Override
    public void onLikeClick(int position, long videoId, int isLiked) {
        ((HomeVideosPresenter) getPresenter()).praiseVideo(position, videoId, isLiked);
        EventTracker.onEvent(getContext(), "click_discover_chosenvideolist_attitude");
    }

    /**
     * Remembers the video id even when the content is null. The file name and size for a later
     * download are updated only when content is present.
     */
    @Override
    public void onShareClick(long videoId, long userId, DataHomeVideoContent videoContent) {
        //埋点：分享
        EventTracker.onEvent(getContext(), "click_discover_chosenvideolist_share");
        pendingShareId = videoId;
        if (videoContent != null) {
            ((HomeVideosPresenter) getPresenter()).shareVideo(videoId, videoContent.getBizType(), userId);
            downloadFileName = videoContent.getDownLoadFileName();
            fileSize = videoContent.getSize();
        }

    }

    @Override
    public void onUserClick(long userId) {
        ServiceLocator.getInstance().getConfigService().openUserPage(getActivity(), userId);
    }

    @Override
    public void onRoomClick(long roomId) {
        ((HomeVideosPresenter) getPresenter()).openUserProfile(roomId);
    }

    /**
     * Sets the playback-handoff flag so onPause does not pause this video, and records the index
     * for later FollowEvent updates.
     */
    @Override
    public void onVideoClick(long userId, int position, StandardGSYVideoPlayer view) {
        autoPlayEnabled = false;
        currentPosition = position;
        ((HomeVideosPresenter) getPresenter()).playVideo(position, false, view);
    }

    /**
     * Opens the detail screen with comments requested, keeping playback through the next pause
     * like a video tap.
     */
    @Override
    public void onCommentClick(int position, TimelineItemResp timelineItemResp) {
        currentPosition = position;
        autoPlayEnabled = false;
        ((HomeVideosPresenter) getPresenter()).openVideoDetail(timelineItemResp, true);
    }

    /**
     * Opens the detail screen without comments and records the index, but leaves autoPlayEnabled
     * unchanged.
     */
    @Override
    public void onTitleClick(int position, TimelineItemResp timelineItemResp) {
        currentPosition = position;
        ((HomeVideosPresenter) getPresenter()).openVideoDetail(timelineItemResp, false);
    }

    /**
     * Scrolls to position 1, then calls the list's b().
     */
    @Override
    public void onMoreClick() {
        recyclerView.scrollToPosition(1);
        recyclerView.b();
    }

    /**
     * Ends only the operations that are still pending, each at most once per request. The list
     * must exist.
     */
    @Override
    public void hideLoading() {
        if (recyclerView != null) {
            if (refreshPending) {
                recyclerView.d();
                refreshPending = false;
            }
            if (loadMorePending) {
                recyclerView.a();
                loadMorePending = false;
            }
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        if (recyclerView != null) {
            recyclerView.setLoadingMoreEnabledForBugfix(enabled);
        }
    }

    /**
     * Replaces the whole adapter list with newVideos, then reports exposure using the presenter's
     * first-page state. Tip display and play reset happen only for refresh results.
     */
    @Override
    public void showVideoList(List<TimelineItemResp> newVideos, @Nullable List<TimelineItemResp> oldVideos, boolean hasMore, boolean loadRefresh, int count) {
        // Adapter and layout manager are null-checked because the presenter may call back before
        // initVideoList has run.
        if (videoAdapter != null) {
            videoAdapter.replaceVideos(newVideos);
        }

        if (layoutManager != null && videoAdapter != null) {
            doExtraExposure(((HomeVideosPresenter) getPresenter()).isFirstPage());
        }
        // The refresh tip with the count is shown only while the page is visible.
        if (loadRefresh) {
            if (isVisibleToUser()) {
                TipAnimator.showRefreshTips(refreshTipsView, count);
            }
            if (newVideos != null && newVideos.size() != 0) {
                showNoWifiTip();
                // The first refresh after creation does not force-play the top item. Each later
                // refresh with results starts list index 0 after 200 ms and records its layout
                // position 2 as the target, so checkAutoPlay does not pick it again.
                if (initialLoad) {
                    initialLoad = false;
                } else {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GSYVideoPlayer.releaseAllVideos("HomeVideosFragment updateVideoList1");
                            videoAdapter.refreshAutoPlay(0);
                            autoPlayPosition = 2;
                        }
                    }, 200);
                }
            } else {
                // An empty refresh stops every player and clears the auto-play target.
                GSYVideoPlayer.releaseAllVideos("HomeVideosFragment updateVideoList0");
                showNoWifiTip();
            }
        }
    }

    @Override
    public void showLikeResult(boolean isLiked, int totalCount) {
        if (videoAdapter != null) {
            videoAdapter.updateLikeState(isLiked, totalCount, 0);
        }

    }

    /**
     * Toggles only the empty view. The list itself is not hidden.
     */
    @Override
    public void showEmptyView(boolean isShow) {
        if (isShow) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Only clears the auto-play target, so the next checkAutoPlay may choose any visible item.
     */
    @Override
    public void showNoWifiTip() {
        autoPlayPosition = -1;
    }

    /**
     * Scrolls to the top first, then calls the list's b() after 200 ms. The null check covers a
     * view torn down in the meantime.
     */
    public void autoRefresh() {
        recyclerView.scrollToPosition(0);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    recyclerView.b();
                }
            }
        }, 200);
    }

    /**
     * Shows the bar at the given percent and sets a listener on the shared PublishVideoManager. An
     * error or success hides the bar as INVISIBLE.
     */
    public void showUploadProgress(int progress) {
        uploadProgressBar.setProgress(progress);
        uploadProgressBar.setUploadType(3);
        uploadProgressBar.setProgVisible();
        // The listener is stored on a process-wide manager, so its callbacks may arrive after this
        // view is gone; each callback null-checks what it touches.
        PublishVideoManager.getInstance().setListener(
                new UploadListener() {
                    @Override
                    public void onProgress(float progress) {
                        if (uploadProgressBar != null) {
                            uploadProgressBar.setProgress((int) progress);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if (uploadProgressBar != null) {
                            uploadProgressBar.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(TimelineItemResp result) {
                        if (uploadProgressBar != null) {
                            uploadProgressBar.setVisibility(View.INVISIBLE);
                        }
                        // A success with no result only hides the bar.
                        if (result == null) {
                            return;
                        }
                        // The new video is added to both the adapter and the presenter's list, so
                        // later pages and replacements include it.
                        if (videoAdapter != null) {
                            videoAdapter.addVideo(result);
                            ((HomeVideosPresenter) getPresenter()).insertVideoAtTop(result);
                            showEmptyView(false);
                        }
                        // Sharing after upload happens only while the page is visible, and once
                        // per video resource id.
                        if (userVisible2) {
                            if (lastVideoResId != result.getVideoResId()) {
                                ((HomeVideosPresenter) getPresenter()).shareVideoContent(result.getVideoResp());
                                lastVideoResId = result.getVideoResId();
                            }
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowEvent followEvent) {
        // Events sent by this fragment itself are ignored, matched by hash code.
        if (followEvent.getSenderHash() == hashCode()) {
            return;
        }
        if (videoAdapter == null) {
            return;
        }
        if (videoAdapter.getVideoItems() != null && videoAdapter.getVideoItems().size() > 0) {
            // The update targets currentPosition, which is the last item clicked for play, comment
            // or title. It is applied only when that item still has the same video resource id.
            // A currentPosition outside the current list is ignored.
            if (currentPosition >= videoAdapter.getVideoItems().size()
                    || videoAdapter.getVideoItems().get(currentPosition).getVideoResId() != followEvent.getVideoResId()) {
                return;
            }
            // Tip counts are updated only when both the forward count and the tip amount are
            // positive.
            int forwardCount = followEvent.getForwardCount();
            long tipAmount = followEvent.getTipAmount();
            if (forwardCount > 0 && tipAmount > 0) {
                videoAdapter.updateVideoTip(currentPosition, forwardCount, tipAmount);
            }
            // Each content type updates its own set of fields. Comment-and-like updates both, and
            // the play-count variant also updates plays. Other types change nothing.
            if (followEvent.getContentType() == FollowEvent.ContentTypes.ContentTypeLike) {
                videoAdapter.updateLikeState(followEvent.isLiked(), currentPosition, (int) followEvent.getLikeCount());
            } else if (followEvent.getContentType() == FollowEvent.ContentTypes.ContentTypeComment) {
                videoAdapter.updateCommentCount(currentPosition, followEvent.getCommentCount());
            } else if (followEvent.getContentType() == FollowEvent.ContentTypes.ContentTypeCommentAndLike) {
                videoAdapter.updateCommentCount(currentPosition, followEvent.getCommentCount());
                videoAdapter.updateLikeState(followEvent.isLiked(), currentPosition, (int) followEvent.getLikeCount());
            } else if (followEvent.getContentType() == FollowEvent.ContentTypes.ContentTypeCommentAndLikeAndPlayCount){
                videoAdapter.updateCommentCount(currentPosition, followEvent.getCommentCount());
                videoAdapter.updateLikeState(followEvent.isLiked(), currentPosition, (int) followEvent.getLikeCount());
                videoAdapter.updatePlayCount(currentPosition,followEvent.getPlayCount());
            }
        }
    }

    /**
     * Handles share results on the main thread. Type 4 downloads the video, using the file name
     * and size saved by the last share tap. Type 0 reports the share once for the pending id.
     * Every other type drops the pending id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResult(ResultStatus result) {
        switch (result.getType()) {
            // The download helper is created on first use and then reused.
            case 4:
                if (shareDialog == null) {
                    shareDialog = new VideoDownloadHelper(getContext());
                }
                shareDialog.download(getUI().hashCode(), result.getExtra(), downloadFileName, fileSize);
                break;
            // Sends the report only when a share is pending, then clears the id so a repeated
            // result does not report again.
            case 0:
                if (pendingShareId > 0) {
                    // The business type comes from the first item in the list, or stays 0 when the
                    // list is empty or missing.
                    int mBizType = 0;
                    if (videoAdapter != null && videoAdapter.getVideoItems() != null) {
                        List<TimelineItemResp> videoList = videoAdapter.getVideoItems();
                        if (videoList != null && videoList.size() > 0) {
                            mBizType = videoList.get(0).getVideoResp().getBizType();
                        }
                    }
                    NoDataRequester.sendNoDataRequest(21, pendingShareId, mBizType, 0, SOURCE_TAG);
                    pendingShareId = 0;
                }
                break;
            // Type 4 keeps pendingShareId; every other type except 0 clears it here.
            default:
                pendingShareId = 0;
                break;
        }
    }


    /**
     * Stopping marks the page as not visible, so an upload finishing in the background does not
     * trigger a share.
     */
    @Override
    public void onStop() {
        super.onStop();
        userVisible2 = false;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows at most 20 groups; for example, a list of 35 is cut to subList(0, 20). The footer is
     * added only when the config flag is on. An empty or null list removes the footer, hides the
     * header label and refreshes the adapter.
     */
    @Override
    public void showTags(List<DataGroupInfo> list) {
        if (list != null && list.size() > 0) {
            // subList returns a view backed by the presenter's list, not a copy.
            groupAdapter.setData(list.size() > 20 ? list.subList(0, 20) : list);
            if (AppConfig.SHOW_GROUP_FOOTER) {
                groupAdapter.setFooterView(footerView);
            }
            hotGroupView.setVisibility(View.VISIBLE);
        } else {
            // The empty branch leaves the adapter's existing data in place and removes only the
            // footer.
            groupAdapter.clearFooterView();
            hotGroupView.setVisibility(View.GONE);
            groupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showSearchSuggestions(List<String> suggestions) {
        searchView.setSearchContent(suggestions);
    }

    /**
     * Finishes the given activity, then opens the home screen from this fragment's own activity. A
     * null activity does nothing.
     */
    @Override
    public void attachActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            ServiceLocator.getInstance().getExtraService().launchHome(getActivity(), false, 0);
        }
    }

    /**
     * Fixed page id shared by the analytics events, the adapter and the search view.
     */
    @Override
    public String getCurrentPageId(){
        return "index_video";
    }

    /**
     * The fragment itself is the UI the presenter drives, and its hash code keys share downloads.
     */
    @Override
    protected BaseView getUI() {
        return this;
    }
}
