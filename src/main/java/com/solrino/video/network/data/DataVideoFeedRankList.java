/*
 * Holds a list of DataVideoFeedRank entries together with one total amount, each behind its own
 * getter and setter.
 */
package com.solrino.video.network.data;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

public class DataVideoFeedRankList implements BaseData {
    private List<DataVideoFeedRank> videoTipRespList;
    /**
     * A primitive long, so this reads as 0 when never set, unlike the boxed per-entry amounts,
     * which read as null.
     */
    private long videoTotalTipDiamond;

    public List<DataVideoFeedRank> getVideoTipRespList() {
        return videoTipRespList;
    }

    public void setVideoTipRespList(List<DataVideoFeedRank> videoTipRespList) {
        this.videoTipRespList = videoTipRespList;
    }

    public long getVideoTotalTipDiamond() {
        return videoTotalTipDiamond;
    }

    public void setVideoTotalTipDiamond(long videoTotalTipDiamond) {
        this.videoTotalTipDiamond = videoTotalTipDiamond;
    }
}
