/*
 * One ranking entry that ties a user record to video and audio tip amounts, all stored as plain
 * mutable fields behind getters and setters.
 */
package com.solrino.video.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.live.network.entity.data.DataLogin;

public class DataVideoFeedRank implements BaseData {
    private DataLogin userResp;
    /**
     * The amounts are boxed Long values, so an amount that was never set reads as null rather than
     * zero, and callers must check before unboxing.
     */
    private Long videoTipDiamond;
    private Long audioTipDiamond;

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public Long getVideoTipDiamond() {
        return videoTipDiamond;
    }

    public void setVideoTipDiamond(Long videoTipDiamond) {
        this.videoTipDiamond = videoTipDiamond;
    }

    /**
     * audioTipDiamond is left out of this text, so only the user and the video amount show.
     */
    @Override
    public String toString() {
        return "DataVideoFeedRank{" +
                "userResp=" + userResp +
                ", videoTipDiamond=" + videoTipDiamond +
                '}';
    }

    public Long getAudioTipDiamond() {
        return audioTipDiamond;
    }

    public void setAudioTipDiamond(Long audioTipDiamond) {
        this.audioTipDiamond = audioTipDiamond;
    }
}
