/*
 * Carries reward figures for created audio and video content. It holds a per-tip diamond amount
 * and a tip level for video, a tip level for audio, and running diamond totals for both. Every
 * field is a primitive with a plain getter and setter and no checks, so an unset field reads 0.
 */
package com.solrino.base.bean.data;

public class DataCreateVideoReward implements BaseData {

    private int videoTipDiamond;
    private int audioTipLevel;
    private int videoTipLevel;
    /**
     * The two totals are long, while the per-tip amount and the levels are int, so a total can go
     * past 2147483647 without wrapping.
     */
    private long audioTotalTipDiamond;
    private long videoTotalTipDiamond;

    public int getVideoTipDiamond() {
        return videoTipDiamond;
    }

    public void setVideoTipDiamond(int videoTipDiamond) {
        this.videoTipDiamond = videoTipDiamond;
    }

    public long getVideoTotalTipDiamond() {
        return videoTotalTipDiamond;
    }

    public void setVideoTotalTipDiamond(long videoTotalTipDiamond) {
        this.videoTotalTipDiamond = videoTotalTipDiamond;
    }

    public int getVideoTipLevel() {
        return videoTipLevel;
    }

    public void setVideoTipLevel(int videoTipLevel) {
        this.videoTipLevel = videoTipLevel;
    }

    public long getAudioTotalTipDiamond() {
        return audioTotalTipDiamond;
    }

    public void setAudioTotalTipDiamond(long audioTotalTipDiamond) {
        this.audioTotalTipDiamond = audioTotalTipDiamond;
    }

    public int getAudioTipLevel() {
        return audioTipLevel;
    }

    public void setAudioTipLevel(int audioTipLevel) {
        this.audioTipLevel = audioTipLevel;
    }
}
