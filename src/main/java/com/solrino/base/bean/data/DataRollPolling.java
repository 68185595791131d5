/*
 * Bundles the results of one polling call for a live room into a single object: PK info, audience
 * count, ranking, guard list, real-time VIP entries and a room rank. Each part is an independent
 * field with a plain getter and setter and no cross-checks. Any of them may be null, so callers
 * check each one separately.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * ===================================
 * <p>
 * 轮询内容bean
 * <p>
 * ===================================
 */
public class DataRollPolling implements BaseData {
    private DataRoomPkResp roomPkResp;//pk信息
    private DataAudienceCount audienceCount;//观看人数
    private DataLiveAhchorRank rankResult;//排名信息
    private DataGuardRankingList rankList;//守护列表
    private List<DataWriteMicInfo> communicateData;//实时vip
    /**
     * The only field without an inline note. It holds a DataFeedIndex, which is a different type
     * from the ranking held in rankResult.
     */
    private DataFeedIndex roomRank;

    public DataRoomPkResp getRoomPkResp() {
        return roomPkResp;
    }

    public void setRoomPkResp(DataRoomPkResp roomPkResp) {
        this.roomPkResp = roomPkResp;
    }

    public DataAudienceCount getAudienceCount() {
        return audienceCount;
    }

    public void setAudienceCount(DataAudienceCount audienceCount) {
        this.audienceCount = audienceCount;
    }

    public DataLiveAhchorRank getRankResult() {
        return rankResult;
    }

    public void setRankResult(DataLiveAhchorRank rankResult) {
        this.rankResult = rankResult;
    }

    public DataGuardRankingList getRankList() {
        return rankList;
    }

    public void setRankList(DataGuardRankingList rankList) {
        this.rankList = rankList;
    }

    public List<DataWriteMicInfo> getCommunicateData() {
        return communicateData;
    }

    public void setCommunicateData(List<DataWriteMicInfo> communicateData) {
        this.communicateData = communicateData;
    }

    public DataFeedIndex getRoomRank() {
        return roomRank;
    }

    public void setRoomRank(DataFeedIndex roomRank) {
        this.roomRank = roomRank;
    }
}
