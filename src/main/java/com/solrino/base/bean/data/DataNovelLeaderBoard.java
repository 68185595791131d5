/*
 * Pairs a user profile, a novel and a score for one leaderboard entry, plus a flag for a "more"
 * item, and exposes the entry through the same exposure methods as DataNovelInfo.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import org.json.JSONObject;

public class DataNovelLeaderBoard implements BaseExposureData {
    private DataLogin userResp;
    private DataNovelInfo novelResp;
    /**
     * Boxed Long, so it is null until set and unboxing it to a long before then throws.
     */
    private Long score;
    private boolean isMoreItemType;

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public DataNovelInfo getNovelResp() {
        return novelResp;
    }

    public void setNovelResp(DataNovelInfo novelResp) {
        this.novelResp = novelResp;
    }

    public Long getScore() {
        return score;
    }

    public void setScore(Long score) {
        this.score = score;
    }

    @Override
    public long getContentId() {
        // Returns 0 when no novel is attached instead of throwing; otherwise the attached novel's
        // id.
        return novelResp != null ? novelResp.getNovelId() : 0;
    }

    public boolean getIsMoreItemType() {
        return isMoreItemType;
    }

    public void setIsMoreItemType(boolean isMoreItemType) {
        this.isMoreItemType = isMoreItemType;
    }

    @Override
    public int getBizType() {
        // The same fixed 8 that DataNovelInfo returns.
        return 8;
    }

    @Override
    public JSONObject getExtraExpData() {
        return null;
    }

}
