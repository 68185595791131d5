/*
 * Handles taps on video cards in the feeds. It turns the tap into a video-detail navigation that
 * carries a scene code and filter data, and the scene code is chosen by which page type the
 * handler was built for. Play taps first report to the shared player's listener and analytics if
 * playback is running. They then open the detail with the tapped player as the transition source,
 * and finally reset any other feed player. Detail taps open the same screen without a transition.
 */
package com.solrino.dynamic.card.video;

import android.content.Context;
import android.view.View;

import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.user.ContentNavigator;
import com.solrino.base.user.ServiceLocator;
import com.solrino.dynamic.DynamicPageType;
import com.solrino.dynamic.analytics.DynamicAnalytics;
import com.solrino.gsylibrarysource.utils.DebugLog;
import com.solrino.gsylibrarysource.transition.VideoTransitionController;
import com.solrino.gsylibrarysource.video.SampleCoverVideo;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.videolist.player.VideoListPlayerManager;
import com.solrino.live.network.entity.data.DataLogin;

public class DynamicVideoClickHandler extends VideoTypeClickHandler{

    private String tag;
    /**
     * Defaults to EXTEND, so the single-tag constructor ends up with scene 1 and leaves sceneType
     * and tagId at 0.
     */
    protected DynamicPageType type = DynamicPageType.EXTEND;
    private long tagId;
    private int sceneType;

    /**
     * sceneType only matters for DYNAMIC_TAG pages, and tagId goes unchanged into the scene data
     * of every detail request.
     */
    public DynamicVideoClickHandler(DynamicPageType type,int sceneType,long tagId, String tag) {
        this.type = type;
        this.sceneType = sceneType;
        this.tagId = tagId;
        this.tag = tag;
    }

    public DynamicVideoClickHandler(String tag) {
        this.tag = tag;
    }

    public DynamicVideoClickHandler(String tag,DynamicPageType type) {
        this.tag = tag;
        this.type = type;
    }

    @Override
    public void onAnimeClick(View view, DataHomeVideoContent data) {
        if (null == data || null == data.getAnimeResp()){
            return;
        }
        DataAnimeInfo dataAnimeInfo = data.getAnimeResp();
        ServiceLocator.getInstance().getExtraService().openAnimeDetail(view.getContext(), dataAnimeInfo.getId(), dataAnimeInfo.getTitle());
    }

    /**
     * Both arguments must be non-null or nothing happens. The order of steps is: an optional
     * listener/analytics report, then detail navigation, then the reset of other players.
     */
    @Override
    public void onPlayClick(StandardGSYVideoPlayer view, DataHomeVideoContent data) {
        if (null != view && null != data){
            try {
                // The report is made only when a listener is attached and the global media player
                // is playing. It sets source "1" and playing=true, then calls onStartPrepared.
                if (view.videoListener != null && com.solrino.gsylibrarysource.GSYVideoManager.instance().mediaPlayer().isPlaying()) {
                    DynamicAnalytics.getInstance().getPlayState().setSource("1");
                    DynamicAnalytics.getInstance().getPlayState().setPlaying(true);
                    view.videoListener.onStartPrepared(data.getUrl(), data.getDynamicTitle(), view);
                }
            } catch (Exception e) {
                // Any exception from the report is swallowed, so the detail screen still opens.
                e.printStackTrace();
            }
            openDetail(data, view, view.getContext());
            // This runs after navigation, so the tapped player itself is never reset.
            resetOtherPlayer(view);
        }
    }

    /**
     * Passes a null view, so openDetail clears the transition source and opens without animation.
     */
    @Override
    public void onDetailClick(View view, DataHomeVideoContent data) {
        if (null != view && null != data){
            openDetail(data, null, view.getContext());
        }
    }

