/*
 * Gathers the data for one group: the group as a DataGroup, its fan group, member and top-three
 * user lists, an unread count, a room count and room info, intro entries and pinned dynamics.
 * There are only plain getters and setters, so unset lists stay null and numbers stay 0.
 */
package com.solrino.group.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataDynamicFeedFlow;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.GuardianGroupResp;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataGroupDetails implements BaseData {

    /**
     * Exposed through getGroupFansGroup and setGroupFansGroup, without the Resp suffix of the
     * field name.
     */
    private GuardianGroupResp groupFansGroupResp;

    /**
     * The group itself is held under the name tagResp, typed DataGroup.
     */
    private DataGroup tagResp;
    /**
     * 消息未读数量
     */
    private long unReadNum;
    private List<DataLogin> userRespList;
    private long roomNum;
    /**
     * The getter is isFirstTimeEnter and the setter setFirstTimeEnter, matching the field only
     * through the is prefix; the value is false until set.
     */
    private boolean isFirstTimeEnter;
    private List<DataInfoFlow> introduceRespList;
    /**
     * Pinned entries use the nested DynamicTop type from DataDynamicFeedFlow.
     */
    private List<DataDynamicFeedFlow.DynamicTop> dynamicTops;
    private List<DataLogin> topThreeList;
    private DataLiveRoomInfo roomResp;

    public List<DataDynamicFeedFlow.DynamicTop> getDynamicTops() {
        return dynamicTops;
    }

    public void setDynamicTops(List<DataDynamicFeedFlow.DynamicTop> dynamicTops) {
        this.dynamicTops = dynamicTops;
    }

    public GuardianGroupResp getGroupFansGroup() {
        return groupFansGroupResp;
    }

    public void setGroupFansGroup(GuardianGroupResp groupFansGroupResp) {
        this.groupFansGroupResp = groupFansGroupResp;
    }

    public DataGroup getTagResp() {
        return tagResp;
    }

    public void setTagResp(DataGroup tagResp) {
        this.tagResp = tagResp;
    }

    public long getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(long unReadNum) {
        this.unReadNum = unReadNum;
    }

    public List<DataLogin> getUserRespList() {
        return userRespList;
    }

    public void setUserRespList(List<DataLogin> userRespList) {
        this.userRespList = userRespList;
    }

    public long getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(long roomNum) {
        this.roomNum = roomNum;
    }

    public List<DataInfoFlow> getIntroduceRespList() {
        return introduceRespList;
    }

    public void setIntroduceRespList(List<DataInfoFlow> introduceRespList) {
        this.introduceRespList = introduceRespList;
    }

    public boolean isFirstTimeEnter() {
        return isFirstTimeEnter;
    }

    public void setFirstTimeEnter(boolean firstTimeEnter) {
        isFirstTimeEnter = firstTimeEnter;
    }

    public List<DataLogin> getTopThreeList() {
        return topThreeList;
    }

    public void setTopThreeList(List<DataLogin> topThreeList) {
        this.topThreeList = topThreeList;
    }

    public DataLiveRoomInfo getRoomResp() {
        return roomResp;
    }

    public void setRoomResp(DataLiveRoomInfo roomResp) {
        this.roomResp = roomResp;
    }
}
