/*
 * Loads one timeline item by feed id and hands it to the TimelineView. It also drives sharing,
 * opening a group page and the switch to video detail. The group field is either set by setGroup
 * or filled from the first loaded item through findDisplayTag, so a value set earlier by setGroup
 * is not replaced by a load. Network callbacks check the view before touching it.
 */
package com.solrino.group.timeline;

import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataShareInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.response.ResponseDynamicInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.group.network.GroupApiManager;
import com.solrino.group.network.response.ResponseGroupShareInfo;
import com.solrino.gsylibrarysource.transition.VideoTransitionController;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;

import java.util.List;

/**
 * 时间轴presenter
 */
public class TimelinePresenter extends BasePresenter<TimelineView> {
    private DataGroup group;

    public void setGroup(DataGroup group) {
        this.group = group;
    }

    /**
     * Returns null when the item has no video or the video has no tags. For example, tag types -2,
     * 7, -3 give the tag of type 7, while a list of only -2 and -3 gives null.
     */
    public DataGroup findDisplayTag(TimelineItemResp item) {
        if (item.getVideoResp() == null) {
            return null;
        }

        if (item.getVideoResp().getTagList() == null || item.getVideoResp().getTagList().size() <= 0) {
            return null;
        }

        List<DataTag> tags = item.getVideoResp().getTagList();
        for (int i = 0; i < tags.size(); i++) {
            DataTag tag = tags.get(i);
            // 跳过类型为 -2 和 -3 的标签，返回第一个其他标签
            if (tag.getType() != -2 && tag.getType() != -3) {
                return tag;
            }
        }
        return null;
    }

    /**
     * 加载动态信息
     *
     * @param feedId 动态id
     */
    public void loadDynamicInfo(long feedId, int bizType, String pageId) {
        ApiRequests.getInstance().getDynamicInfo(feedId, bizType, pageId, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                handleDynamicInfo((ResponseDynamicInfo) object);
            }

            public void handleDynamicInfo(ResponseDynamicInfo info) {
                // Returns without touching the view when it is gone or detached, since the
                // response arrives after the request was issued.
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }

                if (info != null) {
                    TimelineItemResp item = info.getData();
                    if (item != null) {
                        // The group is derived and shown only while none is known, so a value from
                        // setGroup or an earlier load is kept. A null result leaves the field
                        // null, and the next load tries again.
                        if (group == null) {
                            group = findDisplayTag(item);
                            getUI().showGroup(group);
                        }
                        getUI().showTimeline(item);
                        getUI().showContent(true);
                    }
                }
            }

            @Override
            public void failure(Throwable e) {
                if (getUI() == null) {
                    return;
                }
                // A failed load shows the error state and hides the content, the opposite of the
                // success path.
                getUI().showError(true);
                getUI().showContent(false);
            }
        });
    }

    /**
     * 打开公会
     * @param groupId 公会ID
     * @param pageId 当前页面
     */
    public void openGroupEntry(long groupId, String pageId) {
        ServiceLocator.getInstance().getLiveModuleService().openGroupPage(getContext(), pageId, groupId, 13001L);
    }

    public void shareVideo(long groupId, long itemId, int orientation, String pageId, TimelineItemResp item, int position) {
        // Without an item or its video there is nothing to share, so no request is made.
        if (item == null) {
            return;
        }
        if (item.getVideoResp() == null) {
            return;
        }

        // Captured for the callback, which reads its download file name and size when building the
        // share.
        DataHomeVideoContent videoContent = item.getVideoResp();
        GroupApiManager.getInstance().fetchGroupShareInfo(groupId, orientation, pageId, new ResponseCallback() {

            @Override
            public void completed(Object object) {

                handleShareInfo((ResponseGroupShareInfo) object);
            }

            public void handleShareInfo(ResponseGroupShareInfo info) {
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }

                if (info != null) {
                    DataShareInfo shareInfo = info.getData();
                    if (shareInfo != null) {
                        String downLoadFileName = videoContent.getDownLoadFileName();
                        ServiceLocator.getInstance().getShareService().showVideoShare(getContext(), groupId,
                                itemId, -1, 12, shareInfo, orientation, 0L, pageId, position, downLoadFileName, videoContent.getSize());
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }

        });
    }

    public void switchToDetail(TimelineItemResp item, StandardGSYVideoPlayer player) {
        if (getContext() != null) {
            // The source player and the static releaseOnPause flag are both set before
            // openVideoDetail is called. Nothing happens when the presenter has no context.
            VideoTransitionController.getInstance().setSourcePlayer(player);
            VideoDetailFragment.releaseOnPause = false;
            ServiceLocator.getInstance().getVideoModuleService().openVideoDetail(getContext(), item, getUI().getBlackScene());
        }
    }
}