    /**
     * A null data argument does nothing. Otherwise it wraps the video in a TimelineItemResp that
     * carries its biz type and builds the scene data from the handler's state. It then records or
     * clears the transition source player before calling openVideoDetail.
     */
    public void openDetail(DataHomeVideoContent data, View view, Context context) {
        if (data != null) {
            long associatedUserId = getAssociatedUserId(data);
            int scene = getScene();
            TimelineItemResp itemResp = new TimelineItemResp();
            itemResp.setItemType(data.getBizType());
            itemResp.setVideoResp(data);

            // The shared video list is cleared to an empty list at index 0 before the detail
            // screen opens.
            VideoListPlayerManager.getInstance().setVideoList(null, 0);


            // The page number is always 1. The associated user id and the scene both come from the
            // page type given at construction.
            DataLocalBlackScene.Builder builder =
                    DataLocalBlackScene.Builder.with().setBlackAssociatedId(associatedUserId).setPageNo(1)
                            .setScene(scene).setTagId(tagId);
            // Only the two group-details page types add the global group activity id.
            if (isGroupDetailsDynamic()) {
                builder.setActivityId(AppConstants.groupActivityId);
            }
            DataLocalBlackScene dataLocalBlackScene = builder.build();
            ContentNavigator extraService = ServiceLocator.getInstance().getExtraService();
            boolean transitionAnim;
            // A StandardGSYVideoPlayer view becomes the transition source and turns the animation
            // on. Any other view, or null, clears the source so a player from an earlier tap is
            // not kept.
            if (view instanceof StandardGSYVideoPlayer) {
                VideoTransitionController.getInstance().setSourcePlayer((StandardGSYVideoPlayer) view);
                transitionAnim = true;
            } else {
                VideoTransitionController.getInstance().setSourcePlayer(null);
                transitionAnim = false;
            }
            extraService.openVideoDetail(context, itemResp, dataLocalBlackScene, transitionAnim);
        }
    }

    /**
     * This returns the author's id only on MINE and USER_INFO pages. On other pages, or when the
     * author is missing, it returns 0.
     */
    private long getAssociatedUserId(DataHomeVideoContent data) {
        long associatedUserId = 0L;
        if (type == DynamicPageType.MINE || type == DynamicPageType.USER_INFO) {
            DataLogin userResp = data.getUserResp();
            if (null != userResp) {
                associatedUserId = userResp.getId();
            }
        }
        return associatedUserId;
    }

    /**
     * Each page type maps to a fixed scene code, and any type not listed (including the default
     * EXTEND) maps to 1. Overriding subclasses change the scene for every detail request.
     */
    protected int getScene() {
        int scene;
        if (type == DynamicPageType.DYNAMIC) {
            scene = 5;
        } else if (type == DynamicPageType.DISCOVERY) {
            scene = 4;
        } else if (type == DynamicPageType.MINE || type == DynamicPageType.USER_INFO) {
            scene = 8;
        } else if (type == DynamicPageType.DYNAMIC_TAG) {
            // On tag pages, sceneType 0 gives scene 6 and any other value gives scene 7.
            if (sceneType == 0) {
                scene = 6;
            } else {
                scene = 7;
            }
        } else if (type == DynamicPageType.SUBJECT) {
            scene = 29;
        } else if (type == DynamicPageType.GROUP_DETAILS_DYNAMIC_HOT) {
            // The HOT and NEW group pages both use the global default group type rather than their
            // own type, so both get the same code.
            scene = getGroupDetailsScene();
        }else if (type == DynamicPageType.GROUP_DETAILS_DYNAMIC_NEW) {
            scene = getGroupDetailsScene();
        } else if (type == DynamicPageType.ONLINE_LIKE){
            scene = 33;
        } else if (type == DynamicPageType.ONLINE_BROWSER) {
            scene = 32;
        } else if (type == DynamicPageType.ONLINE_COMMENT){
            scene = 34;
        } else if (type == DynamicPageType.GROUP_CENTER_PAGE) {
            scene = 35;
        } else {
            scene = 1;
        }
        return scene;
    }

    private void resetOtherPlayer(StandardGSYVideoPlayer currentPlayer) {
        com.solrino.gsylibrarysource.listener.VideoPlayerView player = com.solrino.gsylibrarysource.GSYVideoManager.instance().getCurrentView();
        // Only a SampleCoverVideo other than the tapped player is reset. A null current view fails
        // the instanceof check and is skipped.
        if (null != player && player instanceof SampleCoverVideo) {
            if (player != currentPlayer) {
                DebugLog.logDebug("resetGsyUIToOrigin 点动态流不同item，重置它");
                player.resetToNormal();
            }
        }
    }

    /**
     * The result is 39 when the global default group type is NEW, and 38 for any other value.
     */
    private int getGroupDetailsScene() {
        int scene;
        if (AppConstants.defaultDynamicGroupType == DynamicPageType.GROUP_DETAILS_DYNAMIC_NEW) {
            scene = 39;
        } else {
            scene = 38;
        }
        return scene;
    }

    /**
     * Returns the tag string passed to the constructor, which is null only if a caller passed
     * null.
     */
    @Override
    public String getTitle() {
        return tag;
    }

    private boolean isGroupDetailsDynamic() {
        return type == DynamicPageType.GROUP_DETAILS_DYNAMIC_HOT ||
                type == DynamicPageType.GROUP_DETAILS_DYNAMIC_NEW;
    }
}
