/*
 * Holds a background picture URL, a foreground picture URL and a description, each a plain string
 * with get/set access that stays null until set.
 */
package com.solrino.base.bean.data;

/**
 * 文章赞赏弹窗配置信息
 */
public class DataRewardConfigResp implements BaseData {
    private String backgroundPicUrl;
    private String foregroundPicUrl;
    private String rewardDesc;

    public String getBackgroundPicUrl() {
        return backgroundPicUrl;
    }

    public void setBackgroundPicUrl(String backgroundPicUrl) {
        this.backgroundPicUrl = backgroundPicUrl;
    }

    public String getForegroundPicUrl() {
        return foregroundPicUrl;
    }

    public void setForegroundPicUrl(String foregroundPicUrl) {
        this.foregroundPicUrl = foregroundPicUrl;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }

    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }
}
