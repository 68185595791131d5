/*
 * Runs a full-screen vertical video feed: it reads a timeline item and a DataLocalBlackScene from
 * the arguments, builds videoList, and pushes it to VideoDetailView. It pages more items from the
 * server as playback nears the end of the list. It also turns player, ad and user-action callbacks
 * into API requests whose results go back to the view. State is shared across callbacks through
 * videoList, pageNo, loading, hasMore and currentPlayPosition, and that position is re-read from
 * the shared VideoListPlayerManager before each use. The order is onUICreate, then readArguments,
 * then loadData, with onUIDestory undoing the network and EventBus registrations; cached network
 * state gates the user actions.
 */
package com.solrino.video;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.BaseVideoData;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataCommentList;
import com.solrino.base.bean.data.DataCommentWrap;
import com.solrino.base.bean.data.DataCreateVideoReward;
import com.solrino.base.bean.data.DataEmptyVideo;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.data.DataNovelFeed;
import com.solrino.base.bean.data.DataVideoShare;
import com.solrino.base.bean.response.ResponseCommentInfo;
import com.solrino.base.bean.response.ResponseCommentList;
import com.solrino.base.bean.response.ResponseGetTipModle;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseLikeInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseRelation;
import com.solrino.base.bean.response.ResponseTimeline;
import com.solrino.base.bean.response.ResponseVideoShare;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.cache.NoDataRequester;
import com.solrino.base.cache.PrivilegeUtils;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.event.FollowEvent.ContentTypes;
import com.solrino.base.status.ResultStatus;
import com.solrino.base.log.AppLog;
import com.solrino.base.manage.ApkDownLoadManager;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.receiver.ConnectionListener;
import com.solrino.base.receiver.NetworkStateReceiver;
import com.solrino.base.storage.PermissionCallback;
import com.solrino.base.storage.StorageManager;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.user.UserInfoProvider;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.config.SchemeUrls;
import com.solrino.gsylibrarysource.video.ProgressChangeListener;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.videolist.player.VideoListPlayerManager;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.network.NetworkUtil;
import com.solrino.library.utils.network.NetworkStateUtils;
import com.solrino.live.gold.RewardAuthorDialog;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.network.VideoApiManager;
import com.solrino.video.network.data.DataAnimeVideoList;
import com.solrino.video.network.data.DataHomeVideoList;
import com.solrino.video.network.data.DataHomeVideoListWrapper;
import com.solrino.video.network.data.DataTimelineList;
import com.solrino.video.network.response.ResponseAnimeVideoList;
import com.solrino.video.network.response.ResponseHomeVideoList;
import com.solrino.video.network.response.ResponseHomeVideoListWrapper;
import com.solrino.video.network.response.ResponseHomeVideoSingle;
import com.solrino.video.network.response.ResponseTimelineList;
import com.solrino.video.player.AdvPlayerListener;
import com.solrino.video.player.PlayerEventListener;
import com.solrino.video.player.VideoActionListener;
import com.solrino.video.report.VideoReportManager;
import com.solrino.video.util.ActionReporter;
import com.solrino.video.util.VideoDownloadHelper;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 暗黑玩法相关presenter
 */
public class BlackFeedPresenter extends BasePresenter<VideoDetailView> implements ConnectionListener, ProgressChangeListener, PlayerEventListener, AdvPlayerListener, VideoActionListener {

    /**
     * Log tag passed to every AppLog call in this class.
     */
    private final String TAG = "BlackFeedPresenter";
    /**
     * 页码
     */
    private int pageNo = 1, commentPageSize = 20, commentPageNo = 1, initialPageNo = 1;
    /**
     * videoId starts from the scene and is replaced by the timeline item's id when a full reload
     * is needed; shareVideoId holds the resource id of the item being shared until onShareResult
     * consumes and resets it to 0.
     */
    private long videoId, tagId = 0, blackAssociatedId = 0, shareVideoId;
    /**
     * Filled by onVideoBound and read later when a share result of type 4 starts a download.
     */
    private String downloadFileName, unusedText;
    private TimelineItemResp timelineItem;
    /**
     * Supplies scene, start page, tag id, associated id and keyword; the filters are sent with
     * every list page request.
     */
    private DataLocalBlackScene localBlackScene;
    /**
     * fromPage is -99 when the bundle has no "from" key; -100 makes loadData fetch one video by
     * id, and -99 is passed as true in the last argument of the first showRecommendList call.
     */
    private int fromPage, scene,downloadSize;
    private String keyword = "";
    /**
     * loading blocks overlapping list requests, hasMore turns false after an empty page, and
     * commentSending blocks a second sendComment until the first returns; isNetworkConnected is
     * updated by the receiver callbacks and gates like, follow and share actions.
     */
    private boolean isWifi = false, isNetworkConnected = true, loading = false, hasMore = true,commentSending;
    /**
     * Lets onUIDestory unregister from EventBus only once, and only after a registration.
     */
    private boolean eventBusRegistered;
    private int networkType = 0;
    /**
     * Created fresh in loadData; pages and the empty marker are appended to it, and positions
     * reported by the player and the view index into it.
     */
    private List<BaseVideoData> videoList;
    /**
     * Holds the last reward dialog built in onContentLikeChanged so getRewardDialog can return it.
     */
    private RewardAuthorDialog rewardDialog;
    /**
     * Created lazily on the first share result of type 4 and reused afterwards.
     */
    private VideoDownloadHelper shareHelper;
    /**
     * Cached copy of the player manager's current index; callbacks refresh it before using it, and
     * onPlayCompleted writes an advanced value back to the manager.
     */
    private int currentPlayPosition;
    /**
     * Built once on the first trackPageEvent call and reused for every later event.
     */
    private HashMap<String, String> trackParams;

