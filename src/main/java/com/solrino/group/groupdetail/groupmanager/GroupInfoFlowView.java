/*
 * View contract for managing a group's info-flow tabs: progress and empty states, a total count,
 * the party list, the info-flow list with a position, and a done signal that carries success.
 */
package com.solrino.group.groupdetail.groupmanager;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.group.network.data.DataInfoFlow;

import java.util.List;

/**
 * 描述：群信息流管理
 */
public interface GroupInfoFlowView extends BaseView {
    void showProgress();

    void setTotalCount(int count);

    void showPartyInfos(List<DataPartyInfo> partyInfos);

    void showInfoFlows(List<DataInfoFlow> infoFlows, int position);

    void onDone(boolean success);

    void showEmpty();
}
