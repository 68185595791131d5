/*
 * Contract the group detail screen implements for GroupDetailPresenter. The presenter pushes
 * details, group info, star level and contributors into it, asks it to show load errors, and
 * reports join and exit results through onJoinSuccess and onExitGroup.
 */
package com.solrino.group.groupdetail;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataParadise;
import com.solrino.group.network.data.DataGroupDetails;
import com.solrino.group.network.data.DataGroupStarLevel;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public interface GroupDetailView extends BaseView {

    boolean isDestroyed();

    void showLoading();

    void showStarLevel(DataGroupStarLevel data);

    void showContributors(List<DataLogin> data);

    void setGroupId(int groupId);

    void showGroupInfo(DataGroupDetails data);

    void showOnlineMembers(long groupId, DataParadise.OnlineInfo data);

    void showLoadError();

    void onJoinSuccess();

    void onExitGroup();

    void showGroupDetails(DataGroupDetails data);
}