    /**
     * Takes a snapshot of the wifi and connection state at creation, then registers for network
     * changes and EventBus events; the flag records the EventBus registration for onUIDestory.
     */
    @Override
    public void onUICreate(Bundle bundle) {
        super.onUICreate(bundle);
        isWifi = NetworkUtil.isWifi(AppManager.getInstance().getContext());
        isNetworkConnected = NetworkUtil.isNetworkConnected(AppManager.getInstance().getContext());
        NetworkStateReceiver.register(this);
        EventBusHelper.register(this);
        eventBusRegistered = true;
    }

    /**
     * Must run before loadData. localBlackScene is used right after it is read, so the bundle has
     * to carry "dataLocalBlackScene"; the timeline item may be absent, which loadData then handles
     * by only showing the loading dialog.
     */
    public void readArguments(Bundle bundle) {
        timelineItem = (TimelineItemResp) bundle.getSerializable("dataHomeVideo");
        localBlackScene = (DataLocalBlackScene) bundle.getSerializable("dataLocalBlackScene");
        videoId = localBlackScene.getVideoId();
        fromPage = bundle.getInt("from", -99);
        scene = localBlackScene.getScene();
        initialPageNo = localBlackScene.getPageNo();
        tagId = localBlackScene.getTagId();
        blackAssociatedId = localBlackScene.getBlackAssociatedId();
        keyword = localBlackScene.getKeyword();
    }


    /**
     * Builds the first list and then decides whether to prefetch; for example, a reused play list
     * of 10 items with current position 8 gives 8 + 3 = 11 >= 10, so loadMore runs at once.
     */
    public void loadData() {
        // Without both arguments nothing is requested; the view only shows its loading dialog.
        if (timelineItem == null || localBlackScene == null) {
            ((VideoDetailView) getUI()).showLoadingDialog();
            return;
        }
        // Start page for paging: an initialPageNo of 0 or 1 gives 1, and 3 gives 3.
        pageNo = (initialPageNo <= 1) ? 1 : initialPageNo;
        networkType = DensityUtils.getNetworkType(getContext(),false);
        videoList = new ArrayList<>();
        // For -100, the list is built only from the single-video response, so the shared play list
        // and the passed item are both skipped.
        if (fromPage == -100) {
            loadSingleVideo();
        }  else {
            List<BaseVideoData> playList = VideoListPlayerManager.getInstance().getPlayList();
            if (playList != null && playList.size() > 0) {
                int currentPlayPostion = VideoListPlayerManager.getInstance().getLastPlayPosition();
                // Reuses the shared play list only when its last play position indexes into it;
                // with 5 items, positions 0 to 4 pass and 5 is rejected.
                if (currentPlayPostion >= 0 && currentPlayPostion <= playList.size()-1) {
                    videoList.addAll(playList);
                }
            }
            // Falls back to the passed item when no play list was reused.
            if (videoList == null || videoList.size() == 0) {
                TimelineItemResp data = timelineItem;
                if (data != null) {
                    DataHomeVideoContent dataHomeVideoContent = data.getVideoResp();
                    // The passed item is replaced by a fresh single fetch when its user has no
                    // room info or its recommend room info is missing; the return skips showing
                    // the partial item.
                    boolean needReloadSingle = (dataHomeVideoContent != null && dataHomeVideoContent.getUserResp() != null && dataHomeVideoContent.getUserResp().getRoomResp() == null)
                            || (dataHomeVideoContent != null && dataHomeVideoContent.getRecommendRoomInfo() == null);
                    if (needReloadSingle) {
                        videoId = timelineItem.getVideoResp().getId();
                        loadSingleVideo();
                        return;
                    }
                    videoList.add(timelineItem);
                }
            }
            // Autoplay is switched off before the list reaches the view.
            VideoListPlayerManager.getInstance().setAutoPlay(false);
            ((VideoDetailView) getUI()).showRecommendList(videoList, null, false, (fromPage == -99));
            currentPlayPosition = VideoListPlayerManager.getInstance().getCurrentPlayPosition();
            // Prefetch rule: the next page is requested when the current position is within three
            // items of the end; with 2 items and position 0, 0 + 3 >= 2 triggers it.
            if (currentPlayPosition + 3 >= videoList.size()) {
                loadMore();
            }
        }
    }

    /**
     * Fetches one record by videoId, appends it, shows it, then applies the same three-item
     * prefetch rule; with one item at position 0, 3 >= 1, so the first page is requested right
     * after.
     */
    private void loadSingleVideo() {
        loading = true;
        VideoApiManager.getInstance().fetchHomeVideoSingle(videoId, "Android_BlackFeedFragment", new ResponseCallback<ResponseHomeVideoSingle>() {
            @Override
            public void completed(ResponseHomeVideoSingle data) {
                // The loading flag is cleared on this early return, so loadMore can start
                // another request later.
                if (getUI() == null || getUI().isDetached() || data == null) {
                    loading = false;
                    return;
                }
                // The one-item list is passed as the newly added batch, separate from the whole
                // videoList.
                List<TimelineItemResp> response = new ArrayList<>();
                response.add(data.getData());
                videoList.addAll(response);
                ((VideoDetailView) getUI()).showRecommendList(videoList, response, true,true);
                loading = false;
                currentPlayPosition = VideoListPlayerManager.getInstance().getCurrentPlayPosition();
                if (currentPlayPosition + 3 >= videoList.size()) {
                    loadMore();
                }
            }

            @Override
            public void failure(Throwable throwable) {
                // On failure the view hides its comments and the flag is cleared so later paging
                // is not blocked.
                if (getUI() != null && !getUI().isDetached()) {
                    ((VideoDetailView) getUI()).hideComments();
                }
                loading = false;
            }
        });
    }


