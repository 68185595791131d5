/*
 * Loads a topic's videos page by page into a UserVideosView and handles the clicks the production
 * list reports through ProductionAdapter.ProductionListener. parseArguments reads the page type
 * and topicId from a Bundle and starts a refresh, so it must run before any load: while topicId is
 * zero, loadVideos sends nothing. refresh resets paging and the shared items list, and each later
 * loadVideos call appends one page to it. openBlackFeed indexes that same list by position. Every
 * request carries a tag built from type, and each callback checks that the view is still there
 * before using it.
 */
package com.solrino.video;

import android.os.Bundle;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.data.DataVideoShare;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseVideoShare;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.FollowEvent;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ToastUtils;
import com.solrino.gsylibrarysource.transition.VideoTransitionController;
import com.solrino.gsylibrarysource.video.videolist.player.VideoListPlayerManager;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.material.dubbing.MixingActivity;
import com.solrino.video.network.VideoApiManager;
import com.solrino.video.network.data.DataHomeVideoList;
import com.solrino.video.network.data.DataHomeVideoListWrapper;
import com.solrino.video.network.response.ResponseHomeVideoListWrapper;
import com.solrino.video.util.ActionReporter;

import java.util.ArrayList;
import java.util.List;

public class TopicProductionPresenter extends BasePresenter<UserVideosView> implements ProductionAdapter.ProductionListener {

    /**
     * Next page to request: it starts at 1, goes back to 1 on refresh, and goes up by one only
     * after a page that returned items.
     */
    private int pageNo = 1;
    /**
     * Each request asks for up to 20 items.
     */
    private int pageSize = 20;
    /**
     * All pages loaded since the last refresh, in order; the whole list is handed to the view each
     * time and read by position when an item is opened.
     */
    private List<TimelineItemResp> items = new ArrayList<>();
    /**
     * Page type from the arguments: it is sent with the list request, picks the player scene (1
     * gives scene 2, anything else scene 3) and ends the request tag.
     */
    private int type;
    /**
     * Stays 0 until parseArguments runs; any value of 0 or below stops loadVideos before a request
     * is made.
     */
    private long topicId;

    public void parseArguments(Bundle args) {
        type = args.getInt("type");
        topicId = args.getLong("topicId");

        // The first page loads as soon as the arguments are read.
        refresh();
    }

    public void refresh() {
        // Paging restarts at page 1 and the old items are dropped before the request, so the first
        // page's response replaces the list instead of adding to it.
        pageNo = 1;
        items.clear();
        loadVideos();
    }

    public void loadVideos() {
        if (topicId <= 0) {
            return;
        }

        VideoApiManager.getInstance().fetchHomeVideoWrapper(topicId, pageNo, pageSize, type, buildRequestTag(), new ResponseCallback<ResponseHomeVideoListWrapper>() {
            @Override
            public void completed(ResponseHomeVideoListWrapper response) {
                // The response can arrive after the view has gone; a null response returns before
                // showEmptyUserVideos, so the loading state is not ended in that case.
                if (getUI() == null || getUI().isDetached() || response == null) {
                    return;
                }

                // Called on every non-null response, before the data is checked, whether or not it
                // holds any items.
                getUI().showEmptyUserVideos();

                DataHomeVideoListWrapper videoListWrapper = response.getData();
                if (videoListWrapper != null) {
                    DataHomeVideoList dataHomeVideoList = videoListWrapper.getData();
                    if (null != dataHomeVideoList) {

                        List<TimelineItemResp> timelineItemRespList = dataHomeVideoList.getData();
                        if (null != timelineItemRespList) {
                            // Worked case: the first page returns 20 items, so items grows to 20
                            // and pageNo goes from 1 to 2; a later empty page leaves pageNo as it
                            // is and only calls setRefreshing(false).
                            if (timelineItemRespList.size() > 0) {
                                // 如果获取了数据，添加数据、增加pageNo
                                items.addAll(timelineItemRespList); // 视频列表数据
                                getUI().showUserVideos(items);
                                getUI().setRefreshing(true);

                                pageNo++;
                            } else {
                                getUI().setRefreshing(false);
                            }
                        }
                    }
                }

                // Empty-state visibility follows the whole accumulated list, not this page, so an
                // empty later page still keeps the empty view hidden.
                if (items.size() > 0) {
                    getUI().setEmptyVisible(false);
                } else {
                    getUI().setEmptyVisible(true);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                // On failure pageNo is unchanged, so the next loadVideos asks for the same page
                // again.
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }

                getUI().showEmptyUserVideos();
            }
        });

    }

