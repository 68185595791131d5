/*
 * Refreshable view contract for a fans-group list screen: show all groups, the user's own groups,
 * a ranking, or an empty layout.
 */
package com.solrino.room.guard;

import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.RefreshView;

import java.util.List;

/**
 * 粉丝团列表界面
 */
public interface FansGroupView extends RefreshView {

    /**
     * 展示所有粉丝团列表
     */
    void showAllFansGroups(List<FansGroupResp> data);

    void showMyFansGroups(List<FansGroupResp> data);

    void showFansGroupRanking(List<FansGroupResp> data);

    /**
     * 展示空布局
     */
    void showEmpty();

}
