/*
 * Plain holder for a recommendation feed response: search hint texts, a live room, the user's
 * group summary, chosen timeline items and a list of living entries. Each field has a getter and
 * setter with no logic. The live room here is typed DataLiveRoom, not the DataLivingRoom used by
 * DataRecommend.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataRecommendFeed implements BaseData {
    private List<String> searchText;
    private DataLiveRoom livingRoom;
    private DataRecommendMyGroup groupResp;
    private List<TimelineItemResp> choiceList;
    /**
     * Reuses the nested LivingEntity type from DataDynamicFeedFlow, so any change to that nested
     * class also changes what this feed holds.
     */
    private List<DataDynamicFeedFlow.LivingEntity> living;

    public List<String> getSearchText() {
        return searchText;
    }

    public void setSearchText(List<String> searchText) {
        this.searchText = searchText;
    }

    public DataLiveRoom getLivingRoom() {
        return livingRoom;
    }

    public void setLivingRoom(DataLiveRoom livingRoom) {
        this.livingRoom = livingRoom;
    }

    public DataRecommendMyGroup getGroupResp() {
        return groupResp;
    }

    public void setGroupResp(DataRecommendMyGroup groupResp) {
        this.groupResp = groupResp;
    }

    public List<TimelineItemResp> getChoiceList() {
        return choiceList;
    }

    public void setChoiceList(List<TimelineItemResp> choiceList) {
        this.choiceList = choiceList;
    }

    public List<DataDynamicFeedFlow.LivingEntity> getLiving() {
        return living;
    }

    public void setLiving(List<DataDynamicFeedFlow.LivingEntity> living) {
        this.living = living;
    }
}
