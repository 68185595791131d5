/*
 * Drives the home video feed screen: it pages the feed from the video API, merges each page into
 * one shared list and pushes tags, search hints, list updates and empty or load-more state to the
 * attached HomeVideosView. pageNo and isRefreshing are shared between the request methods and the
 * async response handler, so the handler decides from them whether to replace or append. Wi-Fi
 * state is tracked through the network receiver registered in onUICreate and removed in
 * onUIDestory, and players are released when a non-Wi-Fi connection is reported. Like, share,
 * profile and playback actions hand off to other services or screens.
 */
package com.solrino.video;

import android.os.Bundle;

import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.data.DataVideoShare;
import com.solrino.base.bean.response.ResponseLikeInfo;
import com.solrino.base.bean.response.ResponseVideoShare;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.receiver.ConnectionListener;
import com.solrino.base.receiver.NetworkStateReceiver;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.CollectionUtils;
import com.solrino.gsylibrarysource.transition.VideoTransitionController;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYVideoPlayer;
import com.solrino.gsylibrarysource.video.videolist.player.VideoListPlayerManager;
import com.solrino.library.utils.network.NetworkUtil;
import com.solrino.library.utils.network.NetworkStateUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.network.VideoApiManager;
import com.solrino.video.network.data.DataHomeVideoList;
import com.solrino.video.network.response.ResponseHomeVideoList;

import java.util.ArrayList;
import java.util.List;

public class HomeVideosPresenter extends BasePresenter<HomeVideosView> implements ConnectionListener {
    /**
     * Seeded from the real network state in onUICreate, then updated by onConnect and
     * onDisConnect; isWifiConnected returns it.
     */
    private boolean wifiConnected = false;
    /**
     * True when the latest request came from refreshVideos, so the response handler replaces
     * videoList instead of appending; it stays true until the next loadVideos call clears it.
     */
    protected boolean isRefreshing;
    /**
     * Next page to request, starting at 1; it only moves forward after a non-empty page arrives,
     * so it is 2 once the first page has loaded, which isFirstPage and the log check rely on.
     */
    protected int pageNo = 1;
    protected int pageSize = 10;
    /**
     * Every item loaded so far across pages, in display order; this same list is passed to the
     * view and to the player manager.
     */
    protected List<TimelineItemResp> videoList = new ArrayList<>();
    /**
     * Tags from the latest first-page response; setTags refills this list in place before handing
     * it to the view.
     */
    private List<DataGroupInfo> tagList = new ArrayList<>();
    private static final String VIDEO_STREAM_TAG = "videoStream";

    @Override
    public void onUICreate(Bundle bundle) {
        super.onUICreate(bundle);
        // Seed the flag at creation; later changes arrive through onConnect and onDisConnect.
        wifiConnected = NetworkUtil.isWifi(getContext());

        VideoListPlayerManager.getInstance().setActive(true);
        // Paired with the unregister call in onUIDestory.
        NetworkStateReceiver.register(this);
    }

    /**
     * Only the backing list changes here; the view is not notified.
     */
    public void insertVideoAtTop(TimelineItemResp timelineItemResp) {
        if (videoList != null)
            videoList.add(0, timelineItemResp);
    }

    /**
     * 刷新：从第一页重新请求
     */
    public void refreshVideos() {
        // Reset so the response is handled as page 1: tags and search hints are shown and pageNo
        // ends at 2.
        pageNo = 1;
        loadVideos();
        // Set after loadVideos, which clears the flag itself, so the response handler sees true
        // and replaces the list with the new page instead of appending.
        isRefreshing = true;
    }

    /**
     * 加载首页视频列表
     */
    public void loadVideos() {
        isRefreshing = false;
        // Start time for the timed log event written for first-page results.
        final long startTimeMill = System.currentTimeMillis();
        VideoApiManager.getInstance().fetchHomeVideos(pageNo, "Android_HomeVideosFragment", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleHomeVideos((ResponseHomeVideoList) data);
            }

            @Override
            public void failure(Throwable error) {
                // Skip all view work if the screen was detached while the request ran.
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }
                getUI().hideLoading();
                // Already loaded items stay visible after a failed request; the empty view appears
                // only when nothing is loaded.
                if (videoList.size() > 0) {
                    getUI().showEmptyView(false);
                } else {
                    getUI().showEmptyView(true);
                }
                // Only first-page failures are logged; a null error is logged with a fixed failure
                // label instead of a message.
                if (pageNo != 1) {
                    return;
                }
                LogReportManager.getInstance().addLog(
                        LogEventFactory.defaultTimedEvent(
                                VIDEO_STREAM_TAG, startTimeMill, System.currentTimeMillis(),
                                error == null ? "300-failure" : error.getMessage()));
            }

