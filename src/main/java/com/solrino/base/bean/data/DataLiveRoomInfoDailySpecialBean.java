/*
 * Extends the live-room record with four recommendation display fields: a shown flag, reason text,
 * time string and H5 link. All room fields, status checks, getBizType and getExtraExpData are
 * inherited unchanged.
 */
package com.solrino.base.bean.data;

public class DataLiveRoomInfoDailySpecialBean extends DataLiveRoomInfo {

    //封面推荐理由是否显示
    private int ifRecommended;
    //推荐理由
    private String recommendedReason;
    //推荐时间
    private String recommendedTime;
    //推荐理由跳转地址
    private String recommendH5Url;

    /**
     * Separate from the inherited ifRecommend and isRecommend. getExtraExpData reports
     * ifRecommend, not this value.
     */
    public int getIfRecommended() {
        return ifRecommended;
    }

    public void setIfRecommended(int ifRecommended) {
        this.ifRecommended = ifRecommended;
    }

    public String getRecommendedReason() {
        return recommendedReason;
    }

    public void setRecommendedReason(String recommendedReason) {
        this.recommendedReason = recommendedReason;
    }

    public String getRecommendedTime() {
        return recommendedTime;
    }

    public void setRecommendedTime(String recommendedTime) {
        this.recommendedTime = recommendedTime;
    }

    public void setRecommendH5Url(String recommendH5Url) {
        this.recommendH5Url = recommendH5Url;
    }

    public String getRecommendH5Url() {
        return recommendH5Url;
    }
}