    /**
     * Resets paging to page 1 and empties the list in place before loading; if a request is still
     * in flight, loadMore does nothing, so the list is only cleared.
     */
    public void refresh() {
        hasMore = true;
        pageNo = 1;
        if (videoList != null) {
            videoList.clear();
        }
        loadMore();
    }

    /**
     * Single entry point for paging: skipped while a request is running or after an empty page has
     * set hasMore to false.
     */
    public void loadMore() {
        if (!loading && hasMore) {
            loadVideoList();
        }
    }

    /**
     * Requests page pageNo filtered by the current item's resource id, scene, tag, associated id
     * and keyword; nothing is sent when no timeline item was passed.
     */
    private void loadVideoList() {
        if (timelineItem == null) {
            return;
        }
        loading = true;
        VideoApiManager.getInstance().fetchHomeVideoListFiltered(pageNo, timelineItem.getVideoResId(), scene,tagId,blackAssociatedId,keyword,"Android_BlackFeedFragment", new ResponseCallback<ResponseHomeVideoList>() {
            @Override
            public void completed(ResponseHomeVideoList data) {
                // Repackages the list response into the wrapper type that handleVideoList takes.
                ResponseHomeVideoListWrapper wrapper = new ResponseHomeVideoListWrapper();
                DataHomeVideoListWrapper dataWrapper = new DataHomeVideoListWrapper();
                dataWrapper.setData(data.getData());
                wrapper.setData(dataWrapper);
                handleVideoList(wrapper);
            }

            @Override
            public void failure(Throwable throwable) {
                if (getUI() != null && !getUI().isDetached()) {
                    ((VideoDetailView) getUI()).hideComments();
                }
                loading = false;
            }
        });
    }

    /**
     * Applies one page: a non-empty page is appended, pageNo advances and load-more stays on; an
     * empty page appends one DataEmptyVideo marker and stops paging; a missing inner list changes
     * no paging state. The loading flag is cleared on every path.
     */
    private void handleVideoList(ResponseHomeVideoListWrapper data) {
        if (getUI() == null || getUI().isDetached() || data == null) {
            loading = false;
            return;
        }
        getUI().hideComments();
        DataHomeVideoListWrapper dataWrapper = data.getData();
        List<TimelineItemResp> response = null;
        if (dataWrapper != null) {
            DataHomeVideoList data1 = dataWrapper.getData();
            if (data1 != null) {
                response = data1.getData();
                if (response != null) {
                    if (response.size() > 0) {
                        videoList.addAll(response);
                        getUI().setLoading(true);
                        pageNo++;
                        hasMore = true;
                    } else {
                        getUI().setLoading(false);
                        // The marker is what onPlayCompleted looks for as the next item to decide
                        // where playback goes after the last real video.
                        addEmptyVideo();
                        hasMore = false;
                    }
                }
            }
            ((VideoDetailView) getUI()).showRecommendList(videoList, response, true, false);
            // When counting started at 1, pageNo is 2 only right after the first non-empty page,
            // so showEmptyState runs once at that point.
            if (pageNo == 2) {
                getUI().showEmptyState();
            }
        }
        loading = false;
    }


    @Override
    public void onContentClick(DataHomeVideoContent item, int position) {
        // Only users with a positive id open a profile.
        if (item == null || item.getUserResp() == null || item.getUserResp().getId() <= 0) {
            return;
        }
        PageRouter.openUrl(getContext(), SchemeUrls.getUserProfileSchemeUrl(item.getUserResp().getId()));
        //uxa上报
        if (getContext()instanceof UxaPageProvider) {
            VideoReportManager.getInstance().reportAvatarClick(String.valueOf(item.getId()),
                    String.valueOf(item.getUserResp().getId()), null, ((UxaPageProvider) getContext()).getSourcePageId());
        }
    }

    @Override
    public void onVideoBound(final BaseVideoData dataHomeVideo) {
        // Uses the cached connection flag, not a live check, so the toast follows the last
        // receiver callback.
        if (!isNetworkConnected) {
            showToast(R.string.video_no_connect_network);
            return;
        }
        // Starts the share-info request and records what the later share result needs: the
        // resource id for type 0 and the file name and size for type 4.
        if (dataHomeVideo instanceof TimelineItemResp) {
            TimelineItemResp data = ((TimelineItemResp) dataHomeVideo);
            shareVideo(data);
            //保存下该视频id
            shareVideoId = data.getVideoResId();
            DataHomeVideoContent dataHomeVideoContent = data.getVideoResp();
            if (dataHomeVideoContent != null) {
                downloadFileName = dataHomeVideoContent.getDownLoadFileName();
                downloadSize = dataHomeVideoContent.getSize();
            }
        }
    }

    @Override
    public void onTimelineItemClick(int position, TimelineItemResp item) {
        // Chooses between two view calls based on whether the view currently holds any comments;
        // the position and item are not used.
        List<DataComment> comments = ((VideoDetailView) getUI()).getComments();
        if (comments != null && comments.size() > 0)
            getUI().showNetworkError();
        else
            getUI().refreshDetail();
    }

