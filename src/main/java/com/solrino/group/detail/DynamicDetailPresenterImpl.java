/*
 * Loads a dynamic by parent id and type, caches the result and its author id, and pushes group
 * info and the dynamic to the view. initArguments must run before loadDynamicInfo or shareGroup,
 * since both send the stored ids; a group set through setGroupInfo takes priority over one taken
 * from the loaded item. Follow changes are broadcast as a feed refresh followed by a follow event.
 */
package com.solrino.group.detail;

import android.os.Bundle;

import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataShareInfo;
import com.solrino.base.bean.response.ResponseDynamicInfo;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.FollowEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.common.FeedRefreshEvent;
import com.solrino.group.network.GroupApiManager;
import com.solrino.group.network.response.ResponseGroupShareInfo;
import com.solrino.live.network.entity.data.DataLogin;

public class DynamicDetailPresenterImpl extends BasePresenter<DynamicDetailContract.DynamicDetailView> implements DynamicDetailContract.DynamicDetailPresenter {


    private static final String PARENT_ID_KEY = "parentId";
    public static final String PARENT_TYPE_KEY = "parentType";
    /**
     * Passed to the share dialog as its source type.
     */
    private int sourceType;
    protected long parentId;
    protected int parentType;
    private TimelineItemResp timelineItem;
    private long authorId;
    private DataGroup group;

    public DynamicDetailPresenterImpl(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // A missing parentId reads as 0 and a missing parentType as -1.
        parentId = bundle.getLong(PARENT_ID_KEY);
        parentType = bundle.getInt(PARENT_TYPE_KEY, -1);
    }


    @Override
    public void loadDynamicInfo() {
        // Request failures are ignored, leaving the view as it was.
        ApiRequests.getInstance().getDynamicInfo(parentId, parentType, getUI().getRequestPage(), new ResponseCallback<ResponseDynamicInfo>() {
            @Override
            public void failure(Throwable throwable) {

            }

            @Override
            public void completed(ResponseDynamicInfo data) {
                // 数据返回时view已被销毁，则不再进行任何操作
                if(getUI() == null || getUI().isDetached()){
                    return;
                }

                timelineItem = data.getData();
                if (null == timelineItem) {
                    return;
                }
                // The group is extracted and shown only once; a null result still reaches
                // showGroupInfo, which then shows the fallback background.
                if(null == group){
                    group = getUI().extractGroup(timelineItem);
                    getUI().showGroupInfo(group);
                }
                getUI().showDynamic(timelineItem);
                DynamicModel dynamicModel = timelineItem.getDynamicModel();
                if (dynamicModel != null) {
                    DataLogin user = dynamicModel.getUserResp();
                    if (user != null) {
                        // The author id is kept for the share dialog.
                        authorId = user.getId();
                    }
                }
            }
        });
    }

    @Override
    public void shareGroup(int sourceId) {
        // Negative parent ids skip sharing.
        if (parentId < 0) {
            return;
        }
        GroupApiManager.getInstance().fetchGroupShareInfo(parentId, parentType, getUI().getRequestPage(), new ResponseCallback<ResponseGroupShareInfo>() {

            @Override
            public void failure(Throwable throwable) {

            }

            @Override
            public void completed(ResponseGroupShareInfo data) {
                // 数据返回时view已被销毁，则不再进行任何操作
                if(getUI() == null || getUI().isDetached()){
                    return;
                }

                DataShareInfo shareInfo = data.getData();
                if (null != shareInfo) {
                    // Story id stays 0 unless the item has chapter data, in which case it is the
                    // chapter's novel id.
                    long storyId = 0;
                    if (null != timelineItem && null != timelineItem.getChapterResp()) {
                        storyId = timelineItem.getChapterResp().getNovelId();
                    }
                    ServiceLocator.getInstance().getShareService().showShareDialog(getContext(),
                            parentId, authorId, -1, sourceType, shareInfo, parentType, getUI().getRequestPage(),
                            storyId, sourceId);
                }
            }
        });
    }

    @Override
    public void notifyFollowChanged(boolean isFollowed) {
        // The feed refresh is posted before the follow event carrying state, biz type and content
        // id.
        EventBusHelper.post(new FeedRefreshEvent());
        FollowEvent eventStatus = new FollowEvent();
        eventStatus.setFollowed(isFollowed);
        eventStatus.setBizType(parentType);
        eventStatus.setContentId(parentId);
        eventStatus.setContentType(FollowEvent.ContentTypes.ContentTypeFollow);
        EventBusHelper.post(eventStatus);
    }

    @Override
    public void refreshDynamicItem(String json) {
        // The json argument is not used; the view gets the cached item, which is null before the
        // first load completes.
        getUI().onDynamicRefresh(timelineItem);
    }

    @Override
    public long getParentId() {
        return parentId;
    }

    @Override
    public void setGroupInfo(DataGroup group) {
        this.group = group;
    }

    @Override
    public int getParentType() {
        return parentType;
    }
}
