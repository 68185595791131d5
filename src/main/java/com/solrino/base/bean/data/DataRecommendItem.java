/*
 * Recommendation slot entry. The timeline item is read-only, while the category id, drama time
 * list, rank list and live room list are set through setters that have no matching getters.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐位条目
 */
public class DataRecommendItem implements BaseData {
    private TimelineItemResp itemResp;
    private long categoryId;
    private List<DataRadioDramaNode> dramaTimeList;
    private List<DataRankListInfo> rankList;
    /**
     * Declared as ArrayList rather than List, so its setter accepts only ArrayList instances.
     */
    private ArrayList<DataLiveRoomInfo> livingRoomList;

    public TimelineItemResp getItemResp() {
        return itemResp;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setDramaTimeList(List<DataRadioDramaNode> dramaTimeList) {
        this.dramaTimeList = dramaTimeList;
    }

    public void setRankList(List<DataRankListInfo> rankList) {
        this.rankList = rankList;
    }

    public void setLivingRoomList(ArrayList<DataLiveRoomInfo> livingRoomList) {
        this.livingRoomList = livingRoomList;
    }
}