    @Override
    public void onFollowClick(long userId, boolean follow, int position) {
        // follow is the current state: true sends an unfollow and false sends a follow.
        if (follow) {
            unfollow(userId, position);
        } else {
            follow(userId, position);
        }

        EventTracker.reportEvent(getContext(), "click_followbutton_themeinfo");
    }

    @Override
    public void onLikeClick(DataHomeVideoContent followed, int position) {
        if (followed == null) {
            return;
        }

        // isLiked 1 means already liked, so type 2 is sent; any other value sends type 1.
        if (followed.getIsLiked() == 1) {
            sendLike(followed, 2, position);
        } else {
            sendLike(followed, 1, position);
        }

        // An isLiked of 1 reports cancelLike, which matches the type 2 request chosen above.
        EventTracker.reportEventWithValue(getContext(),
                "click_likebutton_themeinfo",
                followed.getIsLiked() == 1 ? "cancelLike" : "like");
    }

    @Override
    public void onShareClick(DataHomeVideoContent videoContent, int position) {
        // The ids are copied into finals so the share callback can pass them to the share dialog.
        final long contentId = videoContent.getId();
        final long contentUid = videoContent.getOwnerId();
        ApiRequests.getInstance().fetchVideoShareByPage(videoContent.getId(), videoContent.getBizType(),
                DataVideoShare.VIDEO_SHARE_TYPE_NORMAL, buildRequestTag(),
                new ResponseCallback<ResponseVideoShare>() {
                    @Override
                    public void completed(ResponseVideoShare response) {
                        if (getUI() == null
                                || getUI().isDetached()) {
                            return;
                        }
                        // A null response shows nothing; a response without share data shows the
                        // time-out toast.
                        if (null != response) {
                            DataVideoShare data = response.getData();
                            if (data != null) {
                                ServiceLocator.getInstance().getShareService().showShareDialog(
                                        getContext(),
                                        contentId,
                                        contentUid,
                                        data,
                                        buildRequestTag());
                            } else {
                                getUI().showToast(R.string.video_live_sdk_net_time_out);
                            }
                        }
                    }

                    // A failed share request is ignored and shows nothing.
                    @Override
                    public void failure(Throwable throwable) {

                    }
                });

        EventTracker.reportEvent(getContext(), "click_sharecontent_themeinfo");
    }

    @Override
    public void onJoinClick(DataHomeVideoContent videoContent, int position) {
        // Opens the mixing screen for this item's material within its topic.
        MixingActivity.launch(getContext(), videoContent.getMaterialId(), videoContent.getTopicId());
        EventTracker.reportEvent(getContext(), "click_dopia_themeinfo");
    }

    @Override
    public void onAuthorClick(long uid, int position) {
        ServiceLocator.getInstance().getConfigService().openUserProfile(getContext(), uid);
    }

    @Override
    public void onItemClick(TimelineItemResp item, int position) {
        EventTracker.reportEvent(getContext(), "click_content_themeinfo");

        // openBlackFeed runs before the view check because it checks the context itself.
        openBlackFeed(position);

        if (getUI() == null || getUI().isDetached()) {
            return;
        }
        getUI().showErrorCode(position);
    }

    @Override
    public void onCommentClick(int position, TimelineItemResp resp) {
        openPlayer(resp);

        if (getUI() == null || getUI().isDetached()) {
            return;
        }
        getUI().showErrorCode(position);
    }

