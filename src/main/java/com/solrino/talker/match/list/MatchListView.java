/*
 * Callbacks the presenter and lane adapter use to drive the match screen: user list pages,
 * live-room lane contents, and entering a tapped room.
 */
package com.solrino.talker.match.list;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataDynamicFeedFlow;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public interface MatchListView extends BaseView {
    void showMatchList(List<DataLogin> entityList);

    void showLivingList(List<DataDynamicFeedFlow.LivingEntity> livingEntities);

    void onMatchSuccess(long userId, long secretRoomId);
}