            public void handleHomeVideos(ResponseHomeVideoList resp) {
                if (getUI() == null || getUI().isDetached() || null == resp) {
                    return;
                }
                getUI().hideLoading();
                DataHomeVideoList homeVideoList = resp.getData();
                List<TimelineItemResp> list = null;
                int size = 0;
                if (homeVideoList != null) {
                    List<DataGroupInfo> tags = homeVideoList.getTags();
                    // Tags come only from page 1, and an empty tag list leaves the current ones in
                    // place.
                    if (CollectionUtils.isNotEmpty(tags) && pageNo == 1) {
                        setTags(tags);
                    }

                    if (pageNo == 1) {
                        // Suggestions are passed on for page 1 even when the response has none, so
                        // the view may get null.
                        List<String> searchTips = homeVideoList.getSearchText();
                        getUI().showSearchSuggestions(searchTips);
                    }

                    list = homeVideoList.getData();
                    if (null != list) {
                        // Example: page 1 returns 10 items, so videoList holds 10, load-more is
                        // enabled and pageNo becomes 2; a next page of 10 makes it 20 items and
                        // pageNo 3.
                        if (list.size() > 0) {
                            size = list.size();
                            // A refresh replaces the items already shown with the new first
                            // page.
                            if (isRefreshing) {
                                videoList.clear();
                                videoList.addAll(list);
                            } else {
                                videoList.addAll(list);
                            }
                            getUI().setLoadMoreEnabled(true);
                            pageNo++;
                        } else {
                            // An empty page switches load-more off and leaves pageNo unchanged, so
                            // a later load asks for the same page again.
                            getUI().setLoadMoreEnabled(false);
                        }
                    }
                } else {
                    // A response with no data object also switches load-more off and leaves
                    // videoList unchanged.
                    getUI().setLoadMoreEnabled(false);
                }
                // Passes the whole list plus the new page (null when the response had none) and
                // its size, which is 0 when nothing was added.
                getUI().showVideoList(videoList, list, true, isRefreshing, size);
                // With no tags held, setTags receives tagList itself, which it clears, so the view
                // is handed an empty tag list.
                if (null != tagList && tagList.size() <= 0) {
                    setTags(tagList);
                }
                String uploadReason = getString(R.string.logcenter_report_success);
                if (videoList.size() > 0) {
                    getUI().showEmptyView(false);
                } else {
                    getUI().showEmptyView(true);
                    // An empty result still counts as a response but is logged with a different
                    // reason.
                    uploadReason = getString(R.string.logcenter_report_success_response);
                }
                // pageNo is 2 here after a non-empty first page, or still 1 when the first page
                // came back empty, so only first-page results are logged.
                if (pageNo <= 2) {
                    LogReportManager.getInstance().addLog(
                            LogEventFactory.defaultTimedEvent(
                                    VIDEO_STREAM_TAG, startTimeMill, System.currentTimeMillis(),
                                    uploadReason));
                }
            }
        });
    }

    /**
     * Clears and refills the held list rather than replacing it, so the reference handed to the
     * view stays the same.
     */
    private void setTags(List<DataGroupInfo> tags) {
        tagList.clear();
        if (CollectionUtils.isNotEmpty(tags)) {
            tagList.addAll(tags);
        }
        getUI().showTags(tagList);
    }

    /**
     * 请求点赞接口，成功后刷新点赞状态
     *
     * @param page
     * @param videoId
     * @param position
     */
    public void praiseVideo(final int page, long videoId, final int position) {
        ApiRequests.getInstance().getLikeInfo(
                4, videoId, page + 1,
                "Android_HomeVideosFragment",
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleLikeInfo((ResponseLikeInfo) data);
                    }

                    // A failed like request gives no view feedback.
                    @Override
                    public void failure(Throwable throwable) {
                    }

                    public void handleLikeInfo(ResponseLikeInfo resp) {
                        // Like the other callbacks, this checks that the view is still attached.
                        if (getUI() == null || getUI().isDetached() || resp == null) return;
                        // The flag passed is page != 1, so page 1 gives false and any other page
                        // gives true.
                        getUI().showLikeResult(page != 1, position);
                    }
                });
    }

    /**
     * 获取分享信息并打开分享
     *
     * @param videoId
     * @param bizType
     * @param ownerId
     */
    public void shareVideo(final long videoId, final int bizType, final long ownerId) {
        // Share data is fetched first; only a response carrying data opens sharing, with the
        // view's hashCode passed along.
        ApiRequests.getInstance().fetchVideoShareByPage(videoId,
                bizType, DataVideoShare.VIDEO_SHARE_TYPE_NORMAL,
                "Android_HomeVideosFragment",
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleShareResponse((ResponseVideoShare) data);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }

                    public void handleShareResponse(ResponseVideoShare resp) {
                        if (getUI() == null || getUI().isDetached() || resp == null) {
                            return;
                        }

                        DataVideoShare data = resp.getData();
                        if (data != null) {
                            ServiceLocator.getInstance().getShareService().openVideoShare(getContext(), videoId, ownerId, data,
                                    "Android_HomeVideosFragment", getUI().hashCode());
                        } else {
                            // A response without data shows the network timeout message, while a
                            // failed request shows nothing.
                            getUI().showToast(R.string.video_live_sdk_net_time_out);
                        }
                    }
                });
    }

    public void openUserProfile(long uid) {
        ServiceLocator.getInstance().getLiveModuleService()
                .launchUserProfile(getContext(), "Android_HomeVideosFragment", uid, 19001L);
    }

    @Override
    public void onUIDestory() {
        super.onUIDestory();
        NetworkStateReceiver.unregister(this);
    }

    @Override
    public void onConnect(NetworkStateUtils.NetworkChangeCallback type) {
        // Any connection type other than Wi-Fi counts as not Wi-Fi.
        wifiConnected = (NetworkStateUtils.NetworkChangeCallback.wifi == type);

        if (!wifiConnected) {
            // Players are released before the view check, so playback stops on a non-Wi-Fi
            // connection even when the screen is gone.
            GSYVideoPlayer.releaseAllVideos("HomeVidesPresenter onConnect");

            if (getUI() == null || getUI().isDetached()) {
                return;
            }

            getUI().showNoWifiTip();
        }
    }

    @Override
    public void onDisConnect() {
        // Losing the connection only clears the flag; players are not released here.
        wifiConnected = false;
    }

    /** 播放视频
     * &#064;param  position 当前位置
     * &#064;param  gsyVideoPlayer 当前播放器
    */
    public void playVideo(final int position, boolean isAutoPlay, StandardGSYVideoPlayer gsyVideoPlayer) {
        // The list is handed to the player manager before the checks below, so it is set even when
        // the call returns early.
        VideoListPlayerManager.getInstance().setVideoList(videoList, position);
        if (videoList == null || videoList.size() <= 0 || position < 0 || position >= videoList.size())
            return;

        if (getContext() == null)
            return;

        VideoTransitionController.getInstance().setSourcePlayer(gsyVideoPlayer);
        // Cleared again just before the single-video screen starts, which receives only the chosen
        // item.
        VideoListPlayerManager.getInstance().setVideoList(null, 0);
        DataLocalBlackScene localBlackScene = DataLocalBlackScene.Builder.with().setPageNo(1).setScene(1).build();
        BlackFeedActivityForSingle
                .start(getContext(), videoList.get(position), -98, localBlackScene);
    }

    /** 分享视频
     * &#064;param  homeVideoContent 视频内容
    */
    public void shareVideoContent(final DataHomeVideoContent homeVideoContent) {
        // homeVideoContent must not be null; its id, owner and bizType feed the share request.
        final long videoId = homeVideoContent.getId();
        final long uid = homeVideoContent.getOwnerId();
        ApiRequests.getInstance().fetchVideoShareByPage(videoId, homeVideoContent.getBizType(),
                DataVideoShare.VIDEO_SHARE_TYPE_NORMAL, "Android_HomeVideosFragment", new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleShareResponse((ResponseVideoShare) data);
                    }

                    @Override
                    public void failure(Throwable throwable) {

                    }

                    public void handleShareResponse(ResponseVideoShare resp) {
                        if (getUI() == null || getUI().isDetached() || resp == null) {
                            return;
                        }

                        DataVideoShare data = resp.getData();
                        if (data != null) {
                            ServiceLocator.getInstance().getShareService().openContentShare(getContext(), videoId, uid, data, "Android_HomeVideosFragment", getUI().hashCode());
                        } else {
                            getUI().showToast(R.string.video_live_sdk_net_time_out);
                        }

                    }
                });
    }

    /**
     * 打开视频播放
     *
     * @param timelineItem
     */
    public void openVideoDetail(TimelineItemResp timelineItem, boolean showExceptionPage) {
        if (getUI() == null || getUI().isDetached() || timelineItem == null) {
            return;
        }
        DataHomeVideoContent homeVideoContent = timelineItem.getVideoResp();
        DataLogin userInfo = timelineItem.getUserRespFromChild();
        // Both the video content and its user data are needed; if either is missing nothing opens.
        if (homeVideoContent != null && userInfo != null) {

            DataLocalBlackScene localBlackScene = DataLocalBlackScene.Builder.with().setPageNo(1).setScene(1).build();
            VideoListPlayerManager.getInstance().setVideoList(null, 0);
            // The cast requires the attached view to be a HomeVideoListFragment; any other
            // HomeVideosView would throw ClassCastException.
            ServiceLocator.getInstance().getExtraService()
                    .launchVideoDetail(((HomeVideoListFragment) getUI()).getActivity(), timelineItem, homeVideoContent, userInfo,
                            60, localBlackScene, getUI().getCurrentPageId(), showExceptionPage);
        }
    }

    public boolean isWifiConnected() {
        return wifiConnected;
    }

    public boolean isNetworkConnected() {
        // Read from the system on each call, unlike isWifiConnected, which returns the stored
        // flag.
        return NetworkUtil.isConnected(getContext());
    }

    public boolean isFirstPage() {
        // pageNo equals 2 only after the first page loaded with items and before another non-empty
        // page, for example right after a refresh gets a non-empty response.
        return pageNo == 2;
    }
}