    /**
     * Opens the full player for one item; it returns without doing anything if the view is gone,
     * or if the item lacks its video content or its user data.
     */
    private void openPlayer(TimelineItemResp resp) {
        if (getUI() == null || getUI().isDetached() || resp == null) {
            return;
        }

        DataHomeVideoContent videoContent = resp.getVideoResp();
        DataLogin userInfo = resp.getUserRespFromChild();
        if (videoContent == null || userInfo == null) {
            return;
        }

        int curScene = 3;
        if (type == 1) {
            curScene = 2;
        }
        DataLocalBlackScene localBlackScene = DataLocalBlackScene.Builder.with()
                .setPageNo(1)
                .setScene(curScene)
                .build();

        // The current list player is cleared before the new screen opens; openBlackFeed does the
        // same.
        VideoListPlayerManager.getInstance().setCurrentPlayer(null, 0);

        // This cast only works when the attached view is a ProductionFragment.
        ServiceLocator.getInstance().getExtraService().openVideoPlayer(((ProductionFragment) getUI()).getActivity(),
                resp,
                videoContent,
                userInfo,
                80,
                localBlackScene,
                getUI().getCurrentPageId(), false
        );
    }

    private void openBlackFeed(int position) {
        // Only works when the context is a TopicDetailActivity; any other host opens nothing.
        if (getContext() == null || !(getContext() instanceof TopicDetailActivity)) {
            return;
        }

        if (items != null && items.size() > 0) {

            VideoTransitionController.getInstance().setSourcePlayer(null);

            VideoListPlayerManager.getInstance().setCurrentPlayer(null, 0);

            int scene = 3;
            if (type == 1) {
                scene = 2;
            }
            DataLocalBlackScene localBlackScene = DataLocalBlackScene.Builder.with()
                    .setPageNo(1)
                    .setScene(scene)
                    .build();
            // position indexes the accumulated items list, so it must come from the list shown by
            // the last showUserVideos.
            BlackFeedActivityForSingle.start(getContext(), items.get(position), -99, localBlackScene);
        }
    }

    /**
     * The type parameter hides the type field, so inside the callback type == 1 means a like
     * request, not the page type.
     */
    private void sendLike(DataHomeVideoContent followed, int type, final int position) {
        if (followed == null) {
            return;
        }
        final DataHomeVideoContent content = followed;

        VideoApiManager.getInstance().postVideoStatus(content.getId(), type, buildRequestTag(), new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }

                if (type == 1) {
                    getUI().showFollowResult(true, position);
                } else {
                    getUI().showFollowResult(false, position);
                }

                // The report uses the like and comment counts held by content, together with
                // whether its isLiked is 1.
                ActionReporter.reportComment(getUI().hashCode(), content.getId(),
                        FollowEvent.ContentTypes.ContentTypeLike,
                        content.getBizType(),
                        content.getIsLiked() == 1,
                        content.getLikeCount(),
                        content.getCommentCount(),
                        null);
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    private void follow(long uid, final int position) {
        ApiRequests.getInstance().followUser(uid, buildRequestTag(),
                new ResponseCallback<ResponseJoinGroupMsgData>() {

                    @Override
                    public void completed(ResponseJoinGroupMsgData response) {
                        // Unlike the list callbacks, this one checks isDestoryed rather than
                        // isDetached.
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        // On success the view gets showPageIndex(position); a toast follows only
                        // when the group type is 1 and a message is present. A failed response
                        // shows the header message.
                        if (response != null && response.isSuccess()) {

                            getUI().showPageIndex(position);

                            if (response.getData() != null
                                    && response.getData().getGroupType() == 1
                                    && response.getData().getToastMessage() != null) {
                                ToastUtils.showText(response.getData().getToastMessage());
                            }
                        } else if (response != null) {
                            getUI().showToast(response.getBaseHeader().getMsg());
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }
                });
    }

    private void unfollow(long uid, final int position) {
        ApiRequests.getInstance().unfollowUser(uid, buildRequestTag(),
                new ResponseCallback<ResponseNoData>() {

                    @Override
                    public void completed(ResponseNoData response) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        // A successful unfollow calls showTotalCount(position); a failed one shows
                        // the header message.
                        if (response != null && response.isSuccess()) {
                            getUI().showTotalCount(position);
                        } else if (response != null) {
                            getUI().showToast(response.getBaseHeader().getMsg());
                        }
                    }

                    @Override
                    public void failure(Throwable e) {

                    }
                });
    }

    /**
     * Example: type 1 gives "Android_TopicProductionFragment_1".
     */
    private String buildRequestTag() {
        return "Android_TopicProductionFragment_" + type;
    }

    /**
     * Returns true only when exactly one non-empty page has loaded since the last refresh, because
     * pageNo goes from 1 to 2 after it.
     */
    public boolean isFirstPage() {
        return pageNo == 2;
    }
}
