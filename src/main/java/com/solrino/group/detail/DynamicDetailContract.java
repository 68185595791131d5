/*
 * Defines the two halves of the group dynamic detail screen: the view shows group info and a
 * dynamic item, and the presenter loads, shares and reports follow changes for a parent id and
 * type.
 */
package com.solrino.group.detail;

import android.os.Bundle;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.unitydata.TimelineItemResp;

public interface DynamicDetailContract {

    interface DynamicDetailView extends BaseView {

        void showGroupInfo(DataGroup group);

        void showDynamic(TimelineItemResp item);

        void onDynamicRefresh(TimelineItemResp item);

        String getRequestPage();

        /**
         * Called by the presenter when no group was set beforehand.
         */
        DataGroup extractGroup(TimelineItemResp item);
    }

    interface DynamicDetailPresenter extends Presenter {

        void loadDynamicInfo();

        void setGroupInfo(DataGroup group);

        void shareGroup(int shareType);

        void initArguments(Bundle arguments);

        void notifyFollowChanged(boolean isFollowed);

        void refreshDynamicItem(String param);

        long getParentId();

        int getParentType();
    }

}
