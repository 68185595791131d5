/*
 * View contract for group list screens: it adds paged group results, tagged with the page they
 * belong to, and join-state updates by list position to RefreshView.
 */
package com.solrino.person.sub.group;

import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataGroupInfo;

import java.util.List;

public interface GroupListView extends RefreshView {


    /***
     * 去加载数据之后返回
     *
     * @param groupInfos  返回的数据
     * @param pageIndex  页码
     */
    public void onGroupsLoaded(List<DataGroupInfo> groupInfos, int pageIndex);

    /***
     * 更新加入状态
     */
    public void updateJoinState(int joinState,int position);


}
