/*
 * Carries the reward details for one day of consecutive check-in: the day count, two icons,
 * experience, gold, contribution and display texts. Every field is set and read through plain
 * accessors with no checks or derived values. Unset numbers read as 0 and unset strings as null.
 */
package com.solrino.base.bean.data;

public class DataCheckInContentResp implements BaseData {

    /**
     * 连续签到天数
     */
    private int dayN;
    /**
     * dayN天签到的icon地址
     */
    private String iconUrl;
    /**
     * 用户签到获得经验
     */
    private int exp;

    /**
     * 免费礼物描述
     */
    private String freeGoodDesc;

    /**
     * 赠送金币数
     */
    private int golds;

    /**
     * 首页提醒弹框浮层 - 每日签到或明日签到 icon
     */
    private String grayIconUrl;

    /**
     * 贡献值
     */
    private int contribution;

    /**
     * 签到底部蓝色角标
     */
    private String cornerMarker;

    public int getDayN() {
        return dayN;
    }

    public void setDayN(int dayN) {
        this.dayN = dayN;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public String getFreeGoodDesc() {
        return freeGoodDesc;
    }

    public void setFreeGoodDesc(String freeGoodDesc) {
        this.freeGoodDesc = freeGoodDesc;
    }

    public int getGolds() {
        return golds;
    }

    public void setGolds(int golds) {
        this.golds = golds;
    }

    /**
     * A separate icon for the home-page reminder popup. It is independent of iconUrl, and each is
     * set on its own.
     */
    public String getGrayIconUrl() {
        return grayIconUrl;
    }

    public void setGrayIconUrl(String grayIconUrl) {
        this.grayIconUrl = grayIconUrl;
    }

    public int getContribution() {
        return contribution;
    }

    public void setContribution(int contribution) {
        this.contribution = contribution;
    }

    public String getCornerMarker() {
        return cornerMarker;
    }

    public void setCornerMarker(String cornerMarker) {
        this.cornerMarker = cornerMarker;
    }

}