    /**
     * 发送评论
     */
    public void sendComment(int reqSrc, long businessId, int businessType, long replyId, int type, final String content, long groupId, long clueId, final int position) {
        // Blank or whitespace-only text is rejected with a toast before any other check.
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtils.showToast(AppManager.getInstance().getContext().getString(R.string.video_comment_cannot_empty));
            return;
        }
        // Only one comment request at a time; both callbacks clear the flag.
        if (commentSending) {
            return;
        }
        UserInfoProvider accountService = ServiceLocator.getInstance().getAccountService();
        // Users without privilege whose level is below the limit get the limit dialog instead of a
        // request; for example, level 2 against a limit of 3 shows the dialog.
        if (!accountService.isPrivileged() && accountService.getUserInfo().getLevel() < accountService.getCommentLevelLimit()) {
            PrivilegeUtils.showCommentLevelLimitDialog(getContext());
            return;
        }
        commentSending = true;
        // The view updates the comment at the position given by the caller once the server returns
        // it.
        ApiRequests.getInstance().getCommentInfo(reqSrc, businessId, businessType, replyId, type, null, content, 0L, groupId, clueId, "Android_BlackFeedFragment", new ResponseCallback<ResponseCommentInfo>() {
            @Override
            public void completed(ResponseCommentInfo data) {
                commentSending = false;
                if (data != null && getUI() != null && !getUI().isDestoryed()) {
                    getUI().updateComment(position, data.getData());
                }
            }

            @Override
            public void failure(Throwable throwable) {
                commentSending = false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // Re-reads the current index so the view refresh targets the item the player is on now.
        currentPlayPosition = VideoListPlayerManager.getInstance().getCurrentPlayPosition();
        getUI().showFollowState(currentPlayPosition, false);
    }

    @Override
    public void onPlayerAttached(int position, StandardGSYVideoPlayer player) {
        getUI().bindPlayer(position, player);
    }

    /**
     * Starts the player in full screen and registers this presenter for progress callbacks, which
     * arrive in onProgressChanged.
     */
    public void bindPlayer(StandardGSYVideoPlayer player) {
        player.startFullscreen(getContext(), true, true)
                .setOnVideoProgressChangedListener(this);
    }

    @Override
    public void onAdvResume(int position, DataAdv dataAdv) {
        // Resume is reported with click type 1.
        if (dataAdv == null) {
            return;
        }
        reportAdEvent(dataAdv, 1, 1, "Android_BlackFeedFragment");
    }

    @Override
    public void onProgressUpdate(long position) {
        getUI().showVideoId(position);
    }

    @Override
    public void onItemStateChanged(int position, boolean play) {
        if (getUI() != null && !getUI().isDestoryed()) {
            getUI().showPlayState(position, play, false);
        }
    }

    @Override
    public void onSeekRequested(long userId, final int position) {
        // Looks up the relation between the signed-in uid and the given user and shows the follow
        // flag at the position; failures are only logged.
        long selfId = ServiceLocator.getInstance().getAccountService().getUid();
        ApiRequests.getInstance().getRelation(selfId, userId, "Android_BlackFeedFragment", new ResponseCallback<ResponseRelation>() {
            @Override
            public void completed(ResponseRelation response) {
                if (getUI() != null && !getUI().isDestoryed() && response != null && response.isSuccess() && response.getData() != null) {
                    ((VideoDetailView) getUI()).showPlayState(position, response.getData().isFollow(), false);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                AppLog.logLiveCommon(TAG,"failure: "+throwable.getMessage());
                AppLog.logLiveCommon(TAG,"checkIsFollow fail :" + throwable.getMessage() );
            }
        });

    }

    @Override
    public void onVideoBoundAt(BaseVideoData data, int position) {
        // Reports the follow click, then uses the item's user uid as the group id for joinGroup,
        // which skips a uid of 0.
        if (!isNetworkConnected) {
            showToast(R.string.video_no_connect_network);
            return;
        }
        if (data instanceof TimelineItemResp) {
            TimelineItemResp videoData = (TimelineItemResp) data;
            //该按钮点击上报
            trackFollowClick(videoData);
            DataLogin userResp = videoData.getUserRespFromChild();
            if (userResp != null) {
                joinGroup(userResp.getUid(), position);
            }

        }
    }

    /**
     * Content and user ids are added only when present; page names are attached only while a view
     * exists.
     */
    private void trackFollowClick(TimelineItemResp videoData) {
        HashMap<String, String> params = new HashMap<>();
        params.put("biz_type", String.valueOf(videoData.getBizType()));
        if (videoData.getVideoResp() != null) {
            params.put("dynamic", String.valueOf(videoData.getVideoResp().getId()));
            if (videoData.getVideoResp().getUserResp() != null) {
                params.put("user", String.valueOf(videoData.getVideoResp().getUserResp().getId()));
            }
        }
        AnalyticsTracker.EventBuilder eventBuilder = AnalyticsTracker.getInstance().newEvent("relation", "follow_click").setRelationParams(params).setEventType("1");
        if (getUI() != null) {
            eventBuilder.setNowPageName(getUI().getCurrentPageId()).setSourcePageName(getUI().getSourcePageId());
        }
        eventBuilder.report();
    }

    /**
     * 喜欢
     */
    @Override
    public void onVideoLikeChanged(BaseVideoData data, int position) {
        // Toggles the like: an item with isLiked 1 sends like type 2 and reports
        // "cancel_like_video"; any other value sends type 1 and reports "like_click".
        if (!isNetworkConnected) {
            showToast(R.string.video_no_connect_network);
            return;
        }
        DataHomeVideoContent videoData;
        if (data instanceof TimelineItemResp) {
            TimelineItemResp itemResp = (TimelineItemResp) data;
            videoData = itemResp.getVideoResp();
            if (videoData != null) {
                if (videoData.getIsLiked() == 1) {
                    likeVideo(videoData, 2, position);
                    trackInteraction(itemResp, "interact", "cancel_like_video");
                } else {
                    likeVideo(videoData, 1, position);
                    trackInteraction(itemResp, "interact", "like_click");
                }
            }
        }
    }

    /**
     * Page ids default to empty strings when the context is not a UxaPageProvider. The event is
     * sent only when the item carries a DataLogin; labels are added only for "like_click", and
     * room data only when that user has a room.
     */
    private void trackInteraction(TimelineItemResp resp, String eventName, String index) {
        String sourcePage = "";
        String currentPage = "";
        if (getContext() instanceof UxaPageProvider) {
            sourcePage = ((UxaPageProvider) getContext()).getSourcePageId();
            currentPage = ((UxaPageProvider) getContext()).getUxaPageId();
        }
        HashMap<String, String> params = new HashMap<>();
        if (resp != null) {
            if (resp.getVideoResp() != null) {
                params.put("video", String.valueOf(resp.getVideoResp().getId()));
            }
            if (resp.getDataLogin() != null) {
                params.put("user", String.valueOf(resp.getDataLogin().getUid()));
                if (index.equals("like_click")) {
                    params.put("labels", resp.getLabels());
                }
                AnalyticsTracker.EventBuilder eventBuilder = AnalyticsTracker.getInstance().newEvent(eventName, index).setSourcePageName(sourcePage).setNowPageName(currentPage).setRelationParams(params).setEventType("1");
                if (resp.getDataLogin().getRoomResp() != null) {
                    params.put("living_room", String.valueOf(resp.getDataLogin().getRoomResp().getRoomId()));
                    HashMap<String, String> extensionParams = new HashMap<>();
                    extensionParams.put("goto_living", String.valueOf(1));
                    eventBuilder.setExtensionParams(extensionParams);
                }
                eventBuilder.report();
            }
        }
    }

    /**
     * 打赏作者
     */
    @Override
    public void onContentLikeChanged(DataHomeVideoContent data, final int position) {
        // Fetches the tip model for this content, builds and shows a reward dialog, and on a
        // successful reward shows the result at the position. A failed tip-model request does
        // nothing.
        if (data == null || position < 0) {
            return;
        }
        // These values are copied into final locals before the call, because inside the callback
        // the name data refers to the response, not to this content.
        final int tipLevel = data.getVideoTipLevel();
        final long contentId = data.getId();
        final int bizType = data.getBizType();
        ApiRequests.getInstance().getTipModel("Android_RewardAuthorDialog_Video", contentId, 12, new ResponseCallback<ResponseGetTipModle>() {
            @Override
            public void completed(ResponseGetTipModle data) {
                if (getUI() != null && !getUI().isDestoryed() && data != null && data.isSuccess()) {
                    DataNovelFeed dataNovelFeed = data.getData();
                    // Kept in the field so other code can reach the open dialog through
                    // getRewardDialog.
                    rewardDialog = new RewardAuthorDialog(getContext(), dataNovelFeed, contentId, 12);
                    rewardDialog.setRewardListener(new RewardAuthorDialog.RewardCallback() {
                        @Override
                        public void onSuccess(DataCreateVideoReward data, final int tipPosition) {
                            if (data != null && getUI() != null && !getUI().isDestoryed()) {
                                getUI().showRewardResult(data, position, tipLevel);
                                ActionReporter.reportVideoReward(getUI().hashCode(), contentId, bizType, data.getVideoTipLevel(), data.getVideoTotalTipDiamond());
                            }
                        }

                        @Override
                        public void onFailed() {
                            if (getUI() != null && !getUI().isDestoryed()) {
                                getUI().dismissWaitingDialogIfShowing();
                            }
                        }
                    });
                    rewardDialog.show();
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }


    @Override
    public void onItemRemoved(final int position, DataHomeVideoContent data) {
        // Asks for the entry after this one by rank; a rank of 3 requests 4. A null entry shows
        // the count state and an end toast. The waiting dialog is dismissed on both paths while
        // the view is alive.
        getUI().showWaitingDialog();
        VideoApiManager.getInstance().fetchTimeline("Android_BlackFeedFragment", data.getVideoRankInt() + 1, data.getAnimeId(), new ResponseCallback<ResponseTimeline>() {
            @Override
            public void completed(ResponseTimeline data) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                TimelineItemResp response = data.getData();
                if (response != null) {
                    ((VideoDetailView) getUI()).updateTimelineItem(position, response);
                } else {
                    ((VideoDetailView) getUI()).showStatusCount(position);
                    ((VideoDetailView) getUI()).showToast(R.string.video_anime_end);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
            }
        });
    }

    @Override
    public void onContentUpdated(int position, DataHomeVideoContent data) {
        // Passes the content update straight to the view at the same position.
        getUI().updateVideoContent(position,data);
    }


    @Override
    public void onItemSelected(final int position,DataHomeVideoContent data) {
        // Passes the selected item straight to the view to refresh its share count.
        getUI().updateShareCount(position,data);
    }

    /**
     * Prepares share info: the uid is 0 when the item has no user, the anime flag is set for item
     * type 30, and scene 40 picks the PV share type over the normal one.
     */
    private void shareVideo(TimelineItemResp data) {
        final long videoResId = data.getVideoResId();
        DataLogin userResp = data.getUserRespFromChild();
        final long uid = userResp == null ? 0L : userResp.getUid();
        final boolean isAnime = data.getItemType() == 30;
        int itemType = data.getItemType();
        int shareType = scene == 40 ? DataVideoShare.VIDEO_SHARE_TYPE_PV : DataVideoShare.VIDEO_SHARE_TYPE_NORMAL;
        ApiRequests.getInstance().getVideoShareInfo(videoResId, itemType, shareType, "Android_BlackFeedFragment", new ResponseCallback<ResponseVideoShare>() {
            @Override
            public void completed(ResponseVideoShare response) {
                if (getUI() == null || getUI().isDetached() || response == null) {
                    return;
                }
                DataVideoShare shareData = response.getData();
                if (shareData != null) {
                    // The share dialog gets the view's hash code as its id; the outcome comes back
                    // through onShareResult as a ResultStatus event.
                    ServiceLocator.getInstance().getShareService().showShareDialog(getContext(), videoResId, uid, shareData, "Android_BlackFeedFragment", getUI().hashCode(), isAnime);
                } else {
                    ((VideoDetailView) getUI()).showToast(R.string.video_live_sdk_net_time_out);
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    /**
     * 加入圈子/社区
     */
    public void joinGroup(long groupId, final int position) {
        // A group id of 0 sends no request.
        if (groupId == 0) {
            return;
        }
        ApiRequests.getInstance().joinGroup(groupId, "Android_BlackFeedFragment", new ResponseCallback<ResponseJoinGroupMsgData>() {
            @Override
            public void completed(ResponseJoinGroupMsgData data) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                // On success the position is marked followed with both flags true; a toast appears
                // only for group type 1 with a message.
                if (data != null && data.isSuccess()) {
                    ((VideoDetailView) getUI()).showPlayState(position, true, true);
                    if (data.getData() != null && data.getData().getGroupType() == 1 && data.getData().getToastMessage() != null) {
                        ToastUtils.showToast(data.getData().getToastMessage());
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }


    public void likeVideo(final DataHomeVideoContent videoData, final int likeType, final int position) {
        if (videoData == null) {
            return;
        }
        // Maps the content biz type for the like request: 30 becomes 10 and every other value
        // becomes 4.
        int biztype = (videoData.getBizType() == 30) ? 10 : 4;
        ApiRequests.getInstance().getLikeInfo(biztype, videoData.getId(), likeType, "Android_BlackFeedFragment", new ResponseCallback<ResponseLikeInfo>() {
            @Override
            public void completed(ResponseLikeInfo data) {
                if (data != null && getUI() != null && !getUI().isDestoryed()) {
                    // Type 1 shows the server's like result; type 2 marks the item unliked.
                    if (likeType == 1) {
                        getUI().showLikeResult(position, true, 0, data.getData());
                    } else {
                        getUI().showLikeState(position, false, 0);
                    }
                    // The report reads the liked flag and counts from videoData as they stand when
                    // the response arrives.
                    ActionReporter.reportComment(getUI().hashCode(), videoData.getId(), ContentTypes.ContentTypeLike, videoData.getBizType(), videoData.getIsLiked() == 1, videoData.getLikeCount(), videoData.getCommentCount(), null);
                }
            }
            @Override
            public void failure(Throwable throwable) {

            }
        });
    }


    /**
     * Only content with anime data, a positive anime id and a user triggers a timeline-list fetch;
     * a non-empty result is shown at the position.
     */
    @Override
    public void onPlayStarted(final int position, DataHomeVideoContent dataHomeVideo) {
        AppLog.logLiveCommon(TAG, "onPlayStart " + position);
        if (dataHomeVideo == null || dataHomeVideo.getAnimeResp() == null) {
            return;
        }
        if (dataHomeVideo.getAnimeId() > 0 && dataHomeVideo.getUserResp() != null) {
            VideoApiManager.getInstance().fetchTimelineList("Android_BlackFeedFragment", dataHomeVideo.getUserResp().getUid(), dataHomeVideo.getId(), new ResponseCallback<ResponseTimelineList>() {
                @Override
                public void completed(ResponseTimelineList data) {
                    if (getUI() == null || getUI().isDestoryed() || data == null) {
                        return;
                    }
                    DataTimelineList dataWrapper = data.getData();
                    if (dataWrapper != null && dataWrapper.getData() != null) {
                        List<TimelineItemResp> list = dataWrapper.getData();
                        if (list.size() > 0) {
                            ((VideoDetailView) getUI()).showTimelineItems(position, list);
                        }
                    }
                }
                @Override
                public void failure(Throwable throwable) {

                }
            });
        }
    }

    @Override
    public void onPlayCompleted(int position, DataHomeVideoContent content) {

        // The play event is reported for the player manager's current index before the next step
        // is chosen.
        currentPlayPosition = VideoListPlayerManager.getInstance().getCurrentPlayPosition();
        AppLog.logLiveCommon(TAG,"onPlayCompletion currentPlayVideoPositon:"+ currentPlayPosition);
        if (getUI() == null || getUI().isDestoryed()) {
            return;
        }
        reportPlayEvent();

        // An invalid position or missing content sends the view to the top.
        if (content == null || position < 0 || position >= videoList.size()) {
            getUI().scrollToTop();
            return;
        }

        BaseVideoData data = videoList.get(position);
        // Chooses what follows: before an empty marker, anime items update the count and others
        // scroll to top. Before a normal item, open comments scroll to top; otherwise the shared
        // index advances by one, so a manager index of 4 is written back as 5.
        if (position + 1 < videoList.size()) {
            BaseVideoData next = videoList.get(position + 1);
            if (next instanceof DataEmptyVideo) {
                if (data instanceof TimelineItemResp && ((TimelineItemResp) data).isAnimeVideo())
                    getUI().updateCount(position);
                else
                    getUI().scrollToTop();
            } else {
                if (getUI().isCommentsShown()) {
                    getUI().scrollToTop();
                } else {
                    getUI().showCollectCount(position);
                    currentPlayPosition ++;
                    VideoListPlayerManager.getInstance().setCurrentPlayPosition(currentPlayPosition);
                }
            }
        } else {
            // The last item in the list follows the same rule as an item before the empty marker.
            if (data instanceof TimelineItemResp && ((TimelineItemResp) data).isAnimeVideo())
                getUI().updateCount(position);
            else
                getUI().scrollToTop();
        }
    }

    /**
     * Sends request type 4 for the item at the cached index; probe and biz type stay 0 when the
     * item is not a TimelineItemResp or has no content.
     */
    private void reportPlayEvent(){
        if (videoList == null || currentPlayPosition < 0 || currentPlayPosition >= videoList.size()) {
            return;
        }
        BaseVideoData data = videoList.get(currentPlayPosition);
        if (data == null) {
            return;
        }
        int probe = 0;
        int binzType = 0;
        if (data instanceof TimelineItemResp) {
            TimelineItemResp timeline = (TimelineItemResp) data;
            if (timeline.getVideoResp() != null) {
                probe = timeline.getVideoResp().getProbe();
                binzType = timeline.getVideoResp().getBizType();
            }
        }

        NoDataRequester.sendNoDataRequest(4, data.getVideoResId(),binzType, probe, "Android_BlackFeedFragment" );
    }

    @Override
    public void onPlayStopped(int position, DataHomeVideoContent dataHomeVideo) {
        // The view is told about the item after the current one; a manager index of 3 gives
        // showFollowState(4, false).
        currentPlayPosition = VideoListPlayerManager.getInstance().getCurrentPlayPosition();
        AppLog.logLiveCommon(TAG,"onPlayError currentPlayVideoPositon:"+ currentPlayPosition);
        if (getUI() == null || getUI().isDestoryed()) {
            return;
        }
        currentPlayPosition = VideoListPlayerManager.getInstance().getCurrentPlayPosition();
        currentPlayPosition = currentPlayPosition + 1;
        getUI().showFollowState(currentPlayPosition, false);
    }

    /**
     * A skipped ad counts as a finished play for reporting at the current index.
     */
    @Override
    public void onAdvSkipped() {
        currentPlayPosition = VideoListPlayerManager.getInstance().getCurrentPlayPosition();
        AppLog.logLiveCommon(TAG,"onPlayCompletion currentPlayVideoPositon:"+ currentPlayPosition);
        reportPlayEvent();
    }

    @Override
    public void onAdvClosed() {
        // onPlayStopped takes its position from the player manager, so the -1 and null passed here
        // don't change the result.
        onPlayStopped(-1, null);
    }

    /**
     * The flag keeps EventBus from being unregistered twice.
     */
    @Override
    public void onUIDestory() {
        super.onUIDestory();
        NetworkStateReceiver.unregister(this);
        if (eventBusRegistered) {
            EventBusHelper.unregister(this);
            eventBusRegistered = false;
        }
    }

    @Override
    public void onConnect(NetworkStateUtils.NetworkChangeCallback state) {
        // Only the connection flag is restored here; isWifi keeps its last value.
        isNetworkConnected = true;
    }

    @Override
    public void onDisConnect() {
        // Losing the network clears both cached flags, which blocks like, follow and share until
        // onConnect.
        isWifi = false;
        isNetworkConnected = false;
        showToast(R.string.video_disconnect_network);
    }

    public boolean isWifi() {
        return isWifi;
    }

    /**
     * Queries the live state instead of the cached flag.
     */
    public boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkConnected(getContext());
    }

    /**
     * Appended once per empty page; onPlayCompleted checks for this type as the next item.
     */
    private void addEmptyVideo() {
        DataEmptyVideo emptyVideo = new DataEmptyVideo();
        videoList.add(emptyVideo);
    }

    /**
     * Runs on the main thread. Type 0 sends request 21 for the stored share id with the biz type
     * of the item passed in the arguments, then clears the id so a repeated event sends nothing.
     * Type 4 downloads after storage permission is granted; any other type only clears the id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResult(final ResultStatus status) {
        int resultStatus = status.getType();
        switch (resultStatus) {
            case 0:
                if (shareVideoId > 0) {
                    int contentBiz = (timelineItem != null && timelineItem.getVideoResp() != null) ?
                            timelineItem.getVideoResp().getBizType() : 0;
                    NoDataRequester.sendNoDataRequest(21, shareVideoId, contentBiz, 0, "Android_BlackFeedFragment");
                    shareVideoId = 0;
                }
                break;

            case 4:
                if (shareHelper == null) {
                    shareHelper = new VideoDownloadHelper(getContext());
                }
                if (getContext() == null || !(getContext() instanceof Activity)) {
                    return;
                }
                // The activity is held through a SoftReference for the permission request.
                SoftReference<Activity> softReferenceActivity = new SoftReference<>((Activity) getContext());
                StorageManager.getInstance().requestPermission(softReferenceActivity, true, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Uses the file name and size stored by the most recent onVideoBound.
                        shareHelper.download(getUI().hashCode(), status.getExtra(),downloadFileName,downloadSize);
                    }
                });
                break;
            default:
                shareVideoId = 0;
                break;
        }
    }

    /**
     * 广告相关回调
     */
    @Override
    public void onAdvStart(final int position, DataAdv dataAdv) {
        // Reports click type 3 and starts the APK download; the start callback shows the praise
        // count, and completion or an error shows the comment count.
        if (dataAdv == null) return;
        reportAdEvent(dataAdv, 3, 1, "Android_BlackFeedFragment");
        ApkDownLoadManager.getInstance().startDownload(dataAdv.getApkName(), dataAdv.getEncodelink(), new ApkDownLoadManager.DownloadCallback() {
            @Override
            public void onComplete() {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().showCommentCount(position);
            }
            @Override
            public void onStart() {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().showPraiseCount(position);
            }
            @Override
            public void onError(String error) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().showCommentCount(position);
            }
        });
    }

    @Override
    public void onAdvPause(int position, DataAdv dataAdv) {
        if (dataAdv == null)
            return;
        // Opens the ad link, then reports click type 3.
        PageRouter.openAdLink(getContext(), dataAdv.getEncodelink(), false, dataAdv.getApkName(), 1);
        reportAdEvent(dataAdv, 3, 1, "Android_BlackFeedFragment");
    }

    @Override
    public void onAdvEnd(int position, DataAdv dataAdv) {
        if (dataAdv == null)
            return;
        // The end of an ad is reported with click type 2.
        reportAdEvent(dataAdv, 2, 1, "Android_BlackFeedFragment");
    }


    /**
     * 暗黑玩法评论
     */
    public void loadComments(TimelineItemResp videoData, final int position) {
        // commentPageNo and commentPageSize keep their initial values of 1 and 20 in this class,
        // so each call asks for the first 20 comments; the list and the total count both go to the
        // view.
        if (videoData == null) {
            return;
        }
        ApiRequests.getInstance().getCommentList(videoData.getVideoResId(), 1,
                commentPageNo, commentPageSize, "Android_BlackFeedFragment", new ResponseCallback<ResponseCommentList>() {
            @Override
            public void completed(ResponseCommentList data) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                DataCommentWrap response = data.getData();
                if (response != null) {
                    DataCommentList commentWrapper = response.getData();
                    if (commentWrapper != null) {
                        List<DataComment> datas = commentWrapper.getData();
                        getUI().showComments(datas, position);
                        getUI().showFollowCount(response.getCommentCount());
                    }
                }

            }

            @Override
            public void failure(Throwable throwable) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                // On failure the view shows its view count for that position.
                getUI().showViewCount(position);
            }
        });
    }

    public void loadAnimeVideoList(TimelineItemResp videoData, final int position) {
        // Only anime items are handled: the first page of 10 videos for the item's anime id, with
        // the current video's id.
        if (videoData == null || !videoData.isAnimeVideo()) {
            return;
        }
        VideoApiManager.getInstance().fetchAnimeVideos("Android_BlackFeedFragment", videoData.getVideoResp().getAnimeId(),
                videoData.getVideoResp().getId(), 1, 10, new ResponseCallback<ResponseAnimeVideoList>() {
            @Override
            public void completed(ResponseAnimeVideoList data) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                DataAnimeVideoList response = data.getData();
                if (response != null && response.getData() != null) {
                    getUI().showAnimeVideos(response, position);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().showViewCount(position);
            }
        });
    }

    @Override
    public void onProgressChanged(int progress, int duration) {

    }

    /**
     * True when pageNo is 2, which, when counting began at 1, means exactly one non-empty page has
     * loaded.
     */
    public boolean isFirstPage() {
        return pageNo == 2;
    }

    /**
     * Returns the dialog from the last onContentLikeChanged call, or null if none was built.
     */
    public RewardAuthorDialog getRewardDialog() {
        return rewardDialog;
    }

    /**
     * Sends an ad status update and ignores both outcomes; the callers in this class send 1 on
     * resume, 2 on end, and 3 on start and pause.
     */
    public static void reportAdEvent(DataAdv dataAdv, int clickType, int hastop, String fromSource) {
        VideoApiManager.getInstance().updateVideoStatus(dataAdv.getAdvSystemPrimaryId(), dataAdv.getId(),
                dataAdv.getMaterialId(), clickType, hastop, fromSource, new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData data) {

                    }

                    @Override
                    public void failure(Throwable throwable) {

                    }
                });
    }

    public int getScene() {
        return scene;
    }

    /**
     * The map is built on the first call only; if the view is missing then, later events go out
     * with an empty map.
     */
    public void trackPageEvent(String eventName) {
        if (trackParams == null) {
            trackParams = new HashMap<>(2);
            if (getUI() != null && !getUI().isDestoryed()) {
                trackParams.put("Um_Key_NowPage", getUI().getCurrentPageId());
            }
        }
        EventTracker.onEvent(eventName, trackParams);
    }
}
