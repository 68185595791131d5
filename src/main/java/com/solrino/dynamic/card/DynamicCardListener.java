/*
 * Callbacks a dynamic card uses to open a live room or profile and to update its follow state;
 * DynamicCardActionHandler implements them.
 */
package com.solrino.dynamic.card;

import android.view.View;

import com.solrino.base.bean.unitydata.TimelineItemResp;

public interface DynamicCardListener {

    void openLiveRoom(View view, TimelineItemResp resp, long sourceSubType, long detailSourceId);

    void openProfile(View view, TimelineItemResp resp);

    void openProfileById(View view, long userId);

    void updateFollowState(boolean isFollowed, boolean updateModel, TimelineItemResp model);

}
