package com.solrino.room.guardranking;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataFansHostWithRule;

/**
 * View for fan and host status, with the rule data shown alongside.
 */
public interface GuardFansHostView extends BaseView {

    public void updateFansState(boolean isFans, boolean isHost);

    /**
     * Room the fan state is queried for.
     */
    public long getRoomId();

    public void showFansHostInfo(DataFansHostWithRule data);

    public void refreshFansHost();

    long getRoomUid();
}
