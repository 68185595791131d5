/*
 * Joined-group response with a count and a list of DataGroupInfo. The two are set independently,
 * so joinGroupCount is not derived from the list size and they can differ. Unlike its sibling
 * beans, it does not implement BaseData.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataJoinedGroupResp {
    //当前加入的粉丝团个数
    private int joinGroupCount;
    //返回的粉丝团列表
    private List<DataGroupInfo> groupRespList;

    public int getJoinGroupCount() {
        return joinGroupCount;
    }

    public void setJoinGroupCount(int joinGroupCount) {
        this.joinGroupCount = joinGroupCount;
    }

    public List<DataGroupInfo> getGroupRespList() {
        return groupRespList;
    }

    public void setGroupRespList(List<DataGroupInfo> groupRespList) {
        this.groupRespList = groupRespList;
    }
}
